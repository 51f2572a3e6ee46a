/*
 * Singleton onboarding state returned as the step of the microphone card-reader pairing screen.
 */
package com.EvbeVan.iProcess.ui.onboarding;

public final class PairDynamoState extends OnboardingState {

  public static final PairDynamoState INSTANCE = new PairDynamoState();

  private PairDynamoState() {
    super(null);
  }
}
