package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.di.NavigationHub;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Fills PaymentSettingsPresenter. The method names are the component's; the presenter's field
 * says which preference each one receives (customersTab = credit, customerVault = vault,
 * taxEnabled = default to auth only, autoReceipt = location map, showSummary = send receipts,
 * accountSetting = recurring, theme = appearance, processorAvailable = a cash processor exists).
 */
public final class PaymentSettingsInjector {
    public static void injectCustomersTabPreference(PaymentSettingsPresenter instance, Preference<Boolean> value) {
        instance.creditEnabledPreference = value;
    }

    public static void injectCustomerVaultPreference(PaymentSettingsPresenter instance, Preference<Boolean> value) {
        instance.vaultEnabledPreference = value;
    }

    public static void injectTaxEnabledPreference(PaymentSettingsPresenter instance, Preference<Boolean> value) {
        instance.defaultToAuthOnlyPreference = value;
    }

    public static void injectTipEnabledPreference(PaymentSettingsPresenter instance, Preference<Boolean> value) {
        instance.tipEnabledPreference = value;
    }

    public static void injectAutoReceiptPreference(PaymentSettingsPresenter instance, Preference<Boolean> value) {
        instance.locationMapEnabledPreference = value;
    }

    public static void injectShowSummaryPreference(PaymentSettingsPresenter instance, Preference<Boolean> value) {
        instance.sendReceiptsPreference = value;
    }

    public static void injectAccountSettingPreference(PaymentSettingsPresenter instance, Preference<Boolean> value) {
        instance.recurringEnabledPreference = value;
    }

    public static void injectChipDnaTransactionService(PaymentSettingsPresenter instance, ChipDnaTransactionService value) {
        instance.chipDnaTransactionService = value;
    }

    public static void injectLoadingSubject(PaymentSettingsPresenter instance, BehaviorProcessor<NavigationHub.LoadingData> value) {
        instance.loadingSubject = value;
    }

    public static void injectTaxRatePreference(PaymentSettingsPresenter instance, Preference<Integer> value) {
        instance.taxRatePreference = value;
    }

    public static void injectSurchargePercentagePreference(PaymentSettingsPresenter instance, Preference<Integer> value) {
        instance.surchargePercentagePreference = value;
    }

    public static void injectCashDiscountPreference(PaymentSettingsPresenter instance, Preference<Integer> value) {
        instance.cashDiscountPreference = value;
    }

    public static void injectCurrencyPreference(PaymentSettingsPresenter instance, Preference<String> value) {
        instance.currencyPreference = value;
    }

    public static void injectThemePreference(PaymentSettingsPresenter instance, Preference<Integer> value) {
        instance.appearancePreference = value;
    }

    public static void injectProcessorAvailable(PaymentSettingsPresenter instance, Flowable<Boolean> value) {
        instance.cashProcessorAvailable = value;
    }
}
