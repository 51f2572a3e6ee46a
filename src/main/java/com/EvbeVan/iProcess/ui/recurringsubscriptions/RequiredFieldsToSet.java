/*
 * RxJava mapping function that copies a list of required fields into a HashSet, so repeated
 * entries collapse by their equals and hashCode. A single stateless INSTANCE is shared, and
 * SubscriptionFormPresenter.getRequiredFieldsSet uses it.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;

import java.util.HashSet;
import java.util.List;

import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

final class RequiredFieldsToSet<T, R> implements Function<List<? extends RequiredField>, HashSet<RequiredField>> {
    public static final RequiredFieldsToSet INSTANCE = new RequiredFieldsToSet();

    @Override
    public final HashSet<RequiredField> apply(List<? extends RequiredField> it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        return CollectionsKt.toHashSet(it);
    }
}
