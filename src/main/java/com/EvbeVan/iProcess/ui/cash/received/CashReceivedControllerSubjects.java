/*
 * Injects two Rx processors into a CashReceivedController by writing its fields directly: the
 * navigation PublishProcessor goes into eventSubject and the loading BehaviorProcessor into
 * stateSubject.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import com.EvbeVan.iProcess.di.NavigationHub;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

public final class CashReceivedControllerSubjects {
  public static void injectNavigationSubject(CashReceivedController controller, PublishProcessor<NavigationHub.NavigationData> subject) {
    controller.eventSubject = subject;
  }

  /**
   * A BehaviorProcessor replays its latest loading value to new subscribers, unlike the navigation
   * PublishProcessor.
   */
  public static void injectLoadingSubject(CashReceivedController controller, BehaviorProcessor<NavigationHub.LoadingData> subject) {
    controller.stateSubject = subject;
  }
}
