/*
 * Static setter that fills ManualCashDiscountController's discountSource field with an account
 * stream from outside the class.
 */
package com.EvbeVan.iProcess.ui.cash.manual;

import com.EvbeVan.iProcess.accounts.storage.Account;

import io.reactivex.Flowable;

public final class ManualCashDiscountControllerInjector {

    public static void injectDiscountSource(ManualCashDiscountController instance, Flowable<Account> discountSource) {
        instance.discountSource = discountSource;
    }
}
