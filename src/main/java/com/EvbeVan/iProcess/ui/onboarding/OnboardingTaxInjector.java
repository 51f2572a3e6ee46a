/*
 * Assigns the Integer preference to a tax controller's taxPercentagePreference field during
 * dependency injection.
 */
package com.EvbeVan.iProcess.ui.onboarding;

import com.f2prateek.rx.preferences2.Preference;

public final class OnboardingTaxInjector {
  public static void injectIntegerPreference(OnboardingTaxController target, Preference<Integer> param) {
    target.taxPercentagePreference = param;
  }
}
