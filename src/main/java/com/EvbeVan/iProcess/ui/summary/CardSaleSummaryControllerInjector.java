package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.di.NavigationHub;

/**
 * Sets the controller's public dependency fields after construction. getNavigationRelay and
 * getSendReceiptsPreference return null until the matching setter has run.
 */
public final class CardSaleSummaryControllerInjector {
  public static void setSnackProcessor(CardSaleSummaryController instance,
      l.a.j0.c_2<NavigationHub.CustomSnack> param1) {
    instance.snackProcessor = param1;
  }

  public static void setSendReceiptsPreference(CardSaleSummaryController instance,
      i.d.a.a.e_2<Boolean> param1) {
    instance.sendReceiptsPreference = param1;
  }

  public static void setDialogProcessor(CardSaleSummaryController instance,
      l.a.j0.a<NavigationHub.LoadingData> param1) {
    instance.dialogProcessor = param1;
  }

  public static void setNavigationProcessor(CardSaleSummaryController instance,
      l.a.j0.c_2<NavigationHub.NavigationData> param1) {
    instance.navigationProcessor = param1;
  }
}
