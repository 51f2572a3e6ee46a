package com.EvbeVan.iProcess.ui.onboarding;

import android.os.Bundle;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.BaseViewModel;

/**
 * One page of the onboarding flow. OnboardingParentController shows the pages one after another
 * and asks the page on top whether it may be left.
 */
public abstract class OnboardingStepController<T extends BaseViewModel> extends BaseController<T> {

  public OnboardingStepController() {
    super();
  }

  public OnboardingStepController(Bundle args) {
    super(args);
  }

  /**
   * Called when the action button is pressed. True lets the flow go on to the next page.
   */
  public abstract boolean validate();

  /**
   * The state this page stands for.
   */
  public abstract OnboardingState getStep();

  /**
   * True when the page may be passed without completing it.
   */
  public abstract boolean isSkippable();

  /**
   * Text of the action button while this page is on top.
   */
  public abstract String getActionLabel();
}
