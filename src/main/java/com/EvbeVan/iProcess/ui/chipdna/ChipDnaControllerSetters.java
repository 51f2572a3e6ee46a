package com.EvbeVan.iProcess.ui.chipdna;

import com.EvbeVan.iProcess.di.NavigationHub;

public final class ChipDnaControllerSetters {

    /**
     * Replaces the controller's loadingProcessor, and the previous reference is dropped.
     */
    public static final void setAmountSubject(ChipDnaTransactionController controller, l.a.j0.a<NavigationHub.LoadingData> newAmountSubject) {
        controller.loadingProcessor = newAmountSubject;
    }

    /**
     * Assigns the controller's snackProcessor field.
     */
    public static final void setStatusRelay(ChipDnaTransactionController controller, l.a.j0.c_2<NavigationHub.CustomSnack> newStatusRelay) {
        controller.snackProcessor = newStatusRelay;
    }
}
