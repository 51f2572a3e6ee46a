package com.EvbeVan.iProcess.ui.account;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Injection setters that assign AccountController's loading-state and snack publishers directly to
 * its fields.
 */
public final class AccountControllerBindings {
    public static void setStatePublisher(AccountController controller, BehaviorSubject<NavigationHub.LoadingState> statePublisher) {
        controller.loadingProcessor = statePublisher;
    }

    public static void setEventPublisher(AccountController controller, PublishSubject<NavigationHub.SnackEvent> eventPublisher) {
        controller.snackProcessor = eventPublisher;
    }
}
