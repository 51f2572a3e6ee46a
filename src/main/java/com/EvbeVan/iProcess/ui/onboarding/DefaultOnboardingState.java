/*
 * A stateless singleton onboarding state; the private constructor makes INSTANCE its only
 * instance.
 */
package com.EvbeVan.iProcess.ui.onboarding;

public final class DefaultOnboardingState extends OnboardingState {
  public static final DefaultOnboardingState INSTANCE = new DefaultOnboardingState();

  private DefaultOnboardingState() {
    super(null);
  }
}
