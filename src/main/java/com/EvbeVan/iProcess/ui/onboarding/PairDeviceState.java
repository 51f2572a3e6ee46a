/*
 * Singleton onboarding state returned as the step of the Bluetooth pairing screen.
 */
package com.EvbeVan.iProcess.ui.onboarding;

public final class PairDeviceState extends OnboardingState {
  public static final PairDeviceState INSTANCE = new PairDeviceState();

  private PairDeviceState() {
    super(null);
  }
}
