/*
 * Sets the card processor of a DynamoPairModel; observeCardReader throws until this has run.
 */
package com.EvbeVan.iProcess.ui.onboarding.adynamo;

import com.EvbeVan.iProcess.di.SwipeCardListener;

public final class DynamoPairModelInjector {
  public static void injectCardProcessor(DynamoPairModel target, SwipeCardListener param) {
    target.cardProcessor = param;
  }
}
