package com.EvbeVan.iProcess.ui.onboarding;

public abstract class OnboardingState {

  private OnboardingState() {
  }

  // Constructor used by the singleton subclasses.
  public OnboardingState(kotlin.jvm.internal.DefaultConstructorMarker marker) {
    // The marker is ignored; the singleton subclasses pass null for it.
    this();
  }
}
