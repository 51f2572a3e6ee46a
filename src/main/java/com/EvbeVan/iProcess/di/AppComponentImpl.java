package com.EvbeVan.iProcess.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.ApplicationHelper;
import com.EvbeVan.iProcess.DefaultViewModel;
import com.EvbeVan.iProcess.MainApplication;
import com.EvbeVan.iProcess.ViewModelInjector;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.AuthHeaderProvider;
import com.EvbeVan.iProcess.data.remote.BillingRepository;
import com.EvbeVan.iProcess.data.remote.LicenseApi;
import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.data.remote.obj.Processor;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;
import com.EvbeVan.iProcess.di.account.AccountSwitcher;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.domain.PriceSettings;
import com.EvbeVan.iProcess.domain.SaleData;
import com.EvbeVan.iProcess.domain.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.domain.database.accounts.Account;
import com.EvbeVan.iProcess.domain.database.accounts.AccountTableBase;
import com.EvbeVan.iProcess.domain.database.accounts.CredentialStore;
import com.EvbeVan.iProcess.domain.database.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.domain.database.chipdna.ChipDnaDeclinedTransactionDatabaseHelper;
import com.EvbeVan.iProcess.domain.database.chipdna.Task;
import com.EvbeVan.iProcess.domain.database.customers.CustomerTable;
import com.EvbeVan.iProcess.domain.database.transactions.TransactionQueryBase;
import com.EvbeVan.iProcess.domain.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.domain.preferences.KeyValueStore;
import com.EvbeVan.iProcess.domain.preferences.VersionedPreferences;
import com.EvbeVan.iProcess.export.SlideTransition;
import com.EvbeVan.iProcess.ui.MainActivity;
import com.EvbeVan.iProcess.ui.MainActivityInjector;
import com.EvbeVan.iProcess.ui.SaleEntryControllerInjector;
import com.EvbeVan.iProcess.ui.account.AccountController;
import com.EvbeVan.iProcess.ui.account.AccountControllerBindings;
import com.EvbeVan.iProcess.ui.account.AccountListController;
import com.EvbeVan.iProcess.ui.account.AccountPresenter;
import com.EvbeVan.iProcess.ui.account.AccountPresenterInjector;
import com.EvbeVan.iProcess.ui.account.AccountPresenterProvider;
import com.EvbeVan.iProcess.ui.account.AccountViewModel;
import com.EvbeVan.iProcess.ui.account.AccountViewModelFactory;
import com.EvbeVan.iProcess.ui.account.AccountViewModelInjector;
import com.EvbeVan.iProcess.ui.capture.CaptureController;
import com.EvbeVan.iProcess.ui.capture.CaptureControllerInjector;
import com.EvbeVan.iProcess.ui.capture.CaptureViewModel;
import com.EvbeVan.iProcess.ui.capture.CaptureViewModelFactory;
import com.EvbeVan.iProcess.ui.capture.CaptureViewModelInjector;
import com.EvbeVan.iProcess.ui.cash.change.CashChangeOwedController;
import com.EvbeVan.iProcess.ui.cash.change.CashChangeOwedControllerInjector;
import com.EvbeVan.iProcess.ui.cash.change.CashChangeOwedViewModel;
import com.EvbeVan.iProcess.ui.cash.manual.ManualCashDiscountController;
import com.EvbeVan.iProcess.ui.cash.manual.ManualCashDiscountControllerInjector;
import com.EvbeVan.iProcess.ui.cash.manual.ManualCashDiscountViewModel;
import com.EvbeVan.iProcess.ui.cash.manual.ManualCashDiscountViewModelInjector;
import com.EvbeVan.iProcess.ui.cash.manual.ManualCashDiscountViewModelProvider;
import com.EvbeVan.iProcess.ui.cash.received.CashAmountCalculator;
import com.EvbeVan.iProcess.ui.cash.received.CashPaymentSource;
import com.EvbeVan.iProcess.ui.cash.received.CashPaymentViewModel;
import com.EvbeVan.iProcess.ui.cash.received.CashPaymentViewModelFactory;
import com.EvbeVan.iProcess.ui.cash.received.CashReceivedController;
import com.EvbeVan.iProcess.ui.cash.received.CashReceivedControllerSubjects;
import com.EvbeVan.iProcess.ui.chipdna.ChipDnaControllerSetters;
import com.EvbeVan.iProcess.ui.chipdna.ChipDnaInjector;
import com.EvbeVan.iProcess.ui.chipdna.ChipDnaTransactionController;
import com.EvbeVan.iProcess.ui.chipdna.ChipDnaViewModel;
import com.EvbeVan.iProcess.ui.chipdna.ChipDnaViewModelFactory;
import com.EvbeVan.iProcess.ui.credit.CreditController;
import com.EvbeVan.iProcess.ui.credit.CreditPresenter;
import com.EvbeVan.iProcess.ui.credit.CreditPresenterFactory;
import com.EvbeVan.iProcess.ui.currency.CurrencyViewModelSetters;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerBindings;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerController;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerViewModel;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerViewModelFactory;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerViewModelInjector;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailBindings;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailController;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailViewModel;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailViewModelInjector;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailViewModelProvider;
import com.EvbeVan.iProcess.ui.customers.CustomerListViewModel;
import com.EvbeVan.iProcess.ui.customers.CustomerListViewModelInjector;
import com.EvbeVan.iProcess.ui.customers.CustomerListViewModelProvider;
import com.EvbeVan.iProcess.ui.customers.CustomersController;
import com.EvbeVan.iProcess.ui.customers.CustomersControllerInjector;
import com.EvbeVan.iProcess.ui.help.HelpController;
import com.EvbeVan.iProcess.ui.help.HelpControllerNavigatorSetter;
import com.EvbeVan.iProcess.ui.help.tms.TMSUpdateController;
import com.EvbeVan.iProcess.ui.help.tms.TMSUpdateControllerInjector;
import com.EvbeVan.iProcess.ui.help.tms.TmsUpdateService;
import com.EvbeVan.iProcess.ui.help.tms.TmsUpdateViewModel;
import com.EvbeVan.iProcess.ui.help.tms.TmsUpdateViewModelFactory;
import com.EvbeVan.iProcess.ui.help.tms.TmsUpdateViewModelInjector;
import com.EvbeVan.iProcess.ui.history.HistoryListController;
import com.EvbeVan.iProcess.ui.history.HistoryListControllerInjector;
import com.EvbeVan.iProcess.ui.history.HistoryProvider;
import com.EvbeVan.iProcess.ui.history.HistoryProviderFactory;
import com.EvbeVan.iProcess.ui.history.HistoryProviderInjector;
import com.EvbeVan.iProcess.ui.login.LoginController;
import com.EvbeVan.iProcess.ui.login.LoginViewModel;
import com.EvbeVan.iProcess.ui.login.LoginViewModelFactory;
import com.EvbeVan.iProcess.ui.login.LoginViewModelInjector;
import com.EvbeVan.iProcess.ui.login.PasswordViewModel;
import com.EvbeVan.iProcess.ui.login.PasswordViewModelFactory;
import com.EvbeVan.iProcess.ui.login.PasswordViewModelInjector;
import com.EvbeVan.iProcess.ui.login.SecurityController;
import com.EvbeVan.iProcess.ui.main.AccountSettingsInjector;
import com.EvbeVan.iProcess.ui.main.AccountSettingsViewModel;
import com.EvbeVan.iProcess.ui.main.AccountSettingsViewModelFactory;
import com.EvbeVan.iProcess.ui.main.AccountsViewModel;
import com.EvbeVan.iProcess.ui.main.AccountsViewModelFactory;
import com.EvbeVan.iProcess.ui.main.AccountsViewModelInjector;
import com.EvbeVan.iProcess.ui.main.MainViewModel;
import com.EvbeVan.iProcess.ui.main.MainViewModelFactory;
import com.EvbeVan.iProcess.ui.main.MainViewModelInjector;
import com.EvbeVan.iProcess.ui.main.NavigationAccountController;
import com.EvbeVan.iProcess.ui.main.NavigationAccountInjector;
import com.EvbeVan.iProcess.ui.main.NavigationController;
import com.EvbeVan.iProcess.ui.main.NavigationControllerInjector;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsController;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsViewModel;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsViewModelFactory;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsViewModelInjector;
import com.EvbeVan.iProcess.ui.onboarding.NickNameControllerInjector;
import com.EvbeVan.iProcess.ui.onboarding.NickNameOnboardingStep;
import com.EvbeVan.iProcess.ui.onboarding.NickNameStepFactory;
import com.EvbeVan.iProcess.ui.onboarding.NickNameStepInjector;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingNickNameController;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingParentController;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingParentInjector;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingTaxController;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingTaxInjector;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingTaxViewModel;
import com.EvbeVan.iProcess.ui.onboarding.adynamo.DynamoPairModel;
import com.EvbeVan.iProcess.ui.onboarding.adynamo.DynamoPairModelFactory;
import com.EvbeVan.iProcess.ui.onboarding.adynamo.DynamoPairModelInjector;
import com.EvbeVan.iProcess.ui.onboarding.adynamo.OnboardingPairADynamoController;
import com.EvbeVan.iProcess.ui.onboarding.pair.BluetoothPairStep;
import com.EvbeVan.iProcess.ui.onboarding.pair.BluetoothPairStepFactory;
import com.EvbeVan.iProcess.ui.onboarding.pair.BluetoothStateInjector;
import com.EvbeVan.iProcess.ui.onboarding.pair.DefaultPagePrefInjector;
import com.EvbeVan.iProcess.ui.onboarding.pair.OnboardingPairDeviceController;
import com.EvbeVan.iProcess.ui.pricing.core.PriceCalculator;
import com.EvbeVan.iProcess.ui.receipt.ReceiptController;
import com.EvbeVan.iProcess.ui.receipt.ReceiptControllerInjector;
import com.EvbeVan.iProcess.ui.receipt.ReceiptViewModel;
import com.EvbeVan.iProcess.ui.receipt.ReceiptViewModelFactory;
import com.EvbeVan.iProcess.ui.receipt.ReceiptViewModelInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.AddSubscriptionController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.AddSubscriptionInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.RecurringPlansPresenter;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.RecurringPlansPresenterFactory;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.RecurringPlansPresenterInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SelectRecurringPlanController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SelectRecurringPlanInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailControllerInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailPresenter;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailPresenterFactory;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailPresenterInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionFormInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionFormViewModel;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionFormViewModelProvider;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionsController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionsControllerInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionsPresenter;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionsPresenterFactory;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionsPresenterInjector;
import com.EvbeVan.iProcess.ui.refund.RefundController;
import com.EvbeVan.iProcess.ui.refund.RefundControllerFields;
import com.EvbeVan.iProcess.ui.refund.RefundViewModel;
import com.EvbeVan.iProcess.ui.refund.RefundViewModelFactory;
import com.EvbeVan.iProcess.ui.refund.RefundViewModelInjector;
import com.EvbeVan.iProcess.ui.sale.NewSaleController;
import com.EvbeVan.iProcess.ui.sale.PaymentApprovedController;
import com.EvbeVan.iProcess.ui.sale.PaymentApprovedControllerInjector;
import com.EvbeVan.iProcess.ui.sale.SalePreferences;
import com.EvbeVan.iProcess.ui.sale.SalePreferencesFactory;
import com.EvbeVan.iProcess.ui.sale.SalePreferencesInjector;
import com.EvbeVan.iProcess.ui.sale.SaleViewModel;
import com.EvbeVan.iProcess.ui.sale.SaleViewModelFactory;
import com.EvbeVan.iProcess.ui.sale.SaleViewModelInjector;
import com.EvbeVan.iProcess.ui.settings.ContextBoundViewModel;
import com.EvbeVan.iProcess.ui.settings.ContextBoundViewModelFactory;
import com.EvbeVan.iProcess.ui.settings.ContextBoundViewModelInjector;
import com.EvbeVan.iProcess.ui.settings.PasscodeViewModel;
import com.EvbeVan.iProcess.ui.settings.PasscodeViewModelFactory;
import com.EvbeVan.iProcess.ui.settings.PasscodeViewModelInjector;
import com.EvbeVan.iProcess.ui.settings.PaymentSettingsFactory;
import com.EvbeVan.iProcess.ui.settings.PaymentSettingsInjector;
import com.EvbeVan.iProcess.ui.settings.PaymentSettingsPresenter;
import com.EvbeVan.iProcess.ui.settings.SettingsController;
import com.EvbeVan.iProcess.ui.settings.SettingsControllerInjector;
import com.EvbeVan.iProcess.ui.settings.SettingsDevicesController;
import com.EvbeVan.iProcess.ui.settings.SettingsDevicesControllerInjector;
import com.EvbeVan.iProcess.ui.settings.SettingsNickController;
import com.EvbeVan.iProcess.ui.settings.SettingsNickControllerInjector;
import com.EvbeVan.iProcess.ui.settings.SettingsPasscodeController;
import com.EvbeVan.iProcess.ui.settings.SettingsPasscodeControllerInjector;
import com.EvbeVan.iProcess.ui.settings.SettingsTaxController;
import com.EvbeVan.iProcess.ui.settings.SettingsTaxControllerInjector;
import com.EvbeVan.iProcess.ui.settings.appearance.AppearancePreferenceInjector;
import com.EvbeVan.iProcess.ui.settings.appearance.AppearanceViewModel;
import com.EvbeVan.iProcess.ui.settings.appearance.AppearanceViewModelFactory;
import com.EvbeVan.iProcess.ui.settings.appearance.SettingsAppearanceController;
import com.EvbeVan.iProcess.ui.settings.cashdiscount.CashDiscountPreferenceInjector;
import com.EvbeVan.iProcess.ui.settings.cashdiscount.CashDiscountViewModel;
import com.EvbeVan.iProcess.ui.settings.cashdiscount.CashDiscountViewModelFactory;
import com.EvbeVan.iProcess.ui.settings.cashdiscount.SettingsCashDiscountController;
import com.EvbeVan.iProcess.ui.settings.currency.CurrencyPresenter;
import com.EvbeVan.iProcess.ui.settings.currency.CurrencyPresenterBinder;
import com.EvbeVan.iProcess.ui.settings.currency.CurrencyPresenterFactory;
import com.EvbeVan.iProcess.ui.settings.currency.SettingsCurrencyController;
import com.EvbeVan.iProcess.ui.settings.salepage.DefaultSalePageController;
import com.EvbeVan.iProcess.ui.settings.salepage.DefaultSalePageControllerInjector;
import com.EvbeVan.iProcess.ui.settings.salepage.DefaultSalePagePresenter;
import com.EvbeVan.iProcess.ui.settings.salepage.DefaultSalePagePresenterFactory;
import com.EvbeVan.iProcess.ui.settings.salepage.DefaultSalePagePresenterInjector;
import com.EvbeVan.iProcess.ui.settings.signature.SettingsSignatureController;
import com.EvbeVan.iProcess.ui.settings.signature.SignaturePresenter;
import com.EvbeVan.iProcess.ui.settings.signature.SignaturePresenterFactory;
import com.EvbeVan.iProcess.ui.settings.signature.SignaturePresenterInjector;
import com.EvbeVan.iProcess.ui.settings.surcharge.SettingsSurchargeController;
import com.EvbeVan.iProcess.ui.settings.surcharge.SurchargePreferences;
import com.EvbeVan.iProcess.ui.settings.surcharge.SurchargePreferencesFactory;
import com.EvbeVan.iProcess.ui.settings.surcharge.SurchargePreferencesInjector;
import com.EvbeVan.iProcess.ui.summary.CardSaleSummaryController;
import com.EvbeVan.iProcess.ui.summary.CardSaleSummaryController2;
import com.EvbeVan.iProcess.ui.summary.CardSaleSummaryController2Injector;
import com.EvbeVan.iProcess.ui.summary.CardSaleSummaryControllerInjector;
import com.EvbeVan.iProcess.ui.summary.CashSaleSummaryController;
import com.EvbeVan.iProcess.ui.summary.CashSaleSummaryInjector;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryInjector;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryParentController;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryParentControllerInjector;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryPresenter;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryPresenterFactory;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryPresenterInjector;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryState;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryStateFactory;
import com.EvbeVan.iProcess.ui.summary.SummaryPresenter;
import com.EvbeVan.iProcess.ui.summary.SummaryPresenterFactory;
import com.EvbeVan.iProcess.ui.summary.SummaryPresenterInjector;
import com.EvbeVan.iProcess.ui.tax.SaleTaxViewModel;
import com.EvbeVan.iProcess.ui.tax.SaleTaxViewModelInjector;
import com.EvbeVan.iProcess.ui.tax.SaleTaxViewModelProvider;
import com.EvbeVan.iProcess.ui.tax.SelectTaxController;
import com.EvbeVan.iProcess.ui.tax.SelectTaxControllerInjector;
import com.EvbeVan.iProcess.ui.tip.CashTipController;
import com.EvbeVan.iProcess.ui.tip.CashTipProcessorSetter;
import com.EvbeVan.iProcess.ui.tip.SaleNoSignatureController;
import com.EvbeVan.iProcess.ui.tip.SaleNoSignatureProcessorSetter;
import com.EvbeVan.iProcess.ui.tip.SaleSignatureController;
import com.EvbeVan.iProcess.ui.tip.SaleSignatureProcessorSetter;
import com.EvbeVan.iProcess.ui.tip.SaleSignatureViewModel;
import com.EvbeVan.iProcess.ui.tip.SaleSignatureViewModelProvider;
import com.EvbeVan.iProcess.ui.tip.SaleTipViewModel;
import com.EvbeVan.iProcess.ui.tip.SaleTipViewModelFactory;
import com.EvbeVan.iProcess.ui.tip.TipFieldSetters;
import com.EvbeVan.iProcess.ui.tip.TipScreenBinder;
import com.EvbeVan.iProcess.ui.transactionsurcharge.EditTransactionSurchargeController;
import com.EvbeVan.iProcess.ui.transactionsurcharge.TransactionSurchargeSetters;
import com.EvbeVan.iProcess.ui.transactionsurcharge.TransactionSurchargeViewModel;
import com.EvbeVan.iProcess.ui.transactionsurcharge.TransactionSurchargeViewModelFactory;

