package com.EvbeVan.iProcess.extensions;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class NumberFormatsKt {

    /**
     * ISO 3166 codes of the European countries, whose addresses use town and county rather than
     * city and state.
     */
    private static final Set<String> EUROPEAN_COUNTRIES = new HashSet<>(Arrays.asList(
            "AD", "AL", "AT", "BA", "BE", "BG", "BY", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI",
            "FO", "FR", "GB", "GI", "GR", "HR", "HU", "IE", "IM", "IS", "IT", "JE", "GG", "LI", "LT",
            "LU", "LV", "MC", "MD", "ME", "MK", "MT", "NL", "NO", "PL", "PT", "RO", "RS", "SE", "SI",
            "SK", "SM", "UA", "VA", "XK"));

    /**
     * Plain amount in the locale's digits and separators, always with two decimals, e.g. 1234.5
     * gives "1,234.50" in Locale.US and "1.234,50" in Locale.GERMANY.
     */
    public static final DecimalFormat createAmountFormatter(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(2);
        format.setMaximumFractionDigits(2);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    /**
     * Amount with the symbol of the given ISO 4217 currency, placed as the locale places it.
     */
    public static final DecimalFormat createCurrencyFormatter(Locale locale, String currencyCode) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
        DecimalFormat format = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
        Currency currency = Currency.getInstance(currencyCode);
        format.setCurrency(currency);
        format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format;
    }

    public static final boolean isEuropeanCountry(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        return EUROPEAN_COUNTRIES.contains(locale.getCountry().toUpperCase(Locale.ROOT));
    }
}
