package com.EvbeVan.iProcess.ui.onboarding.pair;

import i.d.a.a.e_2;

public final class DefaultPagePrefInjector {
  /**
   * Plain assignment; a second call replaces the earlier preference.
   */
  public static void injectDefaultPagePref(OnboardingPairDeviceController target, e_2<Integer> param) {
    target.defaultPagePref = param;
  }
}
