/*
 * Assigns the Boolean preference to a parent controller's onboardingPref field during dependency
 * injection.
 */
package com.EvbeVan.iProcess.ui.onboarding;

import com.f2prateek.rx.preferences2.Preference;

public final class OnboardingParentInjector {
  public static void injectFlagPreference(OnboardingParentController target, Preference<Boolean> param) {
    target.onboardingPref = param;
  }
}
