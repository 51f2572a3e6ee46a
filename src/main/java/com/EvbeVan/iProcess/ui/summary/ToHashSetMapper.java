package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;

import java.util.HashSet;
import java.util.List;

final class ToHashSetMapper<T, R>
implements l.a.e0.j<List<? extends RequiredField>, HashSet<RequiredField>> {
    public static final ToHashSetMapper INSTANCE = new ToHashSetMapper();

    ToHashSetMapper() {
    }

    @Override
    public final HashSet<RequiredField> apply(List<? extends RequiredField> list) {
        // The result is a HashSet, so a field listed twice appears once and list order is lost.
        return kotlin.a0.k_2.v0(list);
    }
}
