package com.EvbeVan.iProcess.ui.onboarding;

import i.d.a.a.e_2;

public final class NickNameStepInjector {
  /**
   * Plain assignment; a second call replaces the first preference.
   */
  public static void injectNickNamePreference(NickNameOnboardingStep target, e_2<String> param) {
    target.nickNamePreference = param;
  }
}
