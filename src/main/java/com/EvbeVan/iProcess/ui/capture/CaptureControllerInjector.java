package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Sets the two processor fields of a CaptureController, which stay null until these are called.
 */
public final class CaptureControllerInjector {
    public static void injectSnackSubject(CaptureController target, PublishProcessor<NavigationHub.CustomSnack> snackSubject) {
        target.snackSubject = snackSubject;
    }

    public static void injectLoadingSubject(CaptureController target, BehaviorProcessor<NavigationHub.LoadingData> loadingSubject) {
        target.loadingSubject = loadingSubject;
    }
}
