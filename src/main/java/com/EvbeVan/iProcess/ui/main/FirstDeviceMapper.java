/*
 * Takes the first device from a list; in MainViewModel's device-selection chain the filter before
 * it has already ensured the list holds exactly one.
 */
package com.EvbeVan.iProcess.ui.main;

import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;

import io.reactivex.functions.Function;

final class FirstDeviceMapper<T, R> implements Function<List<ChipDnaDevice>, ChipDnaDevice> {
    public static final FirstDeviceMapper INSTANCE = new FirstDeviceMapper<>();

    FirstDeviceMapper() {
    }

    public final ChipDnaDevice apply(List<ChipDnaDevice> it) {
        return it.get(0);
    }
}