import java.util.List;

/**
 * Implements AppComponent by filling each screen, view model and the application through a
 * populate method. Providers held in fields are assigned once, during construction, by initialize.
 * Helper methods without a populate prefix build a new object on every call. Two injections of the
 * same screen therefore get separate view models, but both read the same field providers.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * The four modules are kept because the per-call helper methods read them after construction.
     * NavigationHub is not kept; it is reached only through the providers made from it in
     * initialize.
     */
    private final PreferenceModule preferenceModule;

    private final NetworkModule networkModule;

    private final AppModule appModule;

    private final RepositoryModule repositoryModule;

    /**
     * Read by the databaseHelper, authHeaderProvider and accountSwitcher factories in initialize,
     * so it is assigned before all three.
     */
    private m.a.a<CredentialStore> credentialStore;

    /**
     * Shared by the authorized client chain and the service client chain. The login and license
     * chains are built without it.
     */
    private m.a.a<AuthHeaderProvider> authHeaderProvider;

    /**
     * Comes from NavigationHub through NavigationSubjectFactory. navigationEvents is a separate
     * provider from the same hub.
     */
    private m.a.a<l.a.j0.c_2<NavigationHub.NavigationData>> navigationSubject;

    /**
     * Built from credentialStore. It is passed to task, customerSyncManager, accountSwitcher and
     * cashPaymentSource, and many populate methods also read it directly.
     */
    private m.a.a<TransactionDatabaseHelper> databaseHelper;

    /**
     * Holds the provider from AuthorizedClientFactory.create. apiClient is built on top of it.
     */
    private m.a.a<n.d0> retrofit;

    /**
     * Holds the provider from AuthorizedRetrofitFactory.create, built on the retrofit field.
     * reportApi is built on top of it.
     */
    private m.a.a<q.u> apiClient;

    /**
     * Built on apiClient. It exists only to feed the apiRequests field.
     */
    private m.a.a<ReportApi> reportApi;

    /**
     * This field provider feeds customerSyncManager, billingRepository and cashPaymentSource.
     * Populate methods instead call the apiRequests() method, which builds its own authorized
     * chain on each call.
     */
    private m.a.a<ApiRequests> apiRequests;

    /**
     * Has no dependencies other than AppModule. It feeds task and cashPaymentSource and is also
     * injected directly into several view models.
     */
    private m.a.a<ActionDatabaseHelper> actionDatabaseHelper;

    /**
     * Feeds task and is also injected directly into ChipDnaViewModel.
     */
    private m.a.a<ChipDnaDeclinedTransactionDatabaseHelper> chipDnaDeclinedTransactionDatabaseHelper;

    /**
     * Built from the transaction, action and declined-transaction database helpers, so all three
     * must be assigned before it.
     */
    private m.a.a<Task> task;

    /**
     * Holds the customer vault preference from CustomerVaultPreferenceFactory. That provider is
     * passed to customerSyncManager.
     */
    private m.a.a<i.d.a.a.e_2<Boolean>> booleanPreference;

    /**
     * Needs databaseHelper, apiRequests, task, accountIdPreference and the customer vault
     * preference. It in turn feeds accountSwitcher.
     */
    private m.a.a<CustomerSyncManager> customerSyncManager;

    /**
     * Has no dependencies other than AppModule. It feeds accountSwitcher and is injected into the
     * account screens.
     */
    private m.a.a<AccountTableBase> accountTable;

    /**
     * Feeds only the service client chain in initialize. populateMainViewModel and serviceClient()
     * call ConfigStringFactory.provide directly instead.
     */
    private m.a.a<String> configString;

    /**
     * Holds the nickname preference from NicknamePreferenceFactory. The service client chain reads
     * it.
     */
    private m.a.a<i.d.a.a.e_2<String>> stringPreference;

    /**
     * Holds the ServiceClientFactory provider, built from configString, the nickname preference
     * and authHeaderProvider.
     */
    private m.a.a<n.d0> service;

    /**
     * Holds the ServiceRetrofitFactory provider built on service.
     */
    private m.a.a<q.u> client;

    /**
     * Built on client. It feeds transactionRepository.
     */
    private m.a.a<TransactionApi> transactionApi;

    /**
     * Used in initialize for billingRepository and cashPaymentSource. Populate methods call
     * transactionRepository() instead, which rebuilds the whole service chain on each call.
     */
    private m.a.a<TransactionRepository> transactionRepository;

    /**
     * Built from the apiRequests field and the transaction repository factory. It is read by the
     * subscription and recurring plan presenters.
     */
    private m.a.a<BillingRepository> billingRepository;

    /**
     * Every currentAccount() call starts from this provider, so processors, required fields and
     * merchant defined fields all depend on it.
     */
    private m.a.a<AccountSwitcher> accountSwitcher;

    /**
     * Holds the cash discount preference from CashDiscountPreferenceFactory. It feeds
     * priceCalculator.
     */
    private m.a.a<i.d.a.a.e_2<Integer>> integerPreference;

    /**
     * Built from the cash discount, surcharge percentage and tax rate preference providers, which
     * are assigned before it.
     */
    private m.a.a<PriceCalculator> priceCalculator;

    private m.a.a<TransactionQueryBase> transactionQueryBase;

    private m.a.a<CustomerTable> customerTable;

    /**
     * Read only by cashPaymentViewModel(). It is built from the repository, request and database
     * providers together with task.
     */
    private m.a.a<CashPaymentSource> cashPaymentSource;

    /**
     * Holds the terminal preference from TerminalPreferenceFactory. It feeds tmsUpdateService.
     */
    private m.a.a<i.d.a.a.e_2<String>> secondaryStringPreference;

    /**
     * Built from chipDnaService and the terminal preference provider.
     */
    private m.a.a<TmsUpdateService> tmsUpdateService;

    /**
     * Built from AppModule alone. It is read by MainActivity, the sale entry controllers, the
     * summary presenters and the card reader pairing model.
     */
    private m.a.a<SwipeCardListener> swipeCardListener;

    /**
     * Comes from NavigationHub. MainActivity and the screens each receive what get() returns on
     * this one field.
     */
    private m.a.a<l.a.j0.a<NavigationHub.LoadingData>> loadingSubject;

    /**
     * Comes from NavigationHub, like loadingSubject. Most controllers and several view models
     * receive it.
     */
    private m.a.a<l.a.j0.c_2<NavigationHub.CustomSnack>> snackSubject;

    private m.a.a<l.a.h<NavigationHub.NavigationData>> navigationEvents;

    private m.a.a<i.b.a.j.c_2> horizontalHandler;

    private m.a.a<i.b.a.j.b_2> fadeHandler;

    private m.a.a<i.b.a.j.e_2> eventCache;

    private m.a.a<SlideTransition> slideTransition;

    /**
     * Assigned as a side effect while keyValueStore is built. Elsewhere
     * ContextFactory.provide(appModule) is called directly.
     */
    private m.a.a<Context> context;

    /**
     * The SharedPreferences behind keyValueStore, made from context. It comes from a different
     * factory chain than preferences, which backs rxPreferences.
     */
    private m.a.a<SharedPreferences> sharedPreferences;

    private m.a.a<KeyValueStore> keyValueStore;

    /**
     * The base of preferences and rxPreferences. Like them, it is assigned inside the
     * accountIdPreference expression.
     */
    private m.a.a<VersionedPreferences> versionedPreferences;

    private m.a.a<SharedPreferences> preferences;

    /**
     * Every preference provider created in initialize reads this field. The per-call preference
     * methods use rxPreferences() instead.
     */
    private m.a.a<i.d.a.a.g> rxPreferences;

    /**
     * The method with the same name returns a new preference on each call. This field is the
     * provider handed to the other factories in initialize.
     */
    private m.a.a<i.d.a.a.e_2<Long>> accountIdPreference;

    /**
     * Built from keyValueStore and the account id factory. The apiKeyStore() method builds its own
     * store from keyValueStore.get() on each call.
     */
    private m.a.a<ApiKeyStore> apiKeyStore;

    /**
     * Built from AppModule and the apiKeyStore provider. It is used by MainActivity, the settings
     * screens, capture, pairing and the TMS update service.
     */
    private m.a.a<ChipDnaTransactionService> chipDnaService;

    /**
     * Holds the currency preference from CurrencyPreferenceFactory. It feeds priceSettings.
     */
    private m.a.a<i.d.a.a.e_2<String>> stringPreferenceByKey;

    /**
     * Shares its name with the taxRatePreference() method. The field feeds priceSettings and
     * priceCalculator; the method serves populate calls.
     */
    private m.a.a<i.d.a.a.e_2<Integer>> taxRatePreference;

    /**
     * Shares its name with the surchargePercentagePreference() method. The field feeds
     * priceSettings and priceCalculator.
     */
    private m.a.a<i.d.a.a.e_2<Integer>> surchargePercentagePreference;

    /**
     * Assigned inside the saleSubject expression. It is built from the currency, tax rate and
     * surcharge percentage providers.
     */
    private m.a.a<PriceSettings> priceSettings;

    /**
     * Built on priceSettings. Sale entry, summaries, tips, tax, customers and the ChipDna view
     * model all read this one provider.
     */
    private m.a.a<l.a.j0.a<SaleData>> saleSubject;

    /**
     * Private: instances come only from Builder.build(), which supplies the modules and a
     * NavigationHub.
     */
    private AppComponentImpl(PreferenceModule preferenceModule, NavigationHub navigationHub, AppModule appModule,
            RepositoryModule repositoryModule, NetworkModule networkModule) {

        // The modules are stored before initialize so every helper method called later finds them
        // set.
        this.preferenceModule = preferenceModule;
        this.networkModule = networkModule;
        this.appModule = appModule;
        this.repositoryModule = repositoryModule;
        // Must finish before any inject method runs. Populate methods call get() on the fields
        // assigned here, and a field read before assignment would be null.
        initialize(preferenceModule, navigationHub, appModule, repositoryModule, networkModule);

    }

    /**
     * Built on each call over the license chain, which uses LicenseClientFactory and no
     * authHeaderProvider.
     */
    private LicenseRepository licenseRepository() {
        return LicenseRepositoryFactory.provide(networkModule, licenseApi());
    }

    private RefundViewModel refundViewModel() {
        return populateRefundViewModel(RefundViewModelFactory.newInstance());
    }

    /**
     * Receives the shared databaseHelper, plus a currency preference and resources built for this
     * call.
     */
    private HistoryProvider populateHistoryProvider(HistoryProvider historyProvider) {
        HistoryProviderInjector.injectTransactionDatabaseHelper(historyProvider, databaseHelper.get());
        HistoryProviderInjector.injectResources(historyProvider, ResourcesFactory.provide(appModule));
        HistoryProviderInjector.injectCurrencyPreference(historyProvider, currencyPreference());
        return historyProvider;
    }

    /**
     * Gets a new ContextBoundViewModel on each injection, along with the shared chipDnaService.
     */
    private SettingsDevicesController populateSettingsDevicesController(SettingsDevicesController controller) {
        ViewModelInjector.injectViewModel(controller, contextBoundViewModel());
        SettingsDevicesControllerInjector.injectTerminalPreference(controller, terminalPreference());
        SettingsDevicesControllerInjector.injectChipDnaTransactionService(controller, chipDnaService.get());
        return controller;
    }

    private LoginViewModel loginViewModel() {
        return populateLoginViewModel(LoginViewModelFactory.newInstance());
    }

    /**
     * Returns a new wrapper on each call over preferences(). Every per-call preference method
     * below goes through it, separately from the rxPreferences field used in initialize.
     */
    private i.d.a.a.g rxPreferences() {
        return RxPreferencesFactory.provide(preferenceModule, preferences());
    }

    private LoginController populateLoginController(LoginController controller) {
        ViewModelInjector.injectViewModel(controller, loginViewModel());
        return controller;
    }

    private ContextBoundViewModel populateContextBoundViewModel(ContextBoundViewModel viewModel) {
        ContextBoundViewModelInjector.injectContext(viewModel, ContextFactory.provide(appModule));
        return viewModel;
    }

    private MainViewModel mainViewModel() {
        return populateMainViewModel(MainViewModelFactory.newInstance());
    }

    private SaleTipViewModel saleTipViewModel() {
        return populateSaleTipViewModel(SaleTipViewModelFactory.newInstance());
    }

    /**
     * Uses loginApiRequests(), whose chain is built without authHeaderProvider. accountSwitcher
     * and loadingSubject come from the shared fields.
     */
    private LoginViewModel populateLoginViewModel(LoginViewModel viewModel) {
        LoginViewModelInjector.injectAccountIdPreference(viewModel, accountIdPreference());
        LoginViewModelInjector.injectLoginApiRequests(viewModel, loginApiRequests());
        LoginViewModelInjector.injectAccountSwitcher(viewModel, accountSwitcher.get());
        LoginViewModelInjector.injectLoadingSubject(viewModel, loadingSubject.get());
        return viewModel;
    }

    private SettingsNickController populateSettingsNickController(SettingsNickController controller) {
        // A plain DefaultViewModel. The nickname preference and snackSubject are the controller's
        // only other inputs.
        ViewModelInjector.injectViewModel(controller, new DefaultViewModel());
        SettingsNickControllerInjector.injectNicknamePreference(controller, nicknamePreference());
        SettingsNickControllerInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private ManualCashDiscountViewModel manualCashDiscountViewModel() {
        return populateManualCashDiscountViewModel(ManualCashDiscountViewModelProvider.newInstance());
    }

    private SaleSignatureViewModel saleSignatureViewModel() {
        return populateSaleSignatureViewModel(SaleSignatureViewModelProvider.newInstance());
    }

    /**
     * Calls mainViewModel(), so each injection builds and fully populates a new MainViewModel,
     * including a new license repository and a new authorized API chain.
     */
    private MainActivity populateMainActivity(MainActivity activity) {
        MainActivityInjector.injectSwipeCardListener(activity, swipeCardListener.get());
        MainActivityInjector.injectLoadingSubject(activity, loadingSubject.get());
        MainActivityInjector.injectSnackSubject(activity, snackSubject.get());
        MainActivityInjector.injectNavigationEvents(activity, navigationEvents.get());
        MainActivityInjector.injectHorizontalHandler(activity, horizontalHandler.get());
        MainActivityInjector.injectFadeHandler(activity, fadeHandler.get());
        MainActivityInjector.injectEventCache(activity, eventCache.get());
        MainActivityInjector.injectSlideTransition(activity, slideTransition.get());
        MainActivityInjector.injectChipDnaTransactionService(activity, chipDnaService.get());
        MainActivityInjector.injectMainViewModel(activity, mainViewModel());
        MainActivityInjector.injectAccountIdPreference(activity, accountIdPreference());
        return activity;
    }

    private SettingsPasscodeController populateSettingsPasscodeController(SettingsPasscodeController controller) {
        ViewModelInjector.injectViewModel(controller, passcodeViewModel());
        SettingsPasscodeControllerInjector.injectPasscodeLockPreference(controller, passcodeLockPreference());
        SettingsPasscodeControllerInjector.injectCurrentAccount(controller, currentAccount());
        SettingsPasscodeControllerInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private SaleSummaryPresenter saleSummaryPresenter() {
        return populateSaleSummaryPresenter(SaleSummaryPresenterFactory.newInstance());
    }

    private SaleSummaryState saleSummaryState() {
        return populateSaleSummaryState(SaleSummaryStateFactory.newInstance());
    }

    /**
     * Receives both a SharedPreferences from preferences() and rx wrappers built over separate
     * preferences() calls. Field providers such as accountSwitcher and credentialStore are shared
     * with the other screens.
     */
    private MainViewModel populateMainViewModel(MainViewModel viewModel) {
        MainViewModelInjector.injectSaleSubject(viewModel, saleSubject.get());
        MainViewModelInjector.injectApiRequests(viewModel, apiRequests());
        MainViewModelInjector.injectLicenseRepository(viewModel, licenseRepository());
        MainViewModelInjector.injectPreferences(viewModel, preferences());
        MainViewModelInjector.injectMainSettingPreference(viewModel, mainSettingPreference());
        MainViewModelInjector.injectOnboardingPreference(viewModel, onboardingPreference());
        MainViewModelInjector.injectAccountIdPreference(viewModel, accountIdPreference());
        MainViewModelInjector.injectPasscodeEnabledPreference(viewModel, passcodeEnabledPreference());
        MainViewModelInjector.injectPasscodeLockPreference(viewModel, passcodeLockPreference());
        MainViewModelInjector.injectApiKeyStore(viewModel, apiKeyStore());
        MainViewModelInjector.injectTerminalPreference(viewModel, terminalPreference());
        MainViewModelInjector.injectNicknamePreference(viewModel, nicknamePreference());
        // The config string comes straight from ConfigStringFactory rather than from the
        // configString field.
        MainViewModelInjector.injectConfigString(viewModel, ConfigStringFactory.provide(preferenceModule));
        MainViewModelInjector.injectContext(viewModel, ContextFactory.provide(appModule));
        MainViewModelInjector.injectNavigationSubject(viewModel, navigationSubject.get());
        MainViewModelInjector.injectCustomerSyncManager(viewModel, customerSyncManager.get());
        MainViewModelInjector.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        MainViewModelInjector.injectChipDnaTransactionService(viewModel, chipDnaService.get());
        MainViewModelInjector.injectAccountSwitcher(viewModel, accountSwitcher.get());
        MainViewModelInjector.injectAccountTable(viewModel, accountTable.get());
        MainViewModelInjector.injectCredentialStore(viewModel, credentialStore.get());
        MainViewModelInjector.injectPriceSettings(viewModel, priceSettings.get());
        return viewModel;
    }

    private PasscodeViewModel populatePasscodeViewModel(PasscodeViewModel viewModel) {
        PasscodeViewModelInjector.injectPasscodePreference(viewModel, passcodePreference());
        PasscodeViewModelInjector.injectPasscodeLockPreference(viewModel, passcodeLockPreference());
        PasscodeViewModelInjector.injectPasscodeEnabledPreference(viewModel, passcodeEnabledPreference());
        return viewModel;
    }

    private MerchantDefinedFieldsViewModel merchantDefinedFieldsViewModel() {
        return populateMerchantDefinedFieldsViewModel(MerchantDefinedFieldsViewModelFactory.newInstance());
    }

    private PasswordViewModel passwordViewModel() {
        return populatePasswordViewModel(PasswordViewModelFactory.newInstance());
    }

    /**
     * The application receives only the theme preference, built for this call.
     */
    private MainApplication populateMainApplication(MainApplication application) {
        ApplicationHelper.injectThemePreference(application, themePreference());
        return application;
    }

    private SettingsSignatureController populateSettingsSignatureController(SettingsSignatureController controller) {
        ViewModelInjector.injectViewModel(controller, signaturePresenter());
        return controller;
    }

    /**
     * Part of the login chain: LoginClientFactory, then LoginRetrofitFactory, then this report
     * API. authHeaderProvider is not used anywhere in it.
     */
    private ReportApi loginReportApi() {
        return LoginReportApiFactory.provide(networkModule, loginRetrofit());
    }

    private RecurringPlansPresenter recurringPlansPresenter() {
        return populateRecurringPlansPresenter(RecurringPlansPresenterFactory.newInstance());
    }

    private ManualCashDiscountController populateManualCashDiscountController(ManualCashDiscountController controller) {
        ViewModelInjector.injectViewModel(controller, manualCashDiscountViewModel());
        ManualCashDiscountControllerInjector.injectCurrentAccount(controller, currentAccount());
        return controller;
    }

    private SignaturePresenter populateSignaturePresenter(SignaturePresenter presenter) {
        SignaturePresenterInjector.injectSignaturePreference(presenter, signaturePreference());
        SignaturePresenterInjector.injectCurrentAccount(presenter, currentAccount());
        return presenter;
    }

    /**
     * Derived on each call from processors(), which reads currentAccount() and so accountSwitcher.
     */
    private l.a.h<Boolean> processorAvailable() {
        return ProcessorAvailableFactory.provide(repositoryModule, processors());
    }

    private SaleTaxViewModel saleTaxViewModel() {
        return populateSaleTaxViewModel(SaleTaxViewModelProvider.newInstance());
    }

    private ManualCashDiscountViewModel populateManualCashDiscountViewModel(ManualCashDiscountViewModel viewModel) {
        ManualCashDiscountViewModelInjector.injectSaleSubject(viewModel, saleSubject.get());
        ManualCashDiscountViewModelInjector.injectPriceCalculator(viewModel, priceCalculator.get());
        return viewModel;
    }

    private SettingsSurchargeController populateSettingsSurchargeController(SettingsSurchargeController controller) {
        ViewModelInjector.injectViewModel(controller, surchargePreferences());
        return controller;
    }

    /**
     * Derived from processors() on each call. cashRequiredFields() uses the same processor source
     * through a different factory.
     */
    private l.a.h<List<RequiredField>> requiredFields() {
        return RequiredFieldsFactory.provide(repositoryModule, processors());
    }

    private AppearanceViewModel appearanceViewModel() {
        return populateAppearanceViewModel(AppearanceViewModelFactory.newInstance());
    }

    /**
     * Uses saleSummaryPresenter(); CardSaleSummaryController2 uses saleSummaryState() instead.
     */
    private CardSaleSummaryController populateCardSaleSummaryController(CardSaleSummaryController controller) {
        ViewModelInjector.injectViewModel(controller, saleSummaryPresenter());
        CardSaleSummaryControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        CardSaleSummaryControllerInjector.injectShowSummaryPreference(controller, showSummaryPreference());
        CardSaleSummaryControllerInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    /**
     * Receives the surcharge percentage and label preferences, together with currentAccount(), all
     * built for this call.
     */
    private SurchargePreferences populateSurchargePreferences(SurchargePreferences surchargePreferences) {
        SurchargePreferencesInjector.injectSurchargePercentagePreference(surchargePreferences, surchargePercentagePreference());
        SurchargePreferencesInjector.injectSurchargeLabelPreference(surchargePreferences, surchargeLabelPreference());
        SurchargePreferencesInjector.injectCurrentAccount(surchargePreferences, currentAccount());
        return surchargePreferences;
    }

    /**
     * Same processor source as requiredFields(), but built through CashRequiredFieldsFactory. The
     * cash summary and customer creation screens read it.
     */
    private l.a.h<List<RequiredField>> cashRequiredFields() {
        return CashRequiredFieldsFactory.provide(repositoryModule, processors());
    }

    private CashDiscountViewModel cashDiscountViewModel() {
        return populateCashDiscountViewModel(CashDiscountViewModelFactory.newInstance());
    }

    /**
     * The first six calls are the SaleSummaryInjector set that populateSummaryPresenter and
     * populateSaleSummaryState also apply. Keep the three in step when a shared input changes.
     */
    private SaleSummaryPresenter populateSaleSummaryPresenter(SaleSummaryPresenter presenter) {
        SaleSummaryInjector.injectSaleSubject(presenter, saleSubject.get());
        SaleSummaryInjector.injectSwipeCardListener(presenter, swipeCardListener.get());
        SaleSummaryInjector.injectResources(presenter, ResourcesFactory.provide(appModule));
        SaleSummaryInjector.injectCustomerVaultPreference(presenter, customerVaultPreference());
        SaleSummaryInjector.injectSurchargePercentagePreference(presenter, surchargePercentagePreference());
        SaleSummaryInjector.injectSurchargeLabelPreference(presenter, surchargeLabelPreference());
        SaleSummaryPresenterInjector.injectSignaturePreference(presenter, signaturePreference());
        SaleSummaryPresenterInjector.injectContext(presenter, ContextFactory.provide(appModule));
        SaleSummaryPresenterInjector.injectSnackSubject(presenter, snackSubject.get());
        SaleSummaryPresenterInjector.injectPriceCalculator(presenter, priceCalculator.get());
        SaleSummaryPresenterInjector.injectRequiredFields(presenter, requiredFields());
        return presenter;
    }

    private SettingsTaxController populateSettingsTaxController(SettingsTaxController controller) {
        ViewModelInjector.injectViewModel(controller, new DefaultViewModel());
        SettingsTaxControllerInjector.injectTaxRatePreference(controller, taxRatePreference());
        SettingsTaxControllerInjector.injectCurrentAccount(controller, currentAccount());
        return controller;
    }

    /**
     * The login request chain, used by the login and account view models. It never reads
     * authHeaderProvider.
     */
    private ApiRequests loginApiRequests() {
        return LoginApiRequestsFactory.provide(networkModule, loginReportApi());
    }

    private CurrencyPresenter currencyPresenter() {
        return populateCurrencyPresenter(CurrencyPresenterFactory.newInstance());
    }

    private MerchantDefinedFieldsController populateMerchantDefinedFieldsController(MerchantDefinedFieldsController controller) {
        ViewModelInjector.injectViewModel(controller, merchantDefinedFieldsViewModel());
        return controller;
    }

    /**
     * processorAvailable() reads currentAccount(), so this presenter depends on accountSwitcher
     * being assigned.
     */
    private PaymentSettingsPresenter populatePaymentSettingsPresenter(PaymentSettingsPresenter presenter) {
        PaymentSettingsInjector.injectCustomersTabPreference(presenter, customersTabPreference());
        PaymentSettingsInjector.injectCustomerVaultPreference(presenter, customerVaultPreference());
        PaymentSettingsInjector.injectTaxEnabledPreference(presenter, taxEnabledPreference());
        PaymentSettingsInjector.injectTipEnabledPreference(presenter, tipEnabledPreference());
        PaymentSettingsInjector.injectAutoReceiptPreference(presenter, autoReceiptPreference());
        PaymentSettingsInjector.injectShowSummaryPreference(presenter, showSummaryPreference());
        PaymentSettingsInjector.injectAccountSettingPreference(presenter, accountSettingPreference());
        PaymentSettingsInjector.injectChipDnaTransactionService(presenter, chipDnaService.get());
        PaymentSettingsInjector.injectLoadingSubject(presenter, loadingSubject.get());
        PaymentSettingsInjector.injectTaxRatePreference(presenter, taxRatePreference());
        PaymentSettingsInjector.injectSurchargePercentagePreference(presenter, surchargePercentagePreference());
        PaymentSettingsInjector.injectCashDiscountPreference(presenter, cashDiscountPreference());
        PaymentSettingsInjector.injectCurrencyPreference(presenter, currencyPreference());
        PaymentSettingsInjector.injectThemePreference(presenter, themePreference());
        PaymentSettingsInjector.injectProcessorAvailable(presenter, processorAvailable());
        return presenter;
    }

    /**
     * Rebuilt on each call, but it always reads authHeaderProvider.get() from the shared field.
     */
    private n.d0 authorizedClient() {
        return AuthorizedClientFactory.provide(networkModule, authHeaderProvider.get());
    }

    private ContextBoundViewModel contextBoundViewModel() {
        return populateContextBoundViewModel(ContextBoundViewModelFactory.newInstance());
    }

    private MerchantDefinedFieldsViewModel populateMerchantDefinedFieldsViewModel(MerchantDefinedFieldsViewModel viewModel) {
        MerchantDefinedFieldsViewModelInjector.injectMerchantDefinedFields(viewModel, merchantDefinedFields());
        return viewModel;
    }

    private SubscriptionDetailController populateSubscriptionDetailController(SubscriptionDetailController controller) {
        ViewModelInjector.injectViewModel(controller, subscriptionDetailPresenter());
        SubscriptionDetailControllerInjector.injectResources(controller, ResourcesFactory.provide(appModule));
        SubscriptionDetailControllerInjector.injectSnackSubject(controller, snackSubject.get());
        SubscriptionDetailControllerInjector.injectLoadingSubject(controller, loadingSubject.get());
        return controller;
    }

    /**
     * Combines the config string, the nickname preference and the shared header provider.
     * transactionRepository() reaches this method on every call.
     */
    private n.d0 serviceClient() {
        return ServiceClientFactory.provide(networkModule, ConfigStringFactory.provide(preferenceModule), nicknamePreference(), authHeaderProvider.get());
    }

    private PasscodeViewModel passcodeViewModel() {
        return populatePasscodeViewModel(PasscodeViewModelFactory.newInstance());
    }

    private NavigationAccountController populateNavigationAccountController(NavigationAccountController controller) {
        ViewModelInjector.injectViewModel(controller, accountsViewModel());
        NavigationAccountInjector.injectCustomerSyncManager(controller, customerSyncManager.get());
        NavigationAccountInjector.injectNavigationSubject(controller, navigationSubject.get());
        NavigationAccountInjector.injectSnackSubject(controller, snackSubject.get());
        NavigationAccountInjector.injectAccountSwitcher(controller, accountSwitcher.get());
        return controller;
    }

    private SubscriptionDetailPresenter populateSubscriptionDetailPresenter(SubscriptionDetailPresenter presenter) {
        SubscriptionDetailPresenterInjector.injectBillingRepository(presenter, billingRepository.get());
        SubscriptionDetailPresenterInjector.injectRequiredFields(presenter, requiredFields());
        return presenter;
    }

    /**
     * Like the other preference methods here, this builds a new wrapper on each call over
     * rxPreferences(). Callers never share the wrapper instance.
     */
    private i.d.a.a.e_2<Boolean> onboardingPreference() {
        return OnboardingPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private SignaturePresenter signaturePresenter() {
        return populateSignaturePresenter(SignaturePresenterFactory.newInstance());
    }

    /**
     * Receives accountTable, databaseHelper and credentialStore from the shared fields, plus a new
     * account id preference.
     */
    private AccountsViewModel populateAccountsViewModel(AccountsViewModel viewModel) {
        AccountsViewModelInjector.injectAccountTable(viewModel, accountTable.get());
        AccountsViewModelInjector.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        AccountsViewModelInjector.injectCredentialStore(viewModel, credentialStore.get());
        AccountsViewModelInjector.injectAccountIdPreference(viewModel, accountIdPreference());
        return viewModel;
    }

    private SubscriptionsController populateSubscriptionsController(SubscriptionsController controller) {
        ViewModelInjector.injectViewModel(controller, subscriptionsPresenter());
        SubscriptionsControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        SubscriptionsControllerInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private i.d.a.a.e_2<Boolean> showSummaryPreference() {
        return ShowSummaryPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private SurchargePreferences surchargePreferences() {
        return populateSurchargePreferences(SurchargePreferencesFactory.newInstance());
    }

    /**
     * The navigation drawer receives both navigationSubject and navigationEvents, which are
     * separate providers from the same hub.
     */
    private NavigationController populateNavigationController(NavigationController controller) {
        ViewModelInjector.injectViewModel(controller, accountSettingsViewModel());
        NavigationControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        NavigationControllerInjector.injectNavigationEvents(controller, navigationEvents.get());
        NavigationControllerInjector.injectCustomersTabPreference(controller, customersTabPreference());
        NavigationControllerInjector.injectCustomerVaultPreference(controller, customerVaultPreference());
        return controller;
    }

    private SubscriptionsPresenter populateSubscriptionsPresenter(SubscriptionsPresenter presenter) {
        SubscriptionsPresenterInjector.injectBillingRepository(presenter, billingRepository.get());
        return presenter;
    }

    private i.d.a.a.e_2<Boolean> signaturePreference() {
        return SignaturePreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private PaymentSettingsPresenter paymentSettingsPresenter() {
        return populatePaymentSettingsPresenter(PaymentSettingsFactory.newInstance());
    }

    /**
     * Receives eight preference wrappers, each built for this call.
     */
    private AccountSettingsViewModel populateAccountSettingsViewModel(AccountSettingsViewModel viewModel) {
        AccountSettingsInjector.injectPasscodeEnabledPreference(viewModel, passcodeEnabledPreference());
        AccountSettingsInjector.injectPasscodePreference(viewModel, passcodePreference());
        AccountSettingsInjector.injectPasscodeLockPreference(viewModel, passcodeLockPreference());
        AccountSettingsInjector.injectNicknamePreference(viewModel, nicknamePreference());
        AccountSettingsInjector.injectTaxRatePreference(viewModel, taxRatePreference());
        AccountSettingsInjector.injectOnboardingPreference(viewModel, onboardingPreference());
        AccountSettingsInjector.injectAccountIdPreference(viewModel, accountIdPreference());
        AccountSettingsInjector.injectAccountSettingPreference(viewModel, accountSettingPreference());
        return viewModel;
    }

    private TMSUpdateController populateTMSUpdateController(TMSUpdateController controller) {
        ViewModelInjector.injectViewModel(controller, tmsUpdateViewModel());
        TMSUpdateControllerInjector.injectLoadingSubject(controller, loadingSubject.get());
        TMSUpdateControllerInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private i.d.a.a.e_2<Boolean> passcodeEnabledPreference() {
        return PasscodeEnabledPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    /**
     * The local copy passes the same module to both factories. The result is built anew on each
     * call.
     */
    private SharedPreferences preferences() {
        PreferenceModule preferenceModule = this.preferenceModule;
        return PreferencesFactory.provide(preferenceModule, VersionedPreferencesFactory.provide(preferenceModule));
    }

    /**
     * Makes the same SaleEntryControllerInjector calls as populateCreditController. Keep the two
     * in step.
     */
    private NewSaleController populateNewSaleController(NewSaleController controller) {
        ViewModelInjector.injectViewModel(controller, saleViewModel());
        SaleEntryControllerInjector.injectSwipeCardListener(controller, swipeCardListener.get());
        SaleEntryControllerInjector.injectSaleSubject(controller, saleSubject.get());
        SaleEntryControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        SaleEntryControllerInjector.injectSaleModePreference(controller, saleModePreference());
        return controller;
    }

    private TmsUpdateViewModel populateTmsUpdateViewModel(TmsUpdateViewModel viewModel) {
        TmsUpdateViewModelInjector.injectTmsUpdateService(viewModel, tmsUpdateService.get());
        return viewModel;
    }

    private i.d.a.a.e_2<Boolean> passcodeLockPreference() {
        return PasscodeLockPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private SubscriptionDetailPresenter subscriptionDetailPresenter() {
        return populateSubscriptionDetailPresenter(SubscriptionDetailPresenterFactory.newInstance());
    }

    /**
     * The CurrencyViewModelSetters pair of resources and currency preference is also applied to
     * the capture, refund, cash payment, tip, signature and credit view models.
     */
    private SaleViewModel populateSaleViewModel(SaleViewModel viewModel) {
        CurrencyViewModelSetters.injectResources(viewModel, ResourcesFactory.provide(appModule));
        CurrencyViewModelSetters.injectCurrencyPreference(viewModel, currencyPreference());
        SaleViewModelInjector.injectTaxEnabledPreference(viewModel, taxEnabledPreference());
        SaleViewModelInjector.injectTaxRatePreference(viewModel, taxRatePreference());
        SaleViewModelInjector.injectSurchargePercentagePreference(viewModel, surchargePercentagePreference());
        return viewModel;
    }

    private i.d.a.a.e_2<Boolean> taxEnabledPreference() {
        return TaxEnabledPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private SubscriptionsPresenter subscriptionsPresenter() {
        return populateSubscriptionsPresenter(SubscriptionsPresenterFactory.newInstance());
    }

    private OnboardingNickNameController populateOnboardingNickNameController(OnboardingNickNameController controller) {
        ViewModelInjector.injectViewModel(controller, nickNameOnboardingStep());
        NickNameControllerInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private i.d.a.a.e_2<Boolean> accountSettingPreference() {
        return AccountSettingPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private TmsUpdateViewModel tmsUpdateViewModel() {
        return populateTmsUpdateViewModel(TmsUpdateViewModelFactory.newInstance());
    }

    /**
     * The onboarding step receives only the nickname preference.
     */
    private NickNameOnboardingStep populateNickNameOnboardingStep(NickNameOnboardingStep step) {
        NickNameStepInjector.injectNicknamePreference(step, nicknamePreference());
        return step;
    }

    private i.d.a.a.e_2<Boolean> customersTabPreference() {
        return CustomersTabPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    // Scoped providers are wrapped once here; the rest are created on each call.
    @SuppressWarnings("unchecked")
    private void initialize(PreferenceModule preferenceModule, NavigationHub navigationHub, AppModule appModule,
            RepositoryModule repositoryModule, NetworkModule networkModule) {
        // Each create call here takes providers assigned by earlier lines. Moving a line above its
        // inputs would pass null in their place.
        swipeCardListener = k.b.a.a(SwipeCardListenerFactory.create(appModule));
        loadingSubject = k.b.a.a(LoadingSubjectFactory.create(navigationHub));
        snackSubject = k.b.a.a(SnackSubjectFactory.create(navigationHub));
        navigationEvents = k.b.a.a(NavigationEventsFactory.create(navigationHub));
        horizontalHandler = k.b.a.a(HorizontalHandlerFactory.create(navigationHub));
        fadeHandler = k.b.a.a(FadeHandlerFactory.create(navigationHub));
        eventCache = k.b.a.a(EventCacheFactory.create(navigationHub));
        slideTransition = k.b.a.a(SlideTransitionFactory.create(navigationHub));
        // Also assigns context and sharedPreferences as side effects of building keyValueStore.
        keyValueStore = k.b.a.a(KeyValueStoreFactory.create(repositoryModule, sharedPreferences = SharedPreferencesFactory.create(preferenceModule, context = ContextFactory.create(appModule))));
        // Assigns versionedPreferences, preferences, rxPreferences and accountIdPreference in one
        // expression. The cast succeeds only when create returns an AccountIdPreferenceFactory;
        // otherwise a ClassCastException is thrown during construction.
        AccountIdPreferenceFactory accountIdFactory = (AccountIdPreferenceFactory) (accountIdPreference = AccountIdPreferenceFactory.create(preferenceModule, rxPreferences = RxPreferencesFactory.create(preferenceModule, preferences = PreferencesFactory.create(preferenceModule, this.versionedPreferences = VersionedPreferencesFactory.create(preferenceModule)))));
        // Also assigns apiKeyStore, from keyValueStore and the account id factory, both set above.
        chipDnaService = k.b.a.a(ChipDnaTransactionServiceFactory.create(appModule, apiKeyStore = ApiKeyStoreFactory.create(preferenceModule, keyValueStore, accountIdFactory)));
        // The currency, tax rate and surcharge providers must exist before priceSettings is built
        // on the lines below.
        stringPreferenceByKey = CurrencyPreferenceFactory.create(preferenceModule, rxPreferences);
        taxRatePreference = TaxRatePreferenceFactory.create(preferenceModule, rxPreferences);
        SurchargePercentagePreferenceFactory surchargeFactory = (SurchargePercentagePreferenceFactory) (surchargePercentagePreference = SurchargePercentagePreferenceFactory.create(preferenceModule, rxPreferences));
        // priceSettings is assigned inside this expression, so both it and saleSubject are set
        // before anything can read them.
        saleSubject = k.b.a.a(SaleSubjectFactory.create(appModule, priceSettings = k.b.a.a(PriceSettingsFactory.create(appModule, stringPreferenceByKey, taxRatePreference, surchargeFactory))));
        // This raw m.a.a local, like the others below, is why initialize suppresses unchecked
        // warnings.
        m.a.a credentialStoreProvider = credentialStore = k.b.a.a(CredentialStoreFactory.create(repositoryModule, keyValueStore));
        // Needs accountIdPreference, apiKeyStore and credentialStore, all assigned above.
        authHeaderProvider = k.b.a.a(AuthHeaderProviderFactory.create(networkModule, accountIdPreference, apiKeyStore, credentialStoreProvider));
        navigationSubject = k.b.a.a(NavigationSubjectFactory.create(navigationHub));
        // Needs credentialStore, which is assigned just above.
        databaseHelper = k.b.a.a(TransactionDatabaseHelperFactory.create(appModule, credentialStore));
        // Builds the authorized chain in one expression, assigning retrofit, apiClient and
        // reportApi. authHeaderProvider must already be set.
        apiRequests = ApiRequestsFactory.create(networkModule, reportApi = ReportApiFactory.create(networkModule, apiClient = AuthorizedRetrofitFactory.create(networkModule, retrofit = AuthorizedClientFactory.create(networkModule, authHeaderProvider))));
        actionDatabaseHelper = k.b.a.a(ActionDatabaseHelperFactory.create(appModule));
        m.a.a chipDnaDeclinedProvider = chipDnaDeclinedTransactionDatabaseHelper = k.b.a.a(ChipDnaDeclinedTransactionDatabaseHelperFactory.create(appModule));
        // Needs databaseHelper, actionDatabaseHelper and the declined-transaction helper, all
        // assigned above.
        task = k.b.a.a(TaskFactory.create(appModule, databaseHelper, actionDatabaseHelper, chipDnaDeclinedProvider));
        // booleanPreference receives the customer vault preference. The cast passes the concrete
        // factory on to customerSyncManager.
        CustomerVaultPreferenceFactory customerVaultFactory = (CustomerVaultPreferenceFactory) (booleanPreference = CustomerVaultPreferenceFactory.create(preferenceModule, rxPreferences));
        // Must follow databaseHelper, apiRequests, task and the customer vault preference.
        customerSyncManager = k.b.a.a(CustomerSyncManagerFactory.create(networkModule, databaseHelper, apiRequests, task, accountIdPreference, customerVaultFactory));
        accountTable = k.b.a.a(AccountTableFactory.create(appModule));
        // configString and the nickname provider must be set before the service chain on the
        // following lines.
        configString = ConfigStringFactory.create(preferenceModule);
        NicknamePreferenceFactory nicknameFactory = (NicknamePreferenceFactory) (stringPreference = NicknamePreferenceFactory.create(preferenceModule, rxPreferences));
        // Builds the service chain in one expression, assigning service, client, transactionApi
        // and transactionRepository.
        TransactionRepositoryFactory transactionRepositoryFactory = (TransactionRepositoryFactory) (transactionRepository = TransactionRepositoryFactory.create(networkModule, transactionApi = TransactionApiFactory.create(networkModule, client = ServiceRetrofitFactory.create(networkModule, service = ServiceClientFactory.create(networkModule, configString, nicknameFactory, authHeaderProvider)))));
        // Needs the apiRequests field and the repository factory from the line above.
        m.a.a billingRepositoryProvider = billingRepository = k.b.a.a(BillingRepositoryFactory.create(networkModule, apiRequests, transactionRepositoryFactory));
        // Must come after customerSyncManager, accountTable, billingRepository and
        // credentialStore. currentAccount() reads this provider.
        accountSwitcher = k.b.a.a(AccountSwitcherFactory.create(repositoryModule, customerSyncManager, accountIdPreference, databaseHelper, accountTable, billingRepositoryProvider, credentialStore));
        // Also assigns integerPreference, with the cash discount preference.
        priceCalculator = k.b.a.a(PriceCalculatorFactory.create(appModule, integerPreference = CashDiscountPreferenceFactory.create(preferenceModule, rxPreferences), surchargePercentagePreference, taxRatePreference));
        transactionQueryBase = k.b.a.a(TransactionQueryBaseFactory.create(appModule));
        customerTable = k.b.a.a(CustomerTableFactory.create(appModule));
        // Needs transactionRepository, apiRequests, both database helpers and task.
        cashPaymentSource = k.b.a.a(CashPaymentSourceFactory.create(networkModule, transactionRepository, apiRequests, databaseHelper, actionDatabaseHelper, task));
        // secondaryStringPreference receives the terminal preference. The cast hands its factory
        // on to TmsUpdateServiceFactory.
        TerminalPreferenceFactory terminalFactory = (TerminalPreferenceFactory) (secondaryStringPreference = TerminalPreferenceFactory.create(preferenceModule, rxPreferences));
        // Comes last because it needs chipDnaService and the terminal factory.
        tmsUpdateService = k.b.a.a(TmsUpdateServiceFactory.create(appModule, chipDnaService, terminalFactory));
    }

    private OnboardingPairADynamoController populateOnboardingPairADynamoController(OnboardingPairADynamoController controller) {
        ViewModelInjector.injectViewModel(controller, dynamoPairModel());
        return controller;
    }

    private i.d.a.a.e_2<Boolean> customerVaultPreference() {
        return CustomerVaultPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private DynamoPairModel populateDynamoPairModel(DynamoPairModel model) {
        DynamoPairModelInjector.injectSwipeCardListener(model, swipeCardListener.get());
        return model;
    }

    private i.d.a.a.e_2<Boolean> tipEnabledPreference() {
        return TipEnabledPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    /**
     * accountViewModel() builds a new view model with its own ApiKeyStore and account preferences
     * on each injection.
     */
    private AccountController populateAccountController(AccountController controller) {
        ViewModelInjector.injectViewModel(controller, accountViewModel());
        AccountControllerBindings.injectLoadingSubject(controller, loadingSubject.get());
        AccountControllerBindings.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private OnboardingPairDeviceController populateOnboardingPairDeviceController(OnboardingPairDeviceController controller) {
        ViewModelInjector.injectViewModel(controller, bluetoothPairStep());
        DefaultPagePrefInjector.injectDefaultSalePagePreference(controller, defaultSalePagePreference());
        return controller;
    }

    private i.d.a.a.e_2<Boolean> autoReceiptPreference() {
        return AutoReceiptPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private AccountListController populateAccountListController(AccountListController controller) {
        ViewModelInjector.injectViewModel(controller, accountPresenter());
        return controller;
    }

    private BluetoothPairStep populateBluetoothPairStep(BluetoothPairStep step) {
        BluetoothStateInjector.injectChipDnaTransactionService(step, chipDnaService.get());
        BluetoothStateInjector.injectContext(step, ContextFactory.provide(appModule));
        return step;
    }

    private i.d.a.a.e_2<Integer> themePreference() {
        return ThemePreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private AccountPresenter populateAccountPresenter(AccountPresenter presenter) {
        AccountPresenterInjector.injectNavigationSubject(presenter, navigationSubject.get());
        AccountPresenterInjector.injectAccountSwitcher(presenter, accountSwitcher.get());
        AccountPresenterInjector.injectCredentialStore(presenter, credentialStore.get());
        AccountPresenterInjector.injectAccountTable(presenter, accountTable.get());
        AccountPresenterInjector.injectTransactionDatabaseHelper(presenter, databaseHelper.get());
        return presenter;
    }

    private OnboardingParentController populateOnboardingParentController(OnboardingParentController controller) {
        ViewModelInjector.injectViewModel(controller, new DefaultViewModel());
        OnboardingParentInjector.injectOnboardingPreference(controller, onboardingPreference());
        return controller;
    }

    private i.d.a.a.e_2<Integer> taxRatePreference() {
        return TaxRatePreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    /**
     * apiKeyStore() and accountPreferences() each build a separate ApiKeyStore for this call. Both
     * read the shared keyValueStore.
     */
    private AccountViewModel populateAccountViewModel(AccountViewModel viewModel) {
        AccountViewModelInjector.injectLoginApiRequests(viewModel, loginApiRequests());
        AccountViewModelInjector.injectAccountPreferences(viewModel, accountPreferences());
        AccountViewModelInjector.injectSnackSubject(viewModel, snackSubject.get());
        AccountViewModelInjector.injectCustomerSyncManager(viewModel, customerSyncManager.get());
        AccountViewModelInjector.injectAccountSwitcher(viewModel, accountSwitcher.get());
        AccountViewModelInjector.injectAccountTable(viewModel, accountTable.get());
        AccountViewModelInjector.injectContext(viewModel, ContextFactory.provide(appModule));
        AccountViewModelInjector.injectApiKeyStore(viewModel, apiKeyStore());
        AccountViewModelInjector.injectCredentialStore(viewModel, credentialStore.get());
        AccountViewModelInjector.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        AccountViewModelInjector.injectPasscodePreference(viewModel, passcodePreference());
        AccountViewModelInjector.injectAccountIdPreference(viewModel, accountIdPreference());
        return viewModel;
    }

    private OnboardingTaxController populateOnboardingTaxController(OnboardingTaxController controller) {
        ViewModelInjector.injectViewModel(controller, new OnboardingTaxViewModel());
        OnboardingTaxInjector.injectTaxRatePreference(controller, taxRatePreference());
        return controller;
    }

    private i.d.a.a.e_2<Integer> surchargePercentagePreference() {
        return SurchargePercentagePreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private AddSubscriptionController populateAddSubscriptionController(AddSubscriptionController controller) {
        ViewModelInjector.injectViewModel(controller, subscriptionFormViewModel());
        AddSubscriptionInjector.injectResources(controller, ResourcesFactory.provide(appModule));
        AddSubscriptionInjector.injectSnackSubject(controller, snackSubject.get());
        AddSubscriptionInjector.injectLoadingSubject(controller, loadingSubject.get());
        AddSubscriptionInjector.injectEventCache(controller, eventCache.get());
        return controller;
    }

    /**
     * Uses salePreferences(), which shares saleSubject and priceSettings with the sale screens.
     */
    private PaymentApprovedController populatePaymentApprovedController(PaymentApprovedController controller) {
        ViewModelInjector.injectViewModel(controller, salePreferences());
        PaymentApprovedControllerInjector.injectAutoReceiptPreference(controller, autoReceiptPreference());
        PaymentApprovedControllerInjector.injectAccountSwitcher(controller, accountSwitcher.get());
        PaymentApprovedControllerInjector.injectLoadingSubject(controller, loadingSubject.get());
        PaymentApprovedControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        PaymentApprovedControllerInjector.injectFadeHandler(controller, fadeHandler.get());
        PaymentApprovedControllerInjector.injectCustomerSyncManager(controller, customerSyncManager.get());
        PaymentApprovedControllerInjector.injectTransactionDatabaseHelper(controller, databaseHelper.get());
        return controller;
    }

    private i.d.a.a.e_2<Integer> saleModePreference() {
        return SaleModePreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private SubscriptionFormViewModel populateSubscriptionFormViewModel(SubscriptionFormViewModel viewModel) {
        SubscriptionFormInjector.injectBillingRepository(viewModel, billingRepository.get());
        SubscriptionFormInjector.injectRequiredFields(viewModel, requiredFields());
        return viewModel;
    }

    private SalePreferences populateSalePreferences(SalePreferences salePreferences) {
        SalePreferencesInjector.injectSaleSubject(salePreferences, saleSubject.get());
        SalePreferencesInjector.injectPriceSettings(salePreferences, priceSettings.get());
        return salePreferences;
    }

    /**
     * The only way to obtain a component. All four modules must be set before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    private i.d.a.a.e_2<Integer> defaultSalePagePreference() {
        return DefaultSalePagePreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private CaptureController populateCaptureController(CaptureController controller) {
        ViewModelInjector.injectViewModel(controller, captureViewModel());
        CaptureControllerInjector.injectSnackSubject(controller, snackSubject.get());
        CaptureControllerInjector.injectLoadingSubject(controller, loadingSubject.get());
        return controller;
    }

    private ReceiptController populateReceiptController(ReceiptController controller) {
        ViewModelInjector.injectViewModel(controller, receiptViewModel());
        ReceiptControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        ReceiptControllerInjector.injectLoadingSubject(controller, loadingSubject.get());
        ReceiptControllerInjector.injectSnackSubject(controller, snackSubject.get());
        ReceiptControllerInjector.injectCurrentAccount(controller, currentAccount());
        ReceiptControllerInjector.injectAutoReceiptPreference(controller, autoReceiptPreference());
        return controller;
    }

    private AccountPresenter accountPresenter() {
        return populateAccountPresenter(AccountPresenterProvider.newInstance());
    }

    private i.d.a.a.e_2<Integer> cashDiscountPreference() {
        return CashDiscountPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    /**
     * transactionRepository() rebuilds the service chain, whereas the database helpers and
     * chipDnaService are shared.
     */
    private CaptureViewModel populateCaptureViewModel(CaptureViewModel viewModel) {
        CurrencyViewModelSetters.injectResources(viewModel, ResourcesFactory.provide(appModule));
        CurrencyViewModelSetters.injectCurrencyPreference(viewModel, currencyPreference());
        CaptureViewModelInjector.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        CaptureViewModelInjector.injectTransactionRepository(viewModel, transactionRepository());
        CaptureViewModelInjector.injectChipDnaTransactionService(viewModel, chipDnaService.get());
        CaptureViewModelInjector.injectActionDatabaseHelper(viewModel, actionDatabaseHelper.get());
        return viewModel;
    }

    /**
     * Draws on both the per-call merchantDefinedFields(), which reads currentAccount(), and the
     * shared accountTable and customerSyncManager.
     */
    private ReceiptViewModel populateReceiptViewModel(ReceiptViewModel viewModel) {
        ReceiptViewModelInjector.injectAccountIdPreference(viewModel, accountIdPreference());
        ReceiptViewModelInjector.injectAccountTable(viewModel, accountTable.get());
        ReceiptViewModelInjector.injectSurchargeLabelPreference(viewModel, surchargeLabelPreference());
        ReceiptViewModelInjector.injectCustomerSyncManager(viewModel, customerSyncManager.get());
        ReceiptViewModelInjector.injectSnackSubject(viewModel, snackSubject.get());
        ReceiptViewModelInjector.injectLoadingSubject(viewModel, loadingSubject.get());
        ReceiptViewModelInjector.injectTransactionRepository(viewModel, transactionRepository());
        ReceiptViewModelInjector.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        ReceiptViewModelInjector.injectActionDatabaseHelper(viewModel, actionDatabaseHelper.get());
        ReceiptViewModelInjector.injectTransactionQueryBase(viewModel, transactionQueryBase.get());
        ReceiptViewModelInjector.injectResources(viewModel, ResourcesFactory.provide(appModule));
        ReceiptViewModelInjector.injectContext(viewModel, ContextFactory.provide(appModule));
        ReceiptViewModelInjector.injectMerchantDefinedFields(viewModel, merchantDefinedFields());
        return viewModel;
    }

    private AccountViewModel accountViewModel() {
        return populateAccountViewModel(AccountViewModelFactory.newInstance());
    }

    /**
     * A new wrapper on each call. The field of the same name is a provider used only by factories
     * in initialize.
     */
    private i.d.a.a.e_2<Long> accountIdPreference() {
        return AccountIdPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private CashChangeOwedController populateCashChangeOwedController(CashChangeOwedController controller) {
        ViewModelInjector.injectViewModel(controller, cashChangeOwedViewModel());
        CashChangeOwedControllerInjector.injectFadeHandler(controller, fadeHandler.get());
        CashChangeOwedControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        return controller;
    }

    private RefundController populateRefundController(RefundController controller) {
        ViewModelInjector.injectViewModel(controller, refundViewModel());
        RefundControllerFields.injectSnackSubject(controller, snackSubject.get());
        RefundControllerFields.injectLoadingSubject(controller, loadingSubject.get());
        return controller;
    }

    private SubscriptionFormViewModel subscriptionFormViewModel() {
        return populateSubscriptionFormViewModel(SubscriptionFormViewModelProvider.newInstance());
    }

    private i.d.a.a.e_2<String> mainSettingPreference() {
        return MainSettingPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private CashReceivedController populateCashReceivedController(CashReceivedController controller) {
        ViewModelInjector.injectViewModel(controller, cashPaymentViewModel());
        CashReceivedControllerSubjects.injectLoadingSubject(controller, loadingSubject.get());
        CashReceivedControllerSubjects.injectNavigationSubject(controller, navigationSubject.get());
        return controller;
    }

    private RefundViewModel populateRefundViewModel(RefundViewModel viewModel) {
        CurrencyViewModelSetters.injectResources(viewModel, ResourcesFactory.provide(appModule));
        CurrencyViewModelSetters.injectCurrencyPreference(viewModel, currencyPreference());
        RefundViewModelInjector.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        RefundViewModelInjector.injectActionDatabaseHelper(viewModel, actionDatabaseHelper.get());
        RefundViewModelInjector.injectTransactionQueryBase(viewModel, transactionQueryBase.get());
        RefundViewModelInjector.injectTransactionRepository(viewModel, transactionRepository());
        return viewModel;
    }

    /**
     * Reads keyValueStore.get() and a new accountIdPreference() on each call.
     */
    private ApiKeyStore apiKeyStore() {
        return ApiKeyStoreFactory.provide(preferenceModule, keyValueStore.get(), accountIdPreference());
    }

    private i.d.a.a.e_2<String> terminalPreference() {
        return TerminalPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private CashPaymentViewModel populateCashPaymentViewModel(CashPaymentViewModel viewModel) {
        CurrencyViewModelSetters.injectResources(viewModel, ResourcesFactory.provide(appModule));
        CurrencyViewModelSetters.injectCurrencyPreference(viewModel, currencyPreference());
        return viewModel;
    }

    /**
     * Shares saleTipViewModel() with populateCashTipController. Each injection still gets its own
     * instance.
     */
    private SaleNoSignatureController populateSaleNoSignatureController(SaleNoSignatureController controller) {
        ViewModelInjector.injectViewModel(controller, saleTipViewModel());
        TipFieldSetters.injectSnackSubject(controller, snackSubject.get());
        TipFieldSetters.injectNavigationSubject(controller, navigationSubject.get());
        TipFieldSetters.injectResources(controller, ResourcesFactory.provide(appModule));
        TipFieldSetters.injectTipEnabledPreference(controller, tipEnabledPreference());
        SaleNoSignatureProcessorSetter.injectCurrentAccount(controller, currentAccount());
        return controller;
    }

    private ReportApi authorizedReportApi() {
        return ReportApiFactory.provide(networkModule, authorizedRetrofit());
    }

    private i.d.a.a.e_2<String> nicknamePreference() {
        return NicknamePreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private CashSaleSummaryController populateCashSaleSummaryController(CashSaleSummaryController controller) {
        ViewModelInjector.injectViewModel(controller, summaryPresenter());
        CashSaleSummaryInjector.injectNavigationSubject(controller, navigationSubject.get());
        CashSaleSummaryInjector.injectShowSummaryPreference(controller, showSummaryPreference());
        CashSaleSummaryInjector.injectTipEnabledPreference(controller, tipEnabledPreference());
        CashSaleSummaryInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    /**
     * Makes the same TipScreenBinder calls as populateSaleSignatureViewModel. Keep the two lists
     * in step.
     */
    private SaleTipViewModel populateSaleTipViewModel(SaleTipViewModel viewModel) {
        CurrencyViewModelSetters.injectResources(viewModel, ResourcesFactory.provide(appModule));
        CurrencyViewModelSetters.injectCurrencyPreference(viewModel, currencyPreference());
        TipScreenBinder.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        TipScreenBinder.injectTransactionRepository(viewModel, transactionRepository());
        TipScreenBinder.injectApiRequests(viewModel, apiRequests());
        TipScreenBinder.injectLoadingSubject(viewModel, loadingSubject.get());
        TipScreenBinder.injectSnackSubject(viewModel, snackSubject.get());
        TipScreenBinder.injectSaleSubject(viewModel, saleSubject.get());
        TipScreenBinder.injectTipEnabledPreference(viewModel, tipEnabledPreference());
        TipScreenBinder.injectActionDatabaseHelper(viewModel, actionDatabaseHelper.get());
        TipScreenBinder.injectTask(viewModel, task.get());
        return viewModel;
    }

    private CaptureViewModel captureViewModel() {
        return populateCaptureViewModel(CaptureViewModelFactory.newInstance());
    }

    private i.d.a.a.e_2<String> currencyPreference() {
        return CurrencyPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    /**
     * The SaleSummaryInjector calls match populateSaleSummaryPresenter. The cash-specific inputs
     * are the cash discount preference and cashRequiredFields().
     */
    private SummaryPresenter populateSummaryPresenter(SummaryPresenter presenter) {
        SaleSummaryInjector.injectSaleSubject(presenter, saleSubject.get());
        SaleSummaryInjector.injectSwipeCardListener(presenter, swipeCardListener.get());
        SaleSummaryInjector.injectResources(presenter, ResourcesFactory.provide(appModule));
        SaleSummaryInjector.injectCustomerVaultPreference(presenter, customerVaultPreference());
        SaleSummaryInjector.injectSurchargePercentagePreference(presenter, surchargePercentagePreference());
        SaleSummaryInjector.injectSurchargeLabelPreference(presenter, surchargeLabelPreference());
        SummaryPresenterInjector.injectCashDiscountPreference(presenter, cashDiscountPreference());
        SummaryPresenterInjector.injectPriceCalculator(presenter, priceCalculator.get());
        SummaryPresenterInjector.injectCashRequiredFields(presenter, cashRequiredFields());
        return presenter;
    }

    private SaleSignatureController populateSaleSignatureController(SaleSignatureController controller) {
        ViewModelInjector.injectViewModel(controller, saleSignatureViewModel());
        TipFieldSetters.injectSnackSubject(controller, snackSubject.get());
        TipFieldSetters.injectNavigationSubject(controller, navigationSubject.get());
        TipFieldSetters.injectResources(controller, ResourcesFactory.provide(appModule));
        TipFieldSetters.injectTipEnabledPreference(controller, tipEnabledPreference());
        SaleSignatureProcessorSetter.injectCurrentAccount(controller, currentAccount());
        return controller;
    }

    /**
     * Constructed directly, with no populate step.
     */
    private CashChangeOwedViewModel cashChangeOwedViewModel() {
        return new CashChangeOwedViewModel(ResourcesFactory.provide(appModule), currencyPreference());
    }

    private i.d.a.a.e_2<String> passcodePreference() {
        return PasscodePreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private CashTipController populateCashTipController(CashTipController controller) {
        ViewModelInjector.injectViewModel(controller, saleTipViewModel());
        TipFieldSetters.injectSnackSubject(controller, snackSubject.get());
        TipFieldSetters.injectNavigationSubject(controller, navigationSubject.get());
        TipFieldSetters.injectResources(controller, ResourcesFactory.provide(appModule));
        TipFieldSetters.injectTipEnabledPreference(controller, tipEnabledPreference());
        CashTipProcessorSetter.injectCurrentAccount(controller, currentAccount());
        return controller;
    }

    private SaleSignatureViewModel populateSaleSignatureViewModel(SaleSignatureViewModel viewModel) {
        CurrencyViewModelSetters.injectResources(viewModel, ResourcesFactory.provide(appModule));
        CurrencyViewModelSetters.injectCurrencyPreference(viewModel, currencyPreference());
        TipScreenBinder.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        TipScreenBinder.injectTransactionRepository(viewModel, transactionRepository());
        TipScreenBinder.injectApiRequests(viewModel, apiRequests());
        TipScreenBinder.injectLoadingSubject(viewModel, loadingSubject.get());
        TipScreenBinder.injectSnackSubject(viewModel, snackSubject.get());
        TipScreenBinder.injectSaleSubject(viewModel, saleSubject.get());
        TipScreenBinder.injectTipEnabledPreference(viewModel, tipEnabledPreference());
        TipScreenBinder.injectActionDatabaseHelper(viewModel, actionDatabaseHelper.get());
        TipScreenBinder.injectTask(viewModel, task.get());
        return viewModel;
    }

    /**
     * A new calculator on each call, given only resources.
     */
    private CashAmountCalculator cashAmountCalculator() {
        return new CashAmountCalculator(ResourcesFactory.provide(appModule));
    }

    private i.d.a.a.e_2<String> surchargeLabelPreference() {
        return SurchargeLabelPreferenceFactory.provide(preferenceModule, rxPreferences());
    }

    private ChipDnaTransactionController populateChipDnaTransactionController(ChipDnaTransactionController controller) {
        ViewModelInjector.injectViewModel(controller, chipDnaViewModel());
        ChipDnaControllerSetters.injectLoadingSubject(controller, loadingSubject.get());
        ChipDnaControllerSetters.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private CardSaleSummaryController2 populateCardSaleSummaryController2(CardSaleSummaryController2 controller) {
        ViewModelInjector.injectViewModel(controller, saleSummaryState());
        CardSaleSummaryController2Injector.injectSnackSubject(controller, snackSubject.get());
        CardSaleSummaryController2Injector.injectLoadingSubject(controller, loadingSubject.get());
        CardSaleSummaryController2Injector.injectNavigationSubject(controller, navigationSubject.get());
        CardSaleSummaryController2Injector.injectShowSummaryPreference(controller, showSummaryPreference());
        return controller;
    }

    /**
     * Its dependencies go in through newInstance arguments; the populate step then adds only the
     * currency setters.
     */
    private CashPaymentViewModel cashPaymentViewModel() {
        return populateCashPaymentViewModel(CashPaymentViewModelFactory.newInstance(saleSubject.get(), priceSettings.get(), cashPaymentSource.get(), ContextFactory.provide(appModule), cashAmountCalculator()));
    }

    private q.u authorizedRetrofit() {
        return AuthorizedRetrofitFactory.provide(networkModule, authorizedClient());
    }

    /**
     * The widest injection here. It combines the shared sale, price, database, task and ChipDna
     * providers with the per-call preferences and API chains.
     */
    private ChipDnaViewModel populateChipDnaViewModel(ChipDnaViewModel viewModel) {
        ChipDnaInjector.injectTerminalPreference(viewModel, terminalPreference());
        ChipDnaInjector.injectTipEnabledPreference(viewModel, tipEnabledPreference());
        ChipDnaInjector.injectShowSummaryPreference(viewModel, showSummaryPreference());
        ChipDnaInjector.injectPriceSettings(viewModel, priceSettings.get());
        ChipDnaInjector.injectApiRequests(viewModel, apiRequests());
        ChipDnaInjector.injectTransactionRepository(viewModel, transactionRepository());
        ChipDnaInjector.injectChipDnaTransactionService(viewModel, chipDnaService.get());
        ChipDnaInjector.injectSaleSubject(viewModel, saleSubject.get());
        ChipDnaInjector.injectContext(viewModel, ContextFactory.provide(appModule));
        ChipDnaInjector.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        ChipDnaInjector.injectActionDatabaseHelper(viewModel, actionDatabaseHelper.get());
        ChipDnaInjector.injectChipDnaDeclinedTransactionDatabaseHelper(viewModel, chipDnaDeclinedTransactionDatabaseHelper.get());
        ChipDnaInjector.injectTask(viewModel, task.get());
        return viewModel;
    }

    /**
     * processorAvailable() reads currentAccount(), so this controller depends on accountSwitcher.
     */
    private SaleSummaryParentController populateSaleSummaryParentController(SaleSummaryParentController controller) {
        ViewModelInjector.injectViewModel(controller, new DefaultViewModel());
        SaleSummaryParentControllerInjector.injectDefaultSalePagePreference(controller, defaultSalePagePreference());
        SaleSummaryParentControllerInjector.injectSaleModePreference(controller, saleModePreference());
        SaleSummaryParentControllerInjector.injectSaleSubject(controller, saleSubject.get());
        SaleSummaryParentControllerInjector.injectPriceCalculator(controller, priceCalculator.get());
        SaleSummaryParentControllerInjector.injectProcessorAvailable(controller, processorAvailable());
        return controller;
    }

    private SummaryPresenter summaryPresenter() {
        return populateSummaryPresenter(SummaryPresenterFactory.newInstance());
    }

    /**
     * The license chain uses LicenseClientFactory. The local copy passes one module to both
     * factories.
     */
    private q.u licenseRetrofit() {
        NetworkModule networkModule = this.networkModule;
        return LicenseRetrofitFactory.provide(networkModule, LicenseClientFactory.provide(networkModule));
    }

    private CreateCustomerController populateCreateCustomerController(CreateCustomerController controller) {
        ViewModelInjector.injectViewModel(controller, createCustomerViewModel());
        CreateCustomerBindings.injectLoadingSubject(controller, loadingSubject.get());
        CreateCustomerBindings.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private SaleSummaryState populateSaleSummaryState(SaleSummaryState state) {
        SaleSummaryInjector.injectSaleSubject(state, saleSubject.get());
        SaleSummaryInjector.injectSwipeCardListener(state, swipeCardListener.get());
        SaleSummaryInjector.injectResources(state, ResourcesFactory.provide(appModule));
        SaleSummaryInjector.injectCustomerVaultPreference(state, customerVaultPreference());
        SaleSummaryInjector.injectSurchargePercentagePreference(state, surchargePercentagePreference());
        SaleSummaryInjector.injectSurchargeLabelPreference(state, surchargeLabelPreference());
        return state;
    }

    private ChipDnaViewModel chipDnaViewModel() {
        return populateChipDnaViewModel(ChipDnaViewModelFactory.newInstance());
    }

    /**
     * The login chain uses LoginClientFactory, with no header provider.
     */
    private q.u loginRetrofit() {
        NetworkModule networkModule = this.networkModule;
        return LoginRetrofitFactory.provide(networkModule, LoginClientFactory.provide(networkModule));
    }

    /**
     * Receives both requiredFields() and cashRequiredFields(), each derived from processors() for
     * this call.
     */
    private CreateCustomerViewModel populateCreateCustomerViewModel(CreateCustomerViewModel viewModel) {
        CreateCustomerViewModelInjector.injectTransactionRepository(viewModel, transactionRepository());
        CreateCustomerViewModelInjector.injectSaleSubject(viewModel, saleSubject.get());
        CreateCustomerViewModelInjector.injectCurrentAccount(viewModel, currentAccount());
        CreateCustomerViewModelInjector.injectRequiredFields(viewModel, requiredFields());
        CreateCustomerViewModelInjector.injectCashRequiredFields(viewModel, cashRequiredFields());
        return viewModel;
    }

    private SecurityController populateSecurityController(SecurityController controller) {
        ViewModelInjector.injectViewModel(controller, passwordViewModel());
        return controller;
    }

    private CreateCustomerViewModel createCustomerViewModel() {
        return populateCreateCustomerViewModel(CreateCustomerViewModelFactory.newInstance());
    }

    /**
     * Built on serviceClient() on each call, so every transactionRepository() call also rebuilds
     * the client.
     */
    private q.u serviceRetrofit() {
        return ServiceRetrofitFactory.provide(networkModule, serviceClient());
    }

    private CreditController populateCreditController(CreditController controller) {
        ViewModelInjector.injectViewModel(controller, creditPresenter());
        SaleEntryControllerInjector.injectSwipeCardListener(controller, swipeCardListener.get());
        SaleEntryControllerInjector.injectSaleSubject(controller, saleSubject.get());
        SaleEntryControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        SaleEntryControllerInjector.injectSaleModePreference(controller, saleModePreference());
        return controller;
    }

    private PasswordViewModel populatePasswordViewModel(PasswordViewModel viewModel) {
        PasswordViewModelInjector.injectPasscodePreference(viewModel, passcodePreference());
        PasswordViewModelInjector.injectPasscodeEnabledPreference(viewModel, passcodeEnabledPreference());
        return viewModel;
    }

    private CreditPresenter creditPresenter() {
        return populateCreditPresenter(CreditPresenterFactory.newInstance());
    }

    private AccountsViewModel accountsViewModel() {
        return populateAccountsViewModel(AccountsViewModelFactory.newInstance());
    }

    private CreditPresenter populateCreditPresenter(CreditPresenter presenter) {
        CurrencyViewModelSetters.injectResources(presenter, ResourcesFactory.provide(appModule));
        CurrencyViewModelSetters.injectCurrencyPreference(presenter, currencyPreference());
        return presenter;
    }

    private SelectRecurringPlanController populateSelectRecurringPlanController(SelectRecurringPlanController controller) {
        ViewModelInjector.injectViewModel(controller, recurringPlansPresenter());
        SelectRecurringPlanInjector.injectResources(controller, ResourcesFactory.provide(appModule));
        SelectRecurringPlanInjector.injectNavigationSubject(controller, navigationSubject.get());
        SelectRecurringPlanInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private CustomerDetailViewModel customerDetailViewModel() {
        return populateCustomerDetailViewModel(CustomerDetailViewModelProvider.newInstance());
    }

    private AccountSettingsViewModel accountSettingsViewModel() {
        return populateAccountSettingsViewModel(AccountSettingsViewModelFactory.newInstance());
    }

    private CustomerDetailController populateCustomerDetailController(CustomerDetailController controller) {
        ViewModelInjector.injectViewModel(controller, customerDetailViewModel());
        CustomerDetailBindings.injectLoadingSubject(controller, loadingSubject.get());
        CustomerDetailBindings.injectSnackSubject(controller, snackSubject.get());
        CustomerDetailBindings.injectTransactionDatabaseHelper(controller, databaseHelper.get());
        return controller;
    }

    private RecurringPlansPresenter populateRecurringPlansPresenter(RecurringPlansPresenter presenter) {
        RecurringPlansPresenterInjector.injectBillingRepository(presenter, billingRepository.get());
        return presenter;
    }

    private CustomerListViewModel customerListViewModel() {
        return populateCustomerListViewModel(CustomerListViewModelProvider.newInstance());
    }

    private SaleViewModel saleViewModel() {
        return populateSaleViewModel(SaleViewModelFactory.newInstance());
    }

    private CustomerDetailViewModel populateCustomerDetailViewModel(CustomerDetailViewModel viewModel) {
        CustomerDetailViewModelInjector.injectCustomerTable(viewModel, customerTable.get());
        CustomerDetailViewModelInjector.injectTransactionRepository(viewModel, transactionRepository());
        CustomerDetailViewModelInjector.injectTransactionDatabaseHelper(viewModel, databaseHelper.get());
        CustomerDetailViewModelInjector.injectRequiredFields(viewModel, requiredFields());
        return viewModel;
    }

    private SelectTaxController populateSelectTaxController(SelectTaxController controller) {
        ViewModelInjector.injectViewModel(controller, saleTaxViewModel());
        SelectTaxControllerInjector.injectCurrentAccount(controller, currentAccount());
        return controller;
    }

    private DefaultSalePagePresenter defaultSalePagePresenter() {
        return populateDefaultSalePagePresenter(DefaultSalePagePresenterFactory.newInstance());
    }

    private NickNameOnboardingStep nickNameOnboardingStep() {
        return populateNickNameOnboardingStep(NickNameStepFactory.newInstance());
    }

    private CustomersController populateCustomersController(CustomersController controller) {
        ViewModelInjector.injectViewModel(controller, customerListViewModel());
        CustomersControllerInjector.injectCustomerSyncManager(controller, customerSyncManager.get());
        CustomersControllerInjector.injectCustomersTabPreference(controller, customersTabPreference());
        CustomersControllerInjector.injectTransactionDatabaseHelper(controller, databaseHelper.get());
        return controller;
    }

    private SaleTaxViewModel populateSaleTaxViewModel(SaleTaxViewModel viewModel) {
        SaleTaxViewModelInjector.injectSaleSubject(viewModel, saleSubject.get());
        return viewModel;
    }

    private TransactionSurchargeViewModel transactionSurchargeViewModel() {
        return populateTransactionSurchargeViewModel(TransactionSurchargeViewModelFactory.newInstance());
    }

    private DynamoPairModel dynamoPairModel() {
        return populateDynamoPairModel(DynamoPairModelFactory.newInstance());
    }

    private CustomerListViewModel populateCustomerListViewModel(CustomerListViewModel viewModel) {
        CustomerListViewModelInjector.injectSaleSubject(viewModel, saleSubject.get());
        CustomerListViewModelInjector.injectNavigationSubject(viewModel, navigationSubject.get());
        CustomerListViewModelInjector.injectRequiredFields(viewModel, requiredFields());
        return viewModel;
    }

    private SettingsAppearanceController populateSettingsAppearanceController(SettingsAppearanceController controller) {
        ViewModelInjector.injectViewModel(controller, appearanceViewModel());
        return controller;
    }

    /**
     * Reads accountSwitcher.get(). Every processor, required field and merchant defined field
     * method depends on this.
     */
    private l.a.h<Account> currentAccount() {
        return CurrentAccountFactory.provide(repositoryModule, accountSwitcher.get());
    }

    private BluetoothPairStep bluetoothPairStep() {
        return populateBluetoothPairStep(BluetoothPairStepFactory.newInstance());
    }

    private DefaultSalePageController populateDefaultSalePageController(DefaultSalePageController controller) {
        ViewModelInjector.injectViewModel(controller, defaultSalePagePresenter());
        DefaultSalePageControllerInjector.injectDefaultSalePagePreference(controller, defaultSalePagePreference());
        return controller;
    }

    private AppearanceViewModel populateAppearanceViewModel(AppearanceViewModel viewModel) {
        AppearancePreferenceInjector.injectThemePreference(viewModel, themePreference());
        return viewModel;
    }

    /**
     * Built from currentAccount() on each call, and is the source for processorAvailable(),
     * requiredFields() and cashRequiredFields().
     */
    private l.a.h<List<Processor>> processors() {
        return ProcessorsFactory.provide(repositoryModule, currentAccount());
    }

    private SalePreferences salePreferences() {
        return populateSalePreferences(SalePreferencesFactory.newInstance());
    }

    private DefaultSalePagePresenter populateDefaultSalePagePresenter(DefaultSalePagePresenter presenter) {
        DefaultSalePagePresenterInjector.injectDefaultSalePagePreference(presenter, defaultSalePagePreference());
        return presenter;
    }

    private SettingsCashDiscountController populateSettingsCashDiscountController(SettingsCashDiscountController controller) {
        ViewModelInjector.injectViewModel(controller, cashDiscountViewModel());
        return controller;
    }

    /**
     * Built from currentAccount() on each call. It is read by the merchant field and receipt view
     * models.
     */
    private l.a.h<List<ProfileMerchantDefinedField>> merchantDefinedFields() {
        return MerchantDefinedFieldsFactory.provide(repositoryModule, currentAccount());
    }

    private TransactionApi transactionApi() {
        return TransactionApiFactory.provide(networkModule, serviceRetrofit());
    }

    private EditTransactionSurchargeController populateEditTransactionSurchargeController(EditTransactionSurchargeController controller) {
        ViewModelInjector.injectViewModel(controller, transactionSurchargeViewModel());
        return controller;
    }

    private CashDiscountViewModel populateCashDiscountViewModel(CashDiscountViewModel viewModel) {
        CashDiscountPreferenceInjector.injectCashDiscountPreference(viewModel, cashDiscountPreference());
        return viewModel;
    }

    /**
     * A per-call authorized chain that goes through authorizedReportApi, authorizedRetrofit and
     * authorizedClient. The apiRequests field is a separate provider.
     */
    private ApiRequests apiRequests() {
        return ApiRequestsFactory.provide(networkModule, authorizedReportApi());
    }

    /**
     * Rebuilds transactionApi, serviceRetrofit and serviceClient on each call.
     */
    private TransactionRepository transactionRepository() {
        return TransactionRepositoryFactory.provide(networkModule, transactionApi());
    }

    private TransactionSurchargeViewModel populateTransactionSurchargeViewModel(TransactionSurchargeViewModel viewModel) {
        TransactionSurchargeSetters.injectCurrentAccount(viewModel, currentAccount());
        TransactionSurchargeSetters.injectSaleSubject(viewModel, saleSubject.get());
        return viewModel;
    }

    /**
     * Receives eleven preference wrappers and currentAccount(), all built for this call.
     */
    private SettingsController populateSettingsController(SettingsController controller) {
        ViewModelInjector.injectViewModel(controller, paymentSettingsPresenter());
        SettingsControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        SettingsControllerInjector.injectCustomersTabPreference(controller, customersTabPreference());
        SettingsControllerInjector.injectCustomerVaultPreference(controller, customerVaultPreference());
        SettingsControllerInjector.injectPasscodeLockPreference(controller, passcodeLockPreference());
        SettingsControllerInjector.injectSignaturePreference(controller, signaturePreference());
        SettingsControllerInjector.injectTipEnabledPreference(controller, tipEnabledPreference());
        SettingsControllerInjector.injectAutoReceiptPreference(controller, autoReceiptPreference());
        SettingsControllerInjector.injectNicknamePreference(controller, nicknamePreference());
        SettingsControllerInjector.injectShowSummaryPreference(controller, showSummaryPreference());
        SettingsControllerInjector.injectDefaultSalePagePreference(controller, defaultSalePagePreference());
        SettingsControllerInjector.injectTaxEnabledPreference(controller, taxEnabledPreference());
        SettingsControllerInjector.injectCurrentAccount(controller, currentAccount());
        return controller;
    }

    private HistoryProvider historyProvider() {
        return populateHistoryProvider(HistoryProviderFactory.newInstance());
    }

    /**
     * Built from rxPreferences() and apiKeyStore() on each call.
     */
    private PreferenceModule.AccountPreferences accountPreferences() {
        return AccountPreferencesFactory.provide(preferenceModule, rxPreferences(), apiKeyStore());
    }

    private HelpController populateHelpController(HelpController controller) {
        ViewModelInjector.injectViewModel(controller, new DefaultViewModel());
        HelpControllerNavigatorSetter.injectNavigationSubject(controller, navigationSubject.get());
        return controller;
    }

    private SettingsCurrencyController populateSettingsCurrencyController(SettingsCurrencyController controller) {
        ViewModelInjector.injectViewModel(controller, currencyPresenter());
        return controller;
    }

    private LicenseApi licenseApi() {
        return LicenseApiFactory.provide(networkModule, licenseRetrofit());
    }

    private ReceiptViewModel receiptViewModel() {
        return populateReceiptViewModel(ReceiptViewModelFactory.newInstance());
    }

    private HistoryListController populateHistoryListController(HistoryListController controller) {
        ViewModelInjector.injectViewModel(controller, historyProvider());
        HistoryListControllerInjector.injectCustomerSyncManager(controller, customerSyncManager.get());
        HistoryListControllerInjector.injectLoadingSubject(controller, loadingSubject.get());
        HistoryListControllerInjector.injectSnackSubject(controller, snackSubject.get());
        HistoryListControllerInjector.injectTransactionDatabaseHelper(controller, databaseHelper.get());
        HistoryListControllerInjector.injectHorizontalHandler(controller, horizontalHandler.get());
        return controller;
    }

    private CurrencyPresenter populateCurrencyPresenter(CurrencyPresenter presenter) {
        CurrencyPresenterBinder.injectCurrencyPreference(presenter, currencyPreference());
        return presenter;
    }

    /**
     * Like every inject method below, this only delegates to its populate method and discards the
     * returned object.
     */
    @Override
    public void injectCashSaleSummaryController(CashSaleSummaryController controller) {
        populateCashSaleSummaryController(controller);
    }

    @Override
    public void injectSubscriptionDetailController(SubscriptionDetailController controller) {
        populateSubscriptionDetailController(controller);
    }

    @Override
    public void injectCashChangeOwedController(CashChangeOwedController controller) {
        populateCashChangeOwedController(controller);
    }

    @Override
    public void injectCreateCustomerController(CreateCustomerController controller) {
        populateCreateCustomerController(controller);
    }

    @Override
    public void injectSettingsNickController(SettingsNickController controller) {
        populateSettingsNickController(controller);
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
        populateMainActivity(activity);
    }

    @Override
    public void injectCustomerDetailController(CustomerDetailController controller) {
        populateCustomerDetailController(controller);
    }

    @Override
    public void injectNewSaleController(NewSaleController controller) {
        populateNewSaleController(controller);
    }

    @Override
    public void injectSettingsAppearanceController(SettingsAppearanceController controller) {
        populateSettingsAppearanceController(controller);
    }

    @Override
    public void injectOnboardingParentController(OnboardingParentController controller) {
        populateOnboardingParentController(controller);
    }

    @Override
    public void injectSettingsController(SettingsController controller) {
        populateSettingsController(controller);
    }

    @Override
    public void injectHistoryListController(HistoryListController controller) {
        populateHistoryListController(controller);
    }

    @Override
    public void injectCardSaleSummaryController(CardSaleSummaryController controller) {
        populateCardSaleSummaryController(controller);
    }

    @Override
    public void injectTMSUpdateController(TMSUpdateController controller) {
        populateTMSUpdateController(controller);
    }

    @Override
    public void injectCashReceivedController(CashReceivedController controller) {
        populateCashReceivedController(controller);
    }

    @Override
    public void injectSelectRecurringPlanController(SelectRecurringPlanController controller) {
        populateSelectRecurringPlanController(controller);
    }

    @Override
    public void injectChipDnaTransactionController(ChipDnaTransactionController controller) {
        populateChipDnaTransactionController(controller);
    }

    @Override
    public void injectPaymentApprovedController(PaymentApprovedController controller) {
        populatePaymentApprovedController(controller);
    }

    @Override
    public void injectReceiptController(ReceiptController controller) {
        populateReceiptController(controller);
    }

    @Override
    public void injectAccountController(AccountController controller) {
        populateAccountController(controller);
    }

    @Override
    public void injectEditTransactionSurchargeController(EditTransactionSurchargeController controller) {
        populateEditTransactionSurchargeController(controller);
    }

    @Override
    public void injectSelectTaxController(SelectTaxController controller) {
        populateSelectTaxController(controller);
    }

    @Override
    public void injectMainApplication(MainApplication application) {
        populateMainApplication(application);
    }

    @Override
    public void injectMerchantDefinedFieldsController(MerchantDefinedFieldsController controller) {
        populateMerchantDefinedFieldsController(controller);
    }

    @Override
    public void injectSubscriptionsController(SubscriptionsController controller) {
        populateSubscriptionsController(controller);
    }

    @Override
    public void injectAddSubscriptionController(AddSubscriptionController controller) {
        populateAddSubscriptionController(controller);
    }

    @Override
    public void injectSaleSummaryParentController(SaleSummaryParentController controller) {
        populateSaleSummaryParentController(controller);
    }

    @Override
    public void injectAccountListController(AccountListController controller) {
        populateAccountListController(controller);
    }

    @Override
    public void injectSettingsPasscodeController(SettingsPasscodeController controller) {
        populateSettingsPasscodeController(controller);
    }

    @Override
    public void injectOnboardingPairADynamoController(OnboardingPairADynamoController controller) {
        populateOnboardingPairADynamoController(controller);
    }

    @Override
    public void injectSettingsCurrencyController(SettingsCurrencyController controller) {
        populateSettingsCurrencyController(controller);
    }

    @Override
    public void injectCustomersController(CustomersController controller) {
        populateCustomersController(controller);
    }

    @Override
    public void injectHelpController(HelpController controller) {
        populateHelpController(controller);
    }

    @Override
    public void injectNavigationController(NavigationController controller) {
        populateNavigationController(controller);
    }

    @Override
    public void injectNavigationAccountController(NavigationAccountController controller) {
        populateNavigationAccountController(controller);
    }

    @Override
    public void injectDefaultSalePageController(DefaultSalePageController controller) {
        populateDefaultSalePageController(controller);
    }

    @Override
    public void injectCreditController(CreditController controller) {
        populateCreditController(controller);
    }

    @Override
    public void injectOnboardingTaxController(OnboardingTaxController controller) {
        populateOnboardingTaxController(controller);
    }

    @Override
    public void injectCardSaleSummaryController2(CardSaleSummaryController2 controller) {
        populateCardSaleSummaryController2(controller);
    }

    @Override
    public void injectCashTipController(CashTipController controller) {
        populateCashTipController(controller);
    }

    @Override
    public void injectSaleSignatureController(SaleSignatureController controller) {
        populateSaleSignatureController(controller);
    }

    @Override
    public void injectSettingsDevicesController(SettingsDevicesController controller) {
        populateSettingsDevicesController(controller);
    }

    @Override
    public void injectSettingsCashDiscountController(SettingsCashDiscountController controller) {
        populateSettingsCashDiscountController(controller);
    }

    @Override
    public void injectSettingsSignatureController(SettingsSignatureController controller) {
        populateSettingsSignatureController(controller);
    }

    @Override
    public void injectCaptureController(CaptureController controller) {
        populateCaptureController(controller);
    }

    @Override
    public void injectSettingsSurchargeController(SettingsSurchargeController controller) {
        populateSettingsSurchargeController(controller);
    }

    @Override
    public void injectSettingsTaxController(SettingsTaxController controller) {
        populateSettingsTaxController(controller);
    }

    @Override
    public void injectLoginController(LoginController controller) {
        populateLoginController(controller);
    }

    @Override
    public void injectOnboardingNickNameController(OnboardingNickNameController controller) {
        populateOnboardingNickNameController(controller);
    }

    @Override
    public void injectManualCashDiscountController(ManualCashDiscountController controller) {
        populateManualCashDiscountController(controller);
    }

    @Override
    public void injectSaleNoSignatureController(SaleNoSignatureController controller) {
        populateSaleNoSignatureController(controller);
    }

    @Override
    public void injectOnboardingPairDeviceController(OnboardingPairDeviceController controller) {
        populateOnboardingPairDeviceController(controller);
    }

    @Override
    public void injectSecurityController(SecurityController controller) {
        populateSecurityController(controller);
    }

    @Override
    public void injectRefundController(RefundController controller) {
        populateRefundController(controller);
    }

    /**
     * Only the four modules have setters. NavigationHub can't be supplied and is created in
     * build().
     */
    public static final class Builder {
        private PreferenceModule preferenceModule;
        private NavigationHub navigationHub;
        private AppModule appModule;
        private RepositoryModule repositoryModule;
        private NetworkModule networkModule;

        private Builder() {}

        public Builder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = k.b.b_2.b(repositoryModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = k.b.b_2.b(networkModule);
            return this;
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = k.b.b_2.b(appModule);
            return this;
        }

        /**
         * The NavigationHub made on the first build() stays in the builder. A second build() from
         * the same builder therefore reuses that hub.
         */
        public AppComponent build() {
            k.b.b_2.a(preferenceModule, PreferenceModule.class);
            // No setter assigns this field, so the first build() always creates the hub here.
            if (navigationHub == null) {
                navigationHub = new NavigationHub();
            }
            k.b.b_2.a(appModule, AppModule.class);
            k.b.b_2.a(repositoryModule, RepositoryModule.class);
            k.b.b_2.a(networkModule, NetworkModule.class);
            // The modules are passed in the order the constructor expects, which differs from the
            // order they are checked in.
            return new AppComponentImpl(preferenceModule, navigationHub, appModule, repositoryModule, networkModule);
        }

        public Builder preferenceModule(PreferenceModule preferenceModule) {
            this.preferenceModule = k.b.b_2.b(preferenceModule);
            return this;
        }
    }
}
