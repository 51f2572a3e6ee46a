/*
 * Sets the Integer preference that the pairing controller writes 1 into once a device is found.
 */
package com.EvbeVan.iProcess.ui.onboarding.pair;

import com.f2prateek.rx.preferences2.Preference;

public final class DefaultPagePrefInjector {
  public static void injectDefaultPagePref(OnboardingPairDeviceController target, Preference<Integer> param) {
    target.defaultPagePref = param;
  }
}
