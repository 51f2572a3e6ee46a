/*
 * Setters the dependency injector uses to fill the controller's public processor fields; each one
 * assigns the given processor to its target without any check.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import com.EvbeVan.iProcess.di.NavigationHub;

public final class TMSUpdateControllerInjector {

  public static void setLoadingProcessor(TMSUpdateController target, io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> processor) {
    target.loadingProcessor = processor;
  }

  public static void setSnackProcessor(TMSUpdateController target, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> processor) {
    target.snackProcessor = processor;
  }
}
