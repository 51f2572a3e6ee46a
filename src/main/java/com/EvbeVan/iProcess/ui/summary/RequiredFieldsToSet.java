/*
 * Turns each emitted list of required fields into a HashSet, so duplicates collapse into one entry
 * and the presenter's customer check works on a set. One INSTANCE is shared because the mapper
 * holds no state.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;

import java.util.HashSet;
import java.util.List;

import kotlin.collections.CollectionsKt;
import io.reactivex.functions.Function;

final class RequiredFieldsToSet implements Function<List<RequiredField>, HashSet<RequiredField>> {
    public static final RequiredFieldsToSet INSTANCE = new RequiredFieldsToSet();

    @Override
    public final HashSet<RequiredField> apply(List<RequiredField> it) {
        return CollectionsKt.toHashSet(it);
    }
}
