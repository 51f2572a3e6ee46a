/*
 * Provider that builds a new NickNameOnboardingStep on each get(); its preference stays unset
 * until the injector runs.
 */
package com.EvbeVan.iProcess.ui.onboarding;

public final class NickNameStepFactory
  implements javax.inject.Provider<NickNameOnboardingStep>
{
  public static NickNameOnboardingStep create()
  {
    return new NickNameOnboardingStep();
  }

  @Override
  public NickNameOnboardingStep get() {
    return create();
  }
}
