/*
 * Static setters that let code outside the controller assign its loading and snackbar processors.
 * Until both are set, getLoadingProcessor and getSnackBarProcessor throw.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.di.NavigationHub;

public final class RefundControllerFields {
    public static void setLoadingProcessor(RefundController target, io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> value) {
        target.loadingProcessor = value;
    }

    public static void setSnackBarProcessor(RefundController target, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> value) {
        target.snackBarProcessor = value;
    }
}
