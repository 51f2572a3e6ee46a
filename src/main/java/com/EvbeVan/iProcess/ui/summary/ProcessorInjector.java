/*
 * Static setters that assign the card sale summary controller's three public fields: the
 * navigation relay, the send-receipts preference and the snack processor. Each one writes straight
 * to its field, so the controller reads whatever value was assigned last.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.di.NavigationHub;

public final class ProcessorInjector {

    /**
     * The value becomes the relay that getNavigationRelay returns and that continueTransaction
     * offers screens on.
     */
    public static void injectNavigationProcessor(CardSaleSummaryController controller, io.reactivex.processors.PublishProcessor<NavigationHub.NavigationData> processSignatureRelay) {
        controller.navigationProcessor = processSignatureRelay;
    }

    public static void injectSendReceiptsPreference(CardSaleSummaryController controller, com.f2prateek.rx.preferences2.Preference<Boolean> sendReceiptsPreference) {
        controller.sendReceiptsPreference = sendReceiptsPreference;
    }

    public static void injectSnackProcessor(CardSaleSummaryController controller, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor) {
        controller.snackProcessor = snackProcessor;
    }
}
