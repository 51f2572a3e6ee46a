/*
 * Static setters that store a loading-state BehaviorProcessor and a snack-event PublishProcessor
 * straight into an AccountController's loadingProcessor and snackProcessor fields, with no null
 * check.
 */
package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public final class AccountControllerBindings {
    public static void injectLoadingSubject(AccountController controller, BehaviorProcessor<NavigationHub.LoadingData> statePublisher) {
        controller.loadingProcessor = statePublisher;
    }

    public static void setEventPublisher(AccountController controller, PublishProcessor<NavigationHub.CustomSnack> eventPublisher) {
        controller.snackProcessor = eventPublisher;
    }
}
