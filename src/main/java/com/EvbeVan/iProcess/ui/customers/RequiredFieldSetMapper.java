/*
 * Turns a list of required fields into a HashSet for an Rx map step, so entries that are equal
 * appear once. One shared, stateless instance serves every caller.
 */
package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;

import java.util.HashSet;
import java.util.List;

final class RequiredFieldSetMapper<T, R> implements io.reactivex.functions.Function {
    public static final RequiredFieldSetMapper INSTANCE = new RequiredFieldSetMapper();

    public final HashSet<RequiredField> apply(List<? extends RequiredField> it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        return kotlin.collections.CollectionsKt.toHashSet(it);
    }

    @Override
    public Object apply(Object value) {
        return apply((List) value);
    }
}
