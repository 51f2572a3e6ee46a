package com.EvbeVan.iProcess.ui.onboarding;

public abstract class OnboardingState {

  private OnboardingState() {
  }

  // Constructor used by the singleton subclasses.
  public OnboardingState(kotlin.f0.d.g marker) {
    // The marker is ignored; the singleton subclasses pass null for it.
    this();
  }
}
