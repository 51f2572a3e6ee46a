/*
 * Fills the nickname preference field of a step; this must run before the step's methods are used.
 */
package com.EvbeVan.iProcess.ui.onboarding;

import com.f2prateek.rx.preferences2.Preference;

public final class NickNameStepInjector {
  public static void injectNickNamePreference(NickNameOnboardingStep target, Preference<String> param) {
    target.nickNamePreference = param;
  }
}
