/*
 * The credit screen's view model; all its behaviour comes from CurrencyViewModel.
 */
package com.EvbeVan.iProcess.ui.credit;

import com.EvbeVan.iProcess.ui.price.CurrencyViewModel;

public final class CreditPresenter extends CurrencyViewModel {
}
