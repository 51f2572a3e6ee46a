package com.EvbeVan.iProcess.ui.onboarding;

import i.d.a.a.e_2;

public final class OnboardingParentInjector {
  /**
   * Plain assignment into onboardingPref; a later call replaces the earlier value.
   */
  public static void injectFlagPreference(OnboardingParentController target, e_2<Boolean> param) {
    target.onboardingPref = param;
  }
}
