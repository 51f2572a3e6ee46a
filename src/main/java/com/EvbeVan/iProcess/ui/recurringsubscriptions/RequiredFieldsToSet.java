package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;

import java.util.HashSet;
import java.util.List;

import kotlin.a0.k_2;
import l.a.e0.j;

/**
 * Stateless, so one shared INSTANCE serves every mapping. The result type is HashSet, so
 * membership uses RequiredField equals and hashCode.
 */
final class RequiredFieldsToSet<T, R> implements j<List<? extends RequiredField>, HashSet<RequiredField>> {
    public static final RequiredFieldsToSet INSTANCE = new RequiredFieldsToSet();

    @Override
    public final HashSet<RequiredField> apply(List<? extends RequiredField> it) {
        kotlin.f0.d.j.c(it, "it");
        return k_2.v0(it);
    }
}
