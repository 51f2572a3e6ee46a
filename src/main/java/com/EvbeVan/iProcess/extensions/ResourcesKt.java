/*
 * Picks the primary locale from a Resources configuration, using the locale list on newer Android
 * versions and the single locale field on older ones.
 */
package com.EvbeVan.iProcess.extensions;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ResourcesKt {

	/**
	 * Return the 'most important' (only or first) _current_ locale (based on the configuration of
	 * this resource object).
	 */
	public static final Locale currentLocale(Resources $this$currentLocale) {
		Intrinsics.checkParameterIsNotNull($this$currentLocale, "$this$currentLocale");
		Locale locale;
		String expression;
		Configuration configuration = $this$currentLocale.getConfiguration();
		// API 24 introduced LocaleList, where index 0 is the locale with the highest priority;
		// earlier versions only have the single configuration.locale field.
		if (Build.VERSION.SDK_INT >= 24) {
			Intrinsics.checkExpressionValueIsNotNull(configuration, "configuration");
			locale = configuration.getLocales().get(0);
			// expression only names the source in the error message if the null check on the line
			// below fails.
			expression = "configuration.locales.get(0)";
		} else {
			locale = configuration.locale;
			expression = "configuration.locale";
		}
		Intrinsics.checkExpressionValueIsNotNull(locale, expression);
		return locale;
	}
}
