/*
 * Setters that fill the three processors and the receipts preference of a
 * WirelessSaleSummaryController by direct assignment to its public fields. They must run before
 * the controller reads those fields. Its click handler needs navigationProcessor, and
 * onAuthorizeOnlyChanged reads sendReceiptsPreference, so both must be set before the action view
 * is tapped.
 */
package com.EvbeVan.iProcess.ui.summary;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public final class CardSaleSummaryControllerInjector {
  public static void setSnackProcessor(WirelessSaleSummaryController instance,
      PublishProcessor<NavigationHub.CustomSnack> param1) {
    instance.snackProcessor = param1;
  }

  public static void setSendReceiptsPreference(WirelessSaleSummaryController instance,
      Preference<Boolean> param1) {
    instance.sendReceiptsPreference = param1;
  }

  public static void setDialogProcessor(WirelessSaleSummaryController instance,
      BehaviorProcessor<NavigationHub.LoadingData> param1) {
    instance.dialogProcessor = param1;
  }

  public static void setNavigationProcessor(WirelessSaleSummaryController instance,
      PublishProcessor<NavigationHub.NavigationData> param1) {
    instance.navigationProcessor = param1;
  }
}
