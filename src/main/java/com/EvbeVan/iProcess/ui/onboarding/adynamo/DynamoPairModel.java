/*
 * View model for the audio-jack reader step that exposes the injected card processor's connection
 * state as a Flowable of booleans.
 */
package com.EvbeVan.iProcess.ui.onboarding.adynamo;

import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingTaxViewModel;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Flowable;

public final class DynamoPairModel extends OnboardingTaxViewModel {

  public SwipeCardListener cardProcessor;

  /**
   * Throws if cardProcessor was never injected; otherwise it returns the processor's own stream,
   * so that stream's threading and replay carry through unchanged.
   */
  public final Flowable<Boolean> observeCardReader() {
    SwipeCardListener processor = cardProcessor;
    if (processor == null) {
      Intrinsics.throwUninitializedPropertyAccessException("cardProcessor");
    }
    return processor.getConnectionState();
  }
}
