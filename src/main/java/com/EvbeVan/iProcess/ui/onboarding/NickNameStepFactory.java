package com.EvbeVan.iProcess.ui.onboarding;

public final class NickNameStepFactory
  implements m.a.a
{
  /**
   * Returns a new instance each call; nickNamePreference stays null until injected.
   */
  public static NickNameOnboardingStep create()
  {
    return new NickNameOnboardingStep();
  }
}
