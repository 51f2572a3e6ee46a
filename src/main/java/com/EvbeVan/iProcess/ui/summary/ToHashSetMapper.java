/*
 * RxJava function turning each list of required fields into a HashSet, dropping duplicates, so
 * SummaryPresenter iterates each field once; one shared INSTANCE is reused.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;

import java.util.HashSet;
import java.util.List;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

final class ToHashSetMapper<T, R>
implements Function<List<? extends RequiredField>, HashSet<RequiredField>> {
    public static final ToHashSetMapper INSTANCE = new ToHashSetMapper();

    ToHashSetMapper() {
    }

    @Override
    public final HashSet<RequiredField> apply(List<? extends RequiredField> list) {
        // An empty list gives an empty set.
        return CollectionsKt.toHashSet(list);
    }
}
