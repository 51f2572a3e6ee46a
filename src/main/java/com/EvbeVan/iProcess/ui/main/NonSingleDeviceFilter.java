/*
 * Passes a device list only when it holds exactly one device, so MainViewModel never auto-selects
 * from zero or several readers; the untyped test casts to List and delegates.
 */
package com.EvbeVan.iProcess.ui.main;

import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;

import io.reactivex.functions.Predicate;

final class NonSingleDeviceFilter<T> implements Predicate {
    public static final NonSingleDeviceFilter INSTANCE = new NonSingleDeviceFilter<>();

    NonSingleDeviceFilter() {
    }

    @Override
    public boolean test(Object o) {
        return test((List) o);
    }

    public final boolean test(List<ChipDnaDevice> it) {
        return it.size() == 1;
    }
}
