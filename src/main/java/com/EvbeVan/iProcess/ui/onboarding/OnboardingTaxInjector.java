package com.EvbeVan.iProcess.ui.onboarding;

import i.d.a.a.e_2;

public final class OnboardingTaxInjector {
  /**
   * Plain assignment into taxPercentagePreference; a later call replaces the earlier value.
   */
  public static void injectIntegerPreference(OnboardingTaxController target, e_2<Integer> param) {
    target.taxPercentagePreference = param;
  }
}
