/*
 * Static setters that write dependencies straight into MainActivity's fields, one per method. Each
 * method only assigns, with no null check or validation, so calling one twice simply replaces the
 * earlier value. Go by the field each method sets rather than by the method's name, since the two
 * do not line up.
 */
package com.EvbeVan.iProcess.ui;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.export.SlideTransition;
import com.EvbeVan.iProcess.ui.main.MainViewModel;

import io.reactivex.Flowable;

/**
 * Injector for {@link MainActivity}. Handles dependency provision.
 */
public final class MainActivityInjector {
   /**
    * Stores a Long-valued rx preference as the activity's actualIdPreference.
    */
   public static final void injectTickRelay(MainActivity activity, com.f2prateek.rx.preferences2.Preference<Long> preference) {
      activity.actualIdPreference = preference;
   }

   /**
    * The swipe-card listener is stored as the activity's cardReaderProcessor.
    */
   public static final void injectPreferences(MainActivity activity, SwipeCardListener swipeCardListener) {
      activity.cardReaderProcessor = swipeCardListener;
   }

   public static final void injectTerminalStore(MainActivity activity, ChipDnaTransactionService chipDnaTransactionService) {
      activity.chipDnaService = chipDnaTransactionService;
   }

   /**
    * This and the next two setters, plus injectEventCache, supply the screen transition handlers:
    * fade, horizontal, a slide stored as inverseVerticalHandler, and vertical.
    */
   public static final void injectDeviceCache(MainActivity activity, com.bluelinelabs.conductor.changehandler.FadeChangeHandler fadeHandler) {
      activity.fadeHandler = fadeHandler;
   }

   public static final void injectSettingsCache(MainActivity activity, com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler horizontalHandler) {
      activity.horizontalHandler = horizontalHandler;
   }

   public static final void injectNetworkState(MainActivity activity, SlideTransition slideTransition) {
      activity.inverseVerticalHandler = slideTransition;
   }

   /**
    * A BehaviorProcessor replays its latest LoadingData to each new subscriber, so a late
    * subscriber still sees the current loading state.
    */
   public static final void injectActionSubject(MainActivity activity, io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor) {
      activity.loadingProcessor = loadingProcessor;
   }

   /**
    * Navigation arrives as a plain Flowable, so the activity can subscribe to it but cannot emit
    * into it.
    */
   public static final void injectScreenFlow(MainActivity activity, Flowable<NavigationHub.NavigationData> processor) {
      activity.navigationProcessor = processor;
   }

   /**
    * A PublishProcessor replays nothing, so a snack emitted before anyone subscribes is lost.
    */
   public static final void injectSnackSubject(MainActivity activity, io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor) {
      activity.snackProcessor = snackProcessor;
   }

   public static final void injectEventCache(MainActivity activity, com.bluelinelabs.conductor.changehandler.VerticalChangeHandler verticalHandler) {
      activity.verticalHandler = verticalHandler;
   }

   public static final void injectMainViewModel(MainActivity activity, MainViewModel mainViewModel) {
      activity.viewModel = mainViewModel;
   }
}
