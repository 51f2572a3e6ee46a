package com.EvbeVan.iProcess.ui.history;

import com.EvbeVan.iProcess.model.database.TransactionDatabaseHelper;

import i.d.a.a.e_2;

import java.util.Locale;

/**
 * Must run before createHistoryItems or getCurrency, which read these fields.
 */
public final class HistoryProviderInjector{
public static void setDatabaseHelper(HistoryProvider instance,TransactionDatabaseHelper databaseHelper){
instance.databaseHelper=databaseHelper;
}
public static void setLocale(HistoryProvider instance,Locale locale){
instance.locale=locale;
}
public static void setCurrencyPreference(HistoryProvider instance,e_2<String> currencyPreference){
instance.currencyPreference=currencyPreference;
}
}
