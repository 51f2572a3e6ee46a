package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.di.NavigationHub;

/**
 * Sets the controller's subject fields directly. No null check is made, so a null subject is
 * stored as given.
 */
public final class CashReceivedControllerSubjects {
  public static void injectEventSubject(CashReceivedController controller, l.a.j0.a<NavigationHub.NavigationData> subject) {
    controller.eventSubject = subject;
  }

  public static void injectStateSubject(CashReceivedController controller, l.a.j0.c_2<NavigationHub.LoadingData> subject) {
    controller.stateSubject = subject;
  }
}
