package com.EvbeVan.iProcess.ui.help.tms;

import com.EvbeVan.iProcess.di.NavigationHub;

/**
 * Fills the controller's two public fields. Both must be set before the controller's view is
 * created.
 */
public final class TMSUpdateControllerInjector {

  public static void setLoadingProcessor(TMSUpdateController target, l.a.j0.a<NavigationHub.LoadingData> processor) {
    target.loadingProcessor = processor;
  }

  public static void setSnackProcessor(TMSUpdateController target, l.a.j0.c_2<NavigationHub.CustomSnack> processor) {
    target.snackProcessor = processor;
  }
}
