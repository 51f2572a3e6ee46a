/*
 * Assigns the three dependencies of a HistoryProvider straight to its public fields, one setter
 * per field. getCurrency dereferences currencyPreference and each reload passes databaseHelper on,
 * so these setters must run before either is used.
 */
package com.EvbeVan.iProcess.ui.history;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import com.f2prateek.rx.preferences2.Preference;

import java.util.Locale;

public final class HistoryProviderInjector{
public static void setDatabaseHelper(HistoryProvider instance,TransactionDatabaseHelper databaseHelper){
instance.databaseHelper=databaseHelper;
}
public static void setLocale(HistoryProvider instance,Locale locale){
instance.locale=locale;
}
public static void setCurrencyPreference(HistoryProvider instance,Preference<String> currencyPreference){
instance.currencyPreference=currencyPreference;
}
}
