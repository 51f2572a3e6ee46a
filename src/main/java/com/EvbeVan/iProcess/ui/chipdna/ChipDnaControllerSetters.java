/*
 * Static setters that replace the two Rx processors held by a ChipDnaTransactionController, the
 * LoadingData BehaviorProcessor and the CustomSnack PublishProcessor, each assigned straight into
 * its field with no null check.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.di.NavigationHub;

public final class ChipDnaControllerSetters {

    public static final void setAmountSubject(ChipDnaTransactionController controller, io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> newAmountSubject) {
        controller.loadingProcessor = newAmountSubject;
    }

    public static final void setStatusRelay(ChipDnaTransactionController controller, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> newStatusRelay) {
        controller.snackProcessor = newStatusRelay;
    }
}
