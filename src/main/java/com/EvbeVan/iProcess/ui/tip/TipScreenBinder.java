/*
 * Static setters that each write one public field of an AbstractTipScreen: the snack processor,
 * locale, navigation processor or tip preference. They must run before the screen's subscriptions
 * and callbacks read those fields.
 */
package com.EvbeVan.iProcess.ui.tip;

import com.EvbeVan.iProcess.di.NavigationHub;

import java.util.Locale;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.processors.PublishProcessor;

public final class TipScreenBinder<T extends SaleTipViewModel> {

	public static <T extends SaleTipViewModel> void setSnackProcessor(AbstractTipScreen<T> theTipScreen, PublishProcessor<NavigationHub.CustomSnack> theSnackProcessor) {
		theTipScreen.snackProcessor = theSnackProcessor;
	}

	public static <T extends SaleTipViewModel> void setLocale(AbstractTipScreen<T> theTipScreen, Locale theLocale) {
		theTipScreen.locale = theLocale;
	}

	public static <T extends SaleTipViewModel> void setNavigationProcessor(AbstractTipScreen<T> theTipScreen, PublishProcessor<NavigationHub.NavigationData> theNavigationProcessor) {
		theTipScreen.navigationProcessor = theNavigationProcessor;
	}

	/**
	 * enableTip must be set before a total with tip is shown, since showTotalWithTip requires it
	 * to be non-null.
	 */
	public static <T extends SaleTipViewModel> void setEnableTip(AbstractTipScreen<T> theTipScreen, Preference<Boolean> theEnableTip) {
		theTipScreen.enableTip = theEnableTip;
	}
}
