package com.EvbeVan.iProcess.ui;

import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.SwipeCardListener;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.export.SlideTransition;
import com.EvbeVan.iProcess.ui.main.MainViewModel;

import l.a.h;

/**
 * Injector for {@link MainActivity}. Handles dependency provision.
 */
public final class MainActivityInjector {
   /**
    * Each method only stores its argument in the MainActivity field assigned in its body, with no
    * null check. That field, not the method name, tells what gets set. These methods must run
    * before the activity reads those fields.
    */
   public static final void injectTickRelay(MainActivity activity, i.d.a.a.e_2<Long> preference) {
      activity.actualIdPreference = preference;
   }

   public static final void injectPreferences(MainActivity activity, SwipeCardListener swipeCardListener) {
      activity.cardReaderProcessor = swipeCardListener;
   }

   public static final void injectTerminalStore(MainActivity activity, ChipDnaTransactionService chipDnaTransactionService) {
      activity.chipDnaService = chipDnaTransactionService;
   }

   public static final void injectDeviceCache(MainActivity activity, i.b.a.j.b_2 fadeHandler) {
      activity.fadeHandler = fadeHandler;
   }

   public static final void injectSettingsCache(MainActivity activity, i.b.a.j.c_2 horizontalHandler) {
      activity.horizontalHandler = horizontalHandler;
   }

   public static final void injectNetworkState(MainActivity activity, SlideTransition slideTransition) {
      activity.inverseVerticalHandler = slideTransition;
   }

   public static final void injectActionSubject(MainActivity activity, l.a.j0.a<NavigationHub.LoadingState> loadingProcessor) {
      activity.loadingProcessor = loadingProcessor;
   }

   public static final void injectScreenFlow(MainActivity activity, h<NavigationHub.NavigationEvent> processor) {
      activity.navigationProcessor = processor;
   }

   public static final void injectSnackSubject(MainActivity activity, l.a.j0.c_2<NavigationHub.CustomSnack> snackProcessor) {
      activity.snackProcessor = snackProcessor;
   }

   public static final void injectEventCache(MainActivity activity, i.b.a.j.e_2 verticalHandler) {
      activity.verticalHandler = verticalHandler;
   }

   public static final void injectMainViewModel(MainActivity activity, MainViewModel mainViewModel) {
      activity.viewModel = mainViewModel;
   }
}
