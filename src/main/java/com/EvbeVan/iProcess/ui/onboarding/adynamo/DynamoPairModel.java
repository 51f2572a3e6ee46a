package com.EvbeVan.iProcess.ui.onboarding.adynamo;

import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingTaxViewModel;

import kotlin.f0.d.j;

import l.a.h;

public final class DynamoPairModel extends OnboardingTaxViewModel {

  public SwipeCardListener cardProcessor;

  /**
   * Passes the processor's connection stream through unchanged; cardProcessor must be injected
   * before this is called.
   */
  public final h<Boolean> observeCardReader() {
    SwipeCardListener processor = cardProcessor;
    if (processor == null) {
      j.j("cardProcessor");
    }
    return processor.getConnectionState();
  }
}
