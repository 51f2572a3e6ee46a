package com.EvbeVan.iProcess.ui.customers;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;

import java.util.HashSet;
import java.util.List;

final class RequiredFieldSetMapper<T, R> implements l.a.e0.j {
    public static final RequiredFieldSetMapper INSTANCE = new RequiredFieldSetMapper();

    /**
     * The result is a HashSet, so equal fields appear once and list order is lost.
     */
    public final HashSet<RequiredField> apply(List<? extends RequiredField> it) {
        kotlin.f0.d.j.c(it, "it");
        return kotlin.a0.k_2.v0(it);
    }

    @Override
    public Object apply(Object value) {
        return apply((List) value);
    }
}
