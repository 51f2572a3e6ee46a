/*
 * Holds an injected Context and passes it to RxUtilsKt.bluetoothStateFlow, returning that integer
 * Flowable from observeTheme, so context must be set before the call.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.content.Context;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.export.RxUtilsKt;

import io.reactivex.Flowable;

public final class ContextBoundViewModel extends BaseViewModel {

    public Context context;

    public final Flowable<Integer> observeTheme() {
        return RxUtilsKt.bluetoothStateFlow(context);
    }
}
