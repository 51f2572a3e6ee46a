package com.EvbeVan.iProcess.ui.onboarding;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.processors.PublishProcessor;

public final class NickNameControllerInjector {
  /**
   * Plain assignment; validate posts its error snack to this subject.
   */
  public static void injectSnackSubject(OnboardingNickNameController target, PublishProcessor<NavigationHub.CustomSnack> param) {
    target.snackSubject = param;
  }
}
