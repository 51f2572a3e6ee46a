/*
 * A view model around a string preference that stores a currency code. The currency getter and
 * observeCurrency turn the stored code into a Currency with Currency.getInstance, and setCurrency
 * writes a code back. filterCurrencies builds a picker list with four fixed codes first, then the
 * remaining currencies sorted by name, optionally narrowed by a search term.
 */
package com.EvbeVan.iProcess.ui.settings.currency

import com.EvbeVan.iProcess.BaseViewModel
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import java.util.Currency
import java.util.Locale
import javax.inject.Inject

class CurrencyManager : BaseViewModel() {

    @Inject
    lateinit var currencyPreference: Preference<String>

    val currencySubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    /**
     * Current currency
     */
    val currency: Currency get() = Currency.getInstance(currencyPreference.get())

    //
    // Filter currency list using priority codes and search term
    //
    fun filterCurrencies(currencyCodeList: Array<String>, search: String): List<Currency> {
        // Each priority code is inserted at index 0, which reverses their order. After the loop
        // the list starts CAD, EUR, GBP, USD, then the sorted rest. These four are added even when
        // currencyCodeList lacks them.
        val priorityCodes = mutableListOf("USD", "GBP", "EUR", "CAD")
        // Currency.getInstance throws IllegalArgumentException for any code it does not recognize,
        // so one bad entry fails the whole call.
        val allCodes = currencyCodeList.map { Currency.getInstance(it) }
        val nonPriority = allCodes.filter { it.currencyCode !in priorityCodes }
        val sorted = nonPriority.sortedWith(CurrencyNameComparator).toMutableList()
        for (code in priorityCodes) {
            sorted.add(0, Currency.getInstance(code))
        }
        // The match is a case-insensitive substring test on display name or code; for example,
        // "eu" keeps EUR through its code.
        return if (search.isNotEmpty()) {
            sorted.filter {
                it.displayName.lowercase(Locale.getDefault()).contains(search.lowercase(Locale.getDefault())) ||
                it.currencyCode.lowercase(Locale.getDefault()).contains(search.lowercase(Locale.getDefault()))
            }
        } else sorted
    }

    //
    // Observe currency changes
    //
    fun observeCurrency(): Observable<Currency> {
        // An unrecognized stored code makes getInstance throw inside map, which ends the stream
        // with an error.
        return currencyPreference.asObservable().map(CurrencyCodeMapper)
    }

    //
    // Set active currency
    //
    fun setCurrency(currency: Currency) {
        currencyPreference.set(currency.currencyCode)
    }

    /**
     * Convert a currency code to a [Currency]
     */
    private object CurrencyCodeMapper : Function<String, Currency> {
        override fun apply(t: String): Currency {
            return Currency.getInstance(t)
        }
    }

    //
    // Orders currencies by display name.
    //
    private object CurrencyNameComparator : Comparator<Currency> {
        override fun compare(currency1: Currency, currency2: Currency): Int {
            // String.compareTo orders by character code, not locale collation, so the result is
            // case-sensitive and ignores accents' alphabetical placement.
            return currency1.displayName.compareTo(currency2.displayName)
        }
    }
}
