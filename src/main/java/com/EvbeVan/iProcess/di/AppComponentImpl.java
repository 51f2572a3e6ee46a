/*
 * Builds the application's dependency graph and hands finished dependencies to the main activity,
 * the application object and each screen controller. The Builder collects four required modules,
 * and the constructor stores them and runs initialize. initialize links Provider fields into
 * chains and wraps the shared ones in DoubleCheck, so each of those yields one instance per
 * component. Every public inject method passes its target to a populate method, which gets view
 * models, preferences and streams from private helpers and writes them in through static injector
 * setters. Helpers not backed by a DoubleCheck field rebuild their object on each call, so screens
 * share only the scoped instances, such as the navigation, loading, snack and sale processors and
 * the account switcher. The provider fields stay null until initialize returns, so no inject or
 * helper method may run before the constructor finishes.
 */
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
import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.customers.CustomerTable;
import com.EvbeVan.iProcess.m.e.transaction.TransactionQueryBase;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.preferences.KeyValueStore;
import com.EvbeVan.iProcess.preferences.VersionedPreferences;
import com.EvbeVan.iProcess.export.SlideTransition;
import com.EvbeVan.iProcess.ui.MainActivity;
import com.EvbeVan.iProcess.ui.MainActivityInjector;
import com.EvbeVan.iProcess.ui.SaleScreenInjector;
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
import com.EvbeVan.iProcess.ui.chipdna.ChipDnaStatusProvider;
import com.EvbeVan.iProcess.ui.credit.CreditController;
import com.EvbeVan.iProcess.ui.credit.CreditPresenter;
import com.EvbeVan.iProcess.ui.credit.CreditPresenterFactory;
import com.EvbeVan.iProcess.ui.price.CurrencyViewModelSetters;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerBindings;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerController;
import com.EvbeVan.iProcess.ui.customers.TransactionViewModel;
import com.EvbeVan.iProcess.ui.customers.TransactionViewModelProvider;
import com.EvbeVan.iProcess.ui.customers.TransactionViewModelBindings;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailBindings;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailController;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailViewModel;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailViewModelInjector;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailViewModelProvider;
import com.EvbeVan.iProcess.ui.customers.CustomerPresenter;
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
import com.EvbeVan.iProcess.ui.main.DependencyFactory;
import com.EvbeVan.iProcess.ui.main.MainDependencyInjector;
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
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;
import com.EvbeVan.iProcess.ui.receipt.ReceiptController;
import com.EvbeVan.iProcess.ui.receipt.ReceiptControllerInjector;
import com.EvbeVan.iProcess.ui.receipt.ReceiptViewModel;
import com.EvbeVan.iProcess.ui.receipt.ReceiptPresenterFactory;
import com.EvbeVan.iProcess.ui.receipt.ReceiptPresenterInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.AddSubscriptionController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.AddSubscriptionInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.RecurringPlansPresenter;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.RecurringPlansPresenterFactory;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.RecurringPlansPresenterInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SelectRecurringPlanController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SelectRecurringPlanInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailPresenter;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailPresenterFactory;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailPresenterInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionFormPresenterInjector;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionFormPresenter;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionFormPresenterFactory;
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
import com.EvbeVan.iProcess.ui.settings.currency.CurrencyManager;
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
import com.EvbeVan.iProcess.ui.summary.WirelessSaleSummaryController;
import com.EvbeVan.iProcess.ui.summary.CardSaleSummaryControllerInjector;
import com.EvbeVan.iProcess.ui.summary.ProcessorInjector;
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
import com.EvbeVan.iProcess.ui.tip.CashTipControllerProvider;
import com.EvbeVan.iProcess.ui.tip.CashTipControllerImpl;
import com.EvbeVan.iProcess.ui.tip.TipFieldSetters;
import com.EvbeVan.iProcess.ui.tip.TipScreenBinder;
import com.EvbeVan.iProcess.ui.transactionsurcharge.EditTransactionSurchargeController;
import com.EvbeVan.iProcess.ui.transactionsurcharge.TransactionSurchargeSetters;
import com.EvbeVan.iProcess.ui.transactionsurcharge.TransactionSurchargeViewModel;
import com.EvbeVan.iProcess.ui.transactionsurcharge.TransactionSurchargeViewModelFactory;

import java.util.List;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
    /**
     * Preference module, typed AccountField. Every preference accessor here, and every preference
     * factory in initialize, takes it together with the RxSharedPreferences source to produce its
     * Preference object.
     */
    private final AccountField preferenceModule;

    /**
     * Network module handed to all four HTTP chains in this class: the authorized chain behind
     * apiRequests(), the login chain behind loginApiRequests(), the license chain behind
     * licenseRepository() and the service chain behind transactionRepository().
     */
    private final NetworkModule networkModule;

    /**
     * App module. It is the source of the Context and Locale that populate methods read directly,
     * and of the database, device and sale singletons created in initialize.
     */
    private final AppModule appModule;

    /**
     * Repository module. It maps the current-account stream into processor, required-field and
     * merchant-field streams, and it supplies the key-value store, credential store and account
     * switcher providers.
     */
    private final RepositoryModule repositoryModule;

    /**
     * Scoped to this component. The credential store that account screens read is the same
     * instance the database helper, auth header and account switcher providers were built with.
     */
    private Provider<CredentialStore> credentialStore;

    /**
     * Scoped. Both the authorized OkHttp client and the service client are built around this one
     * instance, whether they come from the helper methods or from the provider chains in
     * initialize.
     */
    private Provider<AuthHeaderProvider> authHeaderProvider;

    /**
     * One publish processor for navigation requests, shared by every controller and view model
     * that receives it. A PublishProcessor passes a subscriber only the items emitted after it
     * subscribed, so a screen that subscribes late misses earlier requests.
     */
    private Provider<PublishProcessor<NavigationHub.NavigationData>> navigationSubject;

    /**
     * Scoped transaction database helper. Its factory takes the credentialStore provider, so
     * initialize must assign that provider first.
     */
    private Provider<TransactionDatabaseHelper> databaseHelper;

    /**
     * Holds an OkHttpClient provider built with the auth header provider. It is the first link of
     * the unscoped chain retrofit, apiClient, reportApi, apiRequests that initialize assembles in
     * a single expression.
     */
    private Provider<OkHttpClient> retrofit;

    private Provider<Retrofit> apiClient;

    private Provider<ReportApi> reportApi;

    /**
     * Unscoped end of that chain. Only the customerSyncManager, billingRepository and
     * cashPaymentSource providers receive it. Populate methods call the apiRequests() helper
     * instead, which builds its own chain on every call.
     */
    private Provider<ApiRequests> apiRequests;

    /**
     * Scoped action database helper. Capture, refund, receipt, tip and ChipDNA view models share
     * its single instance with the task and cash payment source providers.
     */
    private Provider<ActionDatabaseHelper> actionDatabaseHelper;

    /**
     * Scoped helper for declined ChipDNA transactions. Besides the task provider, only the ChipDNA
     * view model receives it.
     */
    private Provider<ChipDnaDeclinedTransactionDatabaseHelper> chipDnaDeclinedTransactionDatabaseHelper;

    /**
     * Scoped. Its factory reads databaseHelper, actionDatabaseHelper and the declined-transaction
     * helper. The task is then passed to the customer sync manager, the cash payment source and
     * the tip, signature and ChipDNA view models.
     */
    private Provider<Task> task;

    /**
     * Provider from BooleanPreferenceByKeyFactory, the factory customerVaultPreference() calls
     * statically. initialize casts it back to that factory type to hand it to the
     * customerSyncManager factory.
     */
    private Provider<Preference<Boolean>> booleanPreference;

    /**
     * Scoped customer sync manager. Main, account, accounts-navigation, payment-approved,
     * customers, receipt and history screens all get this one instance.
     */
    private Provider<CustomerSyncManager> customerSyncManager;

    /**
     * Scoped account table. It is shared by the account switcher provider and the account,
     * accounts, receipt and main view models.
     */
    private Provider<AccountTableBase> accountTable;

    /**
     * Unscoped config string provider feeding the service client chain in initialize.
     * populateMainViewModel and serviceClient() call StringConfigFactory directly instead.
     */
    private Provider<String> configString;

    /**
     * Provider from ValidatedStringProvider, the factory nicknamePreference() calls. initialize
     * casts it to pass it to the service client provider.
     */
    private Provider<Preference<String>> stringPreference;

    /**
     * First link of the service chain in initialize: service (OkHttpClient), client (Retrofit),
     * transactionApi, transactionRepository. It mirrors the helpers serviceClient(),
     * serviceRetrofit(), transactionApi() and transactionRepository().
     */
    private Provider<OkHttpClient> service;

    private Provider<Retrofit> client;

    private Provider<TransactionApi> transactionApi;

    /**
     * Unscoped. Only the billingRepository and cashPaymentSource providers consume it. View models
     * get the transactionRepository() helper's result instead.
     */
    private Provider<TransactionRepository> transactionRepository;

    /**
     * Scoped billing repository. The subscriptions, subscription detail, recurring plans and
     * subscription form presenters share it.
     */
    private Provider<BillingRepository> billingRepository;

    /**
     * Scoped account switcher. currentAccount() wraps this instance, so the processor,
     * required-field and merchant-field streams all start from it.
     */
    private Provider<AccountSwitcher> accountSwitcher;

    /**
     * Provider from IntegerPreferenceByKeyFactory, the factory cashDiscountPreference() calls. It
     * is assigned inline in initialize and passed only into priceCalculator.
     */
    private Provider<Preference<Integer>> integerPreference;

    /**
     * Scoped price calculator. It is built from the integer, surcharge and tax providers and
     * handed to the sale summary, summary parent and manual cash discount screens.
     */
    private Provider<PriceCalculator> priceCalculator;

    private Provider<TransactionQueryBase> transactionQueryBase;

    private Provider<CustomerTable> customerTable;

    /**
     * Scoped cash payment source. Its factory takes the transaction repository, apiRequests,
     * database, action and task providers, and cashPaymentViewModel() receives its instance.
     */
    private Provider<CashPaymentSource> cashPaymentSource;

    /**
     * Provider from StringPreferenceKeyFactory, the factory terminalPreference() calls. It is cast
     * and passed only to the TMS update service factory.
     */
    private Provider<Preference<String>> secondaryStringPreference;

    private Provider<TmsUpdateService> tmsUpdateService;

    /**
     * Scoped card swipe listener. MainActivity, the sale entry and credit screens, the summaries
     * and the card pairing model share it.
     */
    private Provider<SwipeCardListener> swipeCardListener;

    /**
     * Scoped BehaviorProcessor. A new subscriber first receives the most recent LoadingData, if
     * any was emitted, and then the later ones.
     */
    private Provider<BehaviorProcessor<NavigationHub.LoadingData>> loadingSubject;

    /**
     * Scoped publish processor for snack messages. Nearly every controller and several view models
     * get this same instance.
     */
    private Provider<PublishProcessor<NavigationHub.CustomSnack>> snackSubject;

    /**
     * Scoped Flowable of navigation data built from the hub. Only MainActivity and
     * NavigationController receive it.
     */
    private Provider<Flowable<NavigationHub.NavigationData>> navigationEvents;

    /**
     * Scoped change handlers, one instance each, shared between MainActivity and the other screens
     * that receive them. HistoryListController gets the horizontal handler,
     * PaymentApprovedController and CashChangeOwedController the fade handler, and
     * AddSubscriptionController the vertical one.
     */
    private Provider<HorizontalChangeHandler> horizontalHandler;

    private Provider<FadeChangeHandler> fadeHandler;

    private Provider<VerticalChangeHandler> eventCache;

    /**
     * Scoped. Only MainActivity receives this instance.
     */
    private Provider<SlideTransition> slideTransition;

    /**
     * Assigned as a side effect while keyValueStore is built. Elsewhere
     * ContextFactory.provideContext(appModule) is called directly.
     */
    private Provider<Context> context;

    /**
     * Assigned inside the keyValueStore expression in initialize and handed only to that store's
     * factory.
     */
    private Provider<SharedPreferences> sharedPreferences;

    /**
     * Scoped key-value store. The apiKeyStore() helper and the credentialStore and apiKeyStore
     * providers all read this single store.
     */
    private Provider<KeyValueStore> keyValueStore;

    /**
     * Comes from ApiKeyStoreFactory.create, the same factory preferences() calls statically. It is
     * the innermost link of the preferences, rxPreferences and accountIdPreference chain built in
     * one expression.
     */
    private Provider<VersionedPreferences> versionedPreferences;

    private Provider<SharedPreferences> preferences;

    /**
     * Unscoped. Every preference provider created in initialize takes this one provider.
     */
    private Provider<RxSharedPreferences> rxPreferences;

    /**
     * Account id preference provider. The apiKeyStore, auth header, customer sync and account
     * switcher providers take it, so it must be assigned before them.
     */
    private Provider<Preference<Long>> accountIdPreference;

    /**
     * Unscoped api key store provider, passed into the chipDnaService and authHeaderProvider
     * factories. The apiKeyStore() helper builds the instances that view models receive.
     */
    private Provider<ApiKeyStore> apiKeyStore;

    /**
     * Scoped ChipDNA transaction service. MainActivity, the devices and payment settings screens,
     * Bluetooth pairing, the capture and ChipDNA view models and the TMS update service share it.
     */
    private Provider<ChipDnaTransactionService> chipDnaService;

    /**
     * Provider from StringPreferenceByKeyFactory, the factory currencyPreference() calls. It is
     * passed into the priceSettings factory.
     */
    private Provider<Preference<String>> stringPreferenceByKey;

    /**
     * The tax and surcharge provider fields feed priceSettings and priceCalculator. Screens call
     * the taxRatePreference() and surchargePercentagePreference() helpers, which use the same
     * factories statically.
     */
    private Provider<Preference<Integer>> taxRatePreference;

    private Provider<Preference<Integer>> surchargePercentagePreference;

    /**
     * Scoped price settings. The sale processor's factory takes this provider, and MainViewModel,
     * SaleViewModel and the cash payment and ChipDNA view models get its single instance.
     */
    private Provider<PriceSettings> priceSettings;

    /**
     * Scoped BehaviorProcessor carrying the current sale. Every screen that reads or writes the
     * sale holds this instance, and a new subscriber starts from the latest SaleData.
     */
    private Provider<BehaviorProcessor<SaleData>> saleSubject;

    /**
     * Private, reached only through Builder.build, which has already rejected a null module.
     */
    private AppComponentImpl(AccountField preferenceModule, NavigationHub navigationHub, AppModule appModule,
            RepositoryModule repositoryModule, NetworkModule networkModule) {

        // The fields are set before initialize because the helper methods read them. initialize
        // itself works from its parameters, which carry the same objects.
        this.preferenceModule = preferenceModule;
        this.networkModule = networkModule;
        this.appModule = appModule;
        this.repositoryModule = repositoryModule;
        // Kept last. It assigns every Provider field, and any helper or populate method run before
        // it returns would read null providers.
        initialize(preferenceModule, navigationHub, appModule, repositoryModule, networkModule);

    }

    /**
     * Builds the license chain afresh on each call: licenseRetrofit(), then licenseApi(), then
     * this mapper. Unlike apiRequests(), nothing in this chain takes the auth header provider.
     */
    private JsonApiRequests licenseRepository() {
        return MapperFactory.provideMapper(networkModule, licenseApi());
    }

    /**
     * Fills a refund view model from its factory. Nothing keeps the result, so each refund screen
     * injection gets its own view model.
     */
    private RefundViewModel refundViewModel() {
        return populateRefundViewModel(RefundViewModelFactory.newInstance());
    }

    /**
     * The database helper is the scoped instance, while the locale and currency preference are
     * obtained anew on every call.
     */
    private HistoryProvider populateHistoryProvider(HistoryProvider historyProvider) {
        HistoryProviderInjector.setDatabaseHelper(historyProvider, databaseHelper.get());
        HistoryProviderInjector.setLocale(historyProvider, LocaleProvider.provideLocale(appModule));
        HistoryProviderInjector.setCurrencyPreference(historyProvider, currencyPreference());
        return historyProvider;
    }

    /**
     * The devices stream is the scoped chipDnaService, the same instance MainActivity and
     * Bluetooth pairing receive. The context-bound view model and terminal preference are built
     * per injection.
     */
    private SettingsDevicesController populateSettingsDevicesController(SettingsDevicesController controller) {
        ViewModelInjector.setViewModel(controller, contextBoundViewModel());
        SettingsDevicesControllerInjector.setNamePreference(controller, terminalPreference());
        SettingsDevicesControllerInjector.setDevicesStream(controller, chipDnaService.get());
        return controller;
    }

    /**
     * Each call yields a separately filled login view model, so every LoginController injection
     * gets a new one.
     */
    private LoginViewModel loginViewModel() {
        return populateLoginViewModel(LoginViewModelFactory.newInstance());
    }

    /**
     * Every Preference accessor in this class calls this, and each call goes back through
     * preferences(). Nothing caches the result, so a populate method that reads five preferences
     * runs this chain five times.
     */
    private RxSharedPreferences rxPreferences() {
        return PreferenceStoreFactory.providePreferenceStore(preferenceModule, preferences());
    }

    /**
     * The controller gets only its view model; all server and account wiring sits inside
     * loginViewModel().
     */
    private LoginController populateLoginController(LoginController controller) {
        ViewModelInjector.setViewModel(controller, loginViewModel());
        return controller;
    }

    /**
     * The context comes from ContextFactory.provideContext(appModule) on each call, not from the
     * context provider field.
     */
    private ContextBoundViewModel populateContextBoundViewModel(ContextBoundViewModel viewModel) {
        ContextBoundViewModelInjector.setContext(viewModel, ContextFactory.provideContext(appModule));
        return viewModel;
    }

    /**
     * Fills a MainViewModel obtained from DependencyFactory. Only MainActivity's injection asks
     * for one.
     */
    private MainViewModel mainViewModel() {
        return populateMainViewModel(DependencyFactory.newInstance());
    }

    /**
     * Fills a CashTipControllerImpl through the generic populateSaleTipViewModel. Nothing stores
     * it, so the cash tip and no-signature screens each get a separate instance.
     */
    private CashTipControllerImpl saleTipViewModel() {
        return populateSaleTipViewModel(CashTipControllerProvider.provide());
    }

    /**
     * Requests go through the login chain, which is built without the auth header provider. The
     * account switcher and loading processor are the component-wide instances.
     */
    private LoginViewModel populateLoginViewModel(LoginViewModel viewModel) {
        LoginViewModelInjector.injectAccountIdPreference(viewModel, accountIdPreference());
        LoginViewModelInjector.injectLoginApiRequests(viewModel, loginApiRequests());
        LoginViewModelInjector.injectAccountSwitcher(viewModel, accountSwitcher.get());
        LoginViewModelInjector.injectLoadingSubject(viewModel, loadingSubject.get());
        return viewModel;
    }

    /**
     * Uses a plain DefaultViewModel. The nickname preference and the snack processor carry the
     * screen's data and messages.
     */
    private SettingsNickController populateSettingsNickController(SettingsNickController controller) {
        ViewModelInjector.setViewModel(controller, new DefaultViewModel());
        SettingsNickControllerInjector.setNamePreference(controller, nicknamePreference());
        SettingsNickControllerInjector.setNameEvents(controller, snackSubject.get());
        return controller;
    }

    /**
     * The manual cash discount view model gets the scoped sale processor and price calculator, the
     * same ones the sale summary screens hold.
     */
    private ManualCashDiscountViewModel manualCashDiscountViewModel() {
        return populateManualCashDiscountViewModel(ManualCashDiscountViewModelProvider.proxyCreate());
    }

    /**
     * Kept apart from saleTipViewModel(). populateSaleSignatureViewModel repeats the tip setters
     * for SaleSignatureViewModel, so a change to tip wiring must be made in both places.
     */
    private SaleSignatureViewModel saleSignatureViewModel() {
        return populateSaleSignatureViewModel(SaleSignatureViewModelProvider.provide());
    }

    /**
     * MainActivity receives every scoped processor and change handler. Controllers injected later
     * with loadingSubject, snackSubject, fadeHandler or the other handlers therefore work with the
     * instances it already holds. Its main view model is built fresh here.
     */
    private MainActivity populateMainActivity(MainActivity activity) {
        MainActivityInjector.injectPreferences(activity, swipeCardListener.get());
        MainActivityInjector.injectActionSubject(activity, loadingSubject.get());
        MainActivityInjector.injectSnackSubject(activity, snackSubject.get());
        MainActivityInjector.injectScreenFlow(activity, navigationEvents.get());
        MainActivityInjector.injectSettingsCache(activity, horizontalHandler.get());
        MainActivityInjector.injectDeviceCache(activity, fadeHandler.get());
        MainActivityInjector.injectEventCache(activity, eventCache.get());
        MainActivityInjector.injectNetworkState(activity, slideTransition.get());
        MainActivityInjector.injectTerminalStore(activity, chipDnaService.get());
        MainActivityInjector.injectMainViewModel(activity, mainViewModel());
        MainActivityInjector.injectTickRelay(activity, accountIdPreference());
        return activity;
    }

    /**
     * A passcode view model is created per injection. The enabled flag, the current-account stream
     * and the shared snack processor go straight to the controller.
     */
    private SettingsPasscodeController populateSettingsPasscodeController(SettingsPasscodeController controller) {
        ViewModelInjector.setViewModel(controller, passcodeViewModel());
        SettingsPasscodeControllerInjector.setPasscodeEnabledPreference(controller, passcodeEnabledPreference());
        SettingsPasscodeControllerInjector.setPasscodeStream(controller, currentAccount());
        SettingsPasscodeControllerInjector.setPasscodeEvents(controller, snackSubject.get());
        return controller;
    }

    /**
     * Card sale summary presenter, filled by populateSaleSummaryPresenter on every call with
     * nothing retained.
     */
    private SaleSummaryPresenter saleSummaryPresenter() {
        return populateSaleSummaryPresenter(SaleSummaryPresenterFactory.newInstance());
    }

    /**
     * Fills a SaleSummaryState with only the summary setters that all three summary screens share.
     */
    private SaleSummaryState saleSummaryState() {
        return populateSaleSummaryState(SaleSummaryStateFactory.newInstance());
    }

    /**
     * Wires the view model with the most dependencies in this class. Tracing the calls,
     * preferences() runs nine times here: once directly, and once for each of the eight accessors
     * that reach rxPreferences(), counting apiKeyStore() through accountIdPreference(). The
     * apiRequests() and licenseRepository() chains are also built new for this one view model.
     */
    private MainViewModel populateMainViewModel(MainViewModel viewModel) {
        MainDependencyInjector.injectSaleData(viewModel, saleSubject.get());
        MainDependencyInjector.injectApiService(viewModel, apiRequests());
        MainDependencyInjector.injectJsonApiService(viewModel, licenseRepository());
        MainDependencyInjector.injectPreferences(viewModel, preferences());
        MainDependencyInjector.injectChipDnaKeyPreference(viewModel, mainSettingPreference());
        MainDependencyInjector.injectOnboardingFinishedPreference(viewModel, onboardingPreference());
        MainDependencyInjector.injectActualIdPreference(viewModel, accountIdPreference());
        MainDependencyInjector.injectPasswordEnabledPreference(viewModel, passcodeEnabledPreference());
        MainDependencyInjector.injectPassRequiredPreference(viewModel, passcodeLockPreference());
        MainDependencyInjector.injectApiKeyStore(viewModel, apiKeyStore());
        MainDependencyInjector.injectSelectedDevice(viewModel, terminalPreference());
        MainDependencyInjector.injectNickPreference(viewModel, nicknamePreference());
        // Reads the device id string straight from StringConfigFactory rather than through the
        // configString provider.
        MainDependencyInjector.injectDeviceId(viewModel, StringConfigFactory.provideStringConfig(preferenceModule));
        MainDependencyInjector.injectApplicationContext(viewModel, ContextFactory.provideContext(appModule));
        MainDependencyInjector.injectNavigation(viewModel, navigationSubject.get());
        MainDependencyInjector.injectSynchronizationProcessor(viewModel, customerSyncManager.get());
        MainDependencyInjector.injectDatabaseHelper(viewModel, databaseHelper.get());
        MainDependencyInjector.injectChipDnaService(viewModel, chipDnaService.get());
        MainDependencyInjector.injectAccountProvider(viewModel, accountSwitcher.get());
        MainDependencyInjector.injectCredentialsRepository(viewModel, accountTable.get());
        MainDependencyInjector.injectAccountStore(viewModel, credentialStore.get());
        MainDependencyInjector.injectSaleDataFactory(viewModel, priceSettings.get());
        return viewModel;
    }

    /**
     * The passcode, lock and enabled preferences come from three separate accessors, and each one
     * goes through rxPreferences() anew.
     */
    private PasscodeViewModel populatePasscodeViewModel(PasscodeViewModel viewModel) {
        PasscodeViewModelInjector.setPassPreference(viewModel, passcodePreference());
        PasscodeViewModelInjector.injectPasscodeLockPreference(viewModel, passcodeLockPreference());
        PasscodeViewModelInjector.injectPasscodeEnabledPreference(viewModel, passcodeEnabledPreference());
        return viewModel;
    }

    /**
     * Merchant-defined fields view model. It receives only a stream derived from the current
     * account.
     */
    private MerchantDefinedFieldsViewModel merchantDefinedFieldsViewModel() {
        return populateMerchantDefinedFieldsViewModel(MerchantDefinedFieldsViewModelFactory.newInstance());
    }

    /**
     * Password view model for the security screen, filled with the passcode and lock preferences.
     */
    private PasswordViewModel passwordViewModel() {
        return populatePasswordViewModel(PasswordViewModelFactory.newInstance());
    }

    /**
     * The application object receives only the theme preference.
     */
    private MainApplication populateMainApplication(MainApplication application) {
        ApplicationHelper.setApplicationPreference(application, themePreference());
        return application;
    }

    /**
     * The signature settings screen's view model is a SignaturePresenter built by
     * signaturePresenter() on every injection.
     */
    private SettingsSignatureController populateSettingsSignatureController(SettingsSignatureController controller) {
        ViewModelInjector.setViewModel(controller, signaturePresenter());
        return controller;
    }

    /**
     * Middle of the login chain. loginRetrofit() builds a Retrofit from RetrofitFactory and
     * ResponseFactory, this wraps it in a ReportApi, and loginApiRequests() turns that into
     * ApiRequests. No auth header provider appears in any step.
     */
    private ReportApi loginReportApi() {
        return ApiServiceProvider.provideApiService(networkModule, loginRetrofit());
    }

    /**
     * The recurring plans presenter shares the scoped billing repository with the subscription
     * presenters.
     */
    private RecurringPlansPresenter recurringPlansPresenter() {
        return populateRecurringPlansPresenter(RecurringPlansPresenterFactory.newInstance());
    }

    /**
     * The controller's discount source is the current-account stream. The view model gets the
     * shared sale processor and calculator.
     */
    private ManualCashDiscountController populateManualCashDiscountController(ManualCashDiscountController controller) {
        ViewModelInjector.setViewModel(controller, manualCashDiscountViewModel());
        ManualCashDiscountControllerInjector.injectDiscountSource(controller, currentAccount());
        return controller;
    }

    /**
     * Combines the signature flag preference with the current-account stream.
     */
    private SignaturePresenter populateSignaturePresenter(SignaturePresenter presenter) {
        SignaturePresenterInjector.injectEnableSignaturePref(presenter, signaturePreference());
        SignaturePresenterInjector.injectSignatureRepository(presenter, currentAccount());
        return presenter;
    }

    /**
     * Derived from processors(), which itself derives from currentAccount(). Each call asks the
     * factories again over the same scoped account switcher.
     */
    private Flowable<Boolean> processorAvailable() {
        return HasProcessorsProvider.provideHasProcessors(repositoryModule, processors());
    }

    /**
     * Sale tax view model. Its only dependency is the shared sale processor, so a tax choice
     * reaches every screen that holds it.
     */
    private SaleTaxViewModel saleTaxViewModel() {
        return populateSaleTaxViewModel(SaleTaxViewModelProvider.create());
    }

    private ManualCashDiscountViewModel populateManualCashDiscountViewModel(ManualCashDiscountViewModel viewModel) {
        ManualCashDiscountViewModelInjector.injectSaleData(viewModel, saleSubject.get());
        ManualCashDiscountViewModelInjector.injectCalculator(viewModel, priceCalculator.get());
        return viewModel;
    }

    /**
     * The surcharge screen's view model is the SurchargePreferences object itself.
     */
    private SettingsSurchargeController populateSettingsSurchargeController(SettingsSurchargeController controller) {
        ViewModelInjector.setViewModel(controller, surchargePreferences());
        return controller;
    }

    /**
     * Card required-field stream, rebuilt from processors() on each call. cashRequiredFields()
     * derives the cash counterpart from the same processor stream.
     */
    private Flowable<List<RequiredField>> requiredFields() {
        return RequiredFieldsProvider.provideCcRequiredFields(repositoryModule, processors());
    }

    /**
     * Appearance view model, filled with only the theme preference.
     */
    private AppearanceViewModel appearanceViewModel() {
        return populateAppearanceViewModel(AppearanceViewModelFactory.create());
    }

    /**
     * Card summary controller. The presenter is built per injection, while the navigation and
     * snack processors are shared.
     */
    private CardSaleSummaryController populateCardSaleSummaryController(CardSaleSummaryController controller) {
        ViewModelInjector.setViewModel(controller, saleSummaryPresenter());
        ProcessorInjector.injectNavigationProcessor(controller, navigationSubject.get());
        ProcessorInjector.injectSendReceiptsPreference(controller, showSummaryPreference());
        ProcessorInjector.injectSnackProcessor(controller, snackSubject.get());
        return controller;
    }

    /**
     * The percentage and label preferences are read fresh, and the current-account stream comes
     * from currentAccount().
     */
    private SurchargePreferences populateSurchargePreferences(SurchargePreferences surchargePreferences) {
        SurchargePreferencesInjector.injectSurchargePercentagePreference(surchargePreferences, surchargePercentagePreference());
        SurchargePreferencesInjector.injectSurchargeLabelPreference(surchargePreferences, surchargeLabelPreference());
        SurchargePreferencesInjector.injectCurrentAccount(surchargePreferences, currentAccount());
        return surchargePreferences;
    }

    /**
     * Cash counterpart of requiredFields(). Only SummaryPresenter and the create-customer
     * TransactionViewModel receive it.
     */
    private Flowable<List<RequiredField>> cashRequiredFields() {
        return RequiredFieldsFlowProvider.provideCsRequiredFields(repositoryModule, processors());
    }

    /**
     * Cash discount view model, filled with the integer preference that cashDiscountPreference()
     * returns.
     */
    private CashDiscountViewModel cashDiscountViewModel() {
        return populateCashDiscountViewModel(CashDiscountViewModelFactory.create());
    }

    /**
     * The first six setters are repeated in populateSummaryPresenter and populateSaleSummaryState,
     * so keep the three in step when adding a shared summary dependency. The remaining setters
     * belong to the card presenter only, including the card required-field stream.
     */
    private SaleSummaryPresenter populateSaleSummaryPresenter(SaleSummaryPresenter presenter) {
        SaleSummaryInjector.setSaleDataSubject(presenter, saleSubject.get());
        SaleSummaryInjector.setComponent(presenter, swipeCardListener.get());
        SaleSummaryInjector.setLocale(presenter, LocaleProvider.provideLocale(appModule));
        SaleSummaryInjector.setEnabledPref(presenter, customerVaultPreference());
        SaleSummaryInjector.setPagePref(presenter, surchargePercentagePreference());
        SaleSummaryInjector.setStringPref(presenter, surchargeLabelPreference());
        SaleSummaryPresenterInjector.setSignaturePreference(presenter, signaturePreference());
        SaleSummaryPresenterInjector.setContext(presenter, ContextFactory.provideContext(appModule));
        SaleSummaryPresenterInjector.setSnackProcessor(presenter, snackSubject.get());
        SaleSummaryPresenterInjector.setNavigator(presenter, priceCalculator.get());
        SaleSummaryPresenterInjector.setRequiredFields(presenter, requiredFields());
        return presenter;
    }

    /**
     * The tax controller uses a DefaultViewModel. The tax rate preference and the account stream
     * carry its data.
     */
    private SettingsTaxController populateSettingsTaxController(SettingsTaxController controller) {
        ViewModelInjector.setViewModel(controller, new DefaultViewModel());
        SettingsTaxControllerInjector.setTaxPreference(controller, taxRatePreference());
        SettingsTaxControllerInjector.setTaxStream(controller, currentAccount());
        return controller;
    }

    /**
     * populateAccountViewModel also calls this, so both the login and account screens reach the
     * server through the chain without the auth header provider.
     */
    private ApiRequests loginApiRequests() {
        return ApiRequestsProvider.provideApiRequests(networkModule, loginReportApi());
    }

    /**
     * Currency settings presenter, bound only to the currency preference.
     */
    private CurrencyManager currencyPresenter() {
        return populateCurrencyPresenter(CurrencyPresenterFactory.newInstance());
    }

    /**
     * The merchant fields controller needs nothing beyond its view model.
     */
    private MerchantDefinedFieldsController populateMerchantDefinedFieldsController(MerchantDefinedFieldsController controller) {
        ViewModelInjector.setViewModel(controller, merchantDefinedFieldsViewModel());
        return controller;
    }

    /**
     * Reads twelve preferences, each through its own trip to rxPreferences() and preferences(), so
     * one call rebuilds that chain twelve times. The ChipDNA service and loading processor are the
     * shared instances, and processorAvailable() adds a stream over the current account.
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
     * Client of the authorized chain, built with the scoped auth header provider's instance.
     * authorizedRetrofit(), authorizedReportApi() and apiRequests() wrap it in turn, and the whole
     * chain is rebuilt on every apiRequests() call.
     */
    private OkHttpClient authorizedClient() {
        return RemoteConfigByServiceFactory.provideRemoteConfigByService(networkModule, authHeaderProvider.get());
    }

    /**
     * A new context-bound view model per call. Only the devices settings screen uses it.
     */
    private ContextBoundViewModel contextBoundViewModel() {
        return populateContextBoundViewModel(ContextBoundViewModelFactory.newContextBoundViewModel());
    }

    /**
     * Merchant-defined fields stream over the current account. ReceiptViewModel receives a stream
     * from the same helper.
     */
    private MerchantDefinedFieldsViewModel populateMerchantDefinedFieldsViewModel(MerchantDefinedFieldsViewModel viewModel) {
        MerchantDefinedFieldsViewModelInjector.injectMerchantDefinedFields(viewModel, merchantDefinedFields());
        return viewModel;
    }

    /**
     * Detail controller: the presenter per injection, the app locale, and the shared snack and
     * loading processors.
     */
    private SubscriptionDetailController populateSubscriptionDetailController(SubscriptionDetailController controller) {
        ViewModelInjector.setViewModel(controller, subscriptionDetailPresenter());
        SubscriptionDetailInjector.injectLocale(controller, LocaleProvider.provideLocale(appModule));
        SubscriptionDetailInjector.injectEventRelay(controller, snackSubject.get());
        SubscriptionDetailInjector.injectViewStateProcessor(controller, loadingSubject.get());
        return controller;
    }

    /**
     * Client of the service chain, built from the device config string, the nickname preference
     * and the scoped auth header provider. serviceRetrofit(), transactionApi() and
     * transactionRepository() wrap it.
     */
    private OkHttpClient serviceClient() {
        return ClientProvider.provideClient(networkModule, StringConfigFactory.provideStringConfig(preferenceModule), nicknamePreference(), authHeaderProvider.get());
    }

    /**
     * Obtains a passcode view model from its factory on each call, for the passcode settings
     * screen.
     */
    private PasscodeViewModel passcodeViewModel() {
        return populatePasscodeViewModel(PasscodeViewModelFactory.newPasscodeViewModel());
    }

    /**
     * The accounts view model is built per injection. The sync manager, navigation and snack
     * processors and the account switcher are the shared instances.
     */
    private NavigationAccountController populateNavigationAccountController(NavigationAccountController controller) {
        ViewModelInjector.setViewModel(controller, accountsViewModel());
        NavigationAccountInjector.injectCustomerSyncManager(controller, customerSyncManager.get());
        NavigationAccountInjector.injectNavigationSubject(controller, navigationSubject.get());
        NavigationAccountInjector.injectSnackSubject(controller, snackSubject.get());
        NavigationAccountInjector.injectAccountSwitcher(controller, accountSwitcher.get());
        return controller;
    }

    /**
     * Detail presenter: the shared billing repository plus the card required-field stream.
     */
    private SubscriptionDetailPresenter populateSubscriptionDetailPresenter(SubscriptionDetailPresenter presenter) {
        SubscriptionDetailPresenterInjector.injectBillingRepository(presenter, billingRepository.get());
        SubscriptionDetailPresenterInjector.injectRequiredFields(presenter, requiredFields());
        return presenter;
    }

    /**
     * Flag read by MainViewModel, AccountSettingsViewModel and OnboardingParentController, each
     * through its own call to this accessor.
     */
    private Preference<Boolean> onboardingPreference() {
        return BooleanFlagFactory.provideBooleanFlag(preferenceModule, rxPreferences());
    }

    /**
     * Signature presenter, filled with the signature flag and the current-account stream.
     */
    private SignaturePresenter signaturePresenter() {
        return populateSignaturePresenter(SignaturePresenterFactory.create());
    }

    /**
     * Accounts view model. The account table, database helper and credential store are scoped,
     * while the account id preference is fresh.
     */
    private AccountsViewModel populateAccountsViewModel(AccountsViewModel viewModel) {
        AccountsViewModelInjector.injectAccountNotifier(viewModel, accountTable.get());
        AccountsViewModelInjector.injectDatabaseHelper(viewModel, databaseHelper.get());
        AccountsViewModelInjector.injectAccountStore(viewModel, credentialStore.get());
        AccountsViewModelInjector.injectActualAccountId(viewModel, accountIdPreference());
        return viewModel;
    }

    /**
     * Subscriptions controller: presenter per injection, and the shared navigation and snack
     * processors.
     */
    private SubscriptionsController populateSubscriptionsController(SubscriptionsController controller) {
        ViewModelInjector.setViewModel(controller, subscriptionsPresenter());
        SubscriptionsControllerInjector.injectListRelay(controller, navigationSubject.get());
        SubscriptionsControllerInjector.injectEventRelay(controller, snackSubject.get());
        return controller;
    }

    /**
     * Boolean preference handed to payment settings, the card, cash and wireless summaries, the
     * ChipDNA view model and the settings controller.
     */
    private Preference<Boolean> showSummaryPreference() {
        return BooleanPreferenceFactory.provideBooleanPreference(preferenceModule, rxPreferences());
    }

    private SurchargePreferences surchargePreferences() {
        return populateSurchargePreferences(SurchargePreferencesFactory.newInstance());
    }

    /**
     * Account settings view model per injection. The navigation subject and navigation events
     * stream are the hub's scoped instances.
     */
    private NavigationController populateNavigationController(NavigationController controller) {
        ViewModelInjector.setViewModel(controller, accountSettingsViewModel());
        NavigationControllerInjector.injectNavigationSubject(controller, navigationSubject.get());
        NavigationControllerInjector.injectNavigationFlowable(controller, navigationEvents.get());
        NavigationControllerInjector.injectCustomersTabPreference(controller, customersTabPreference());
        NavigationControllerInjector.injectCustomerVaultPreference(controller, customerVaultPreference());
        return controller;
    }

    /**
     * The subscriptions presenter receives only the scoped billing repository.
     */
    private SubscriptionsPresenter populateSubscriptionsPresenter(SubscriptionsPresenter presenter) {
        SubscriptionsPresenterInjector.injectService(presenter, billingRepository.get());
        return presenter;
    }

    /**
     * Used by the signature presenter, the sale summary presenter and the settings controller.
     */
    private Preference<Boolean> signaturePreference() {
        return FeatureFlagProvider.provideFeatureFlag(preferenceModule, rxPreferences());
    }

    private PaymentSettingsPresenter paymentSettingsPresenter() {
        return populatePaymentSettingsPresenter(PaymentSettingsFactory.newInstance());
    }

    /**
     * Eight preference setters, each built anew through rxPreferences().
     */
    private AccountSettingsViewModel populateAccountSettingsViewModel(AccountSettingsViewModel viewModel) {
        AccountSettingsInjector.injectPassEnabled(viewModel, passcodeEnabledPreference());
        AccountSettingsInjector.injectPass(viewModel, passcodePreference());
        AccountSettingsInjector.injectRequirePass(viewModel, passcodeLockPreference());
        AccountSettingsInjector.injectNick(viewModel, nicknamePreference());
        AccountSettingsInjector.injectTaxPercentagePreference(viewModel, taxRatePreference());
        AccountSettingsInjector.injectOnboarding(viewModel, onboardingPreference());
        AccountSettingsInjector.injectAccountId(viewModel, accountIdPreference());
        AccountSettingsInjector.injectEnableRecurringPreference(viewModel, accountSettingPreference());
        return viewModel;
    }

    /**
     * TMS update screen: its view model holds the scoped update service, and the controller gets
     * the shared loading and snack processors.
     */
    private TMSUpdateController populateTMSUpdateController(TMSUpdateController controller) {
        ViewModelInjector.setViewModel(controller, tmsUpdateViewModel());
        TMSUpdateControllerInjector.setLoadingProcessor(controller, loadingSubject.get());
        TMSUpdateControllerInjector.setSnackProcessor(controller, snackSubject.get());
        return controller;
    }

    /**
     * Used by MainViewModel, the passcode view model, account settings, the passcode settings
     * controller and the settings controller.
     */
    private Preference<Boolean> passcodeEnabledPreference() {
        return SecondBooleanFlagFactory.provideSecondBooleanFlag(preferenceModule, rxPreferences());
    }

    /**
     * Both arguments come from preferenceModule, read once into a local. The key store and
     * SharedPreferences are rebuilt on every call, and every preference accessor triggers such a
     * call through rxPreferences().
     */
    private SharedPreferences preferences() {
        AccountField preferenceModule = this.preferenceModule;
        return SharedPreferencesFactory.provideSharedPreferences(preferenceModule, ApiKeyStoreFactory.provideKeyStore(preferenceModule));
    }

    /**
     * Sale entry screen: a view model from saleViewModel(), plus the scoped card listener, sale
     * processor and navigation processor. CreditController gets the same four SaleScreenInjector
     * setters.
     */
    private NewSaleController populateNewSaleController(NewSaleController controller) {
        ViewModelInjector.setViewModel(controller, saleViewModel());
        SaleScreenInjector.setCardReaderProcessor(controller, swipeCardListener.get());
        SaleScreenInjector.setSaleDataPublisher(controller, saleSubject.get());
        SaleScreenInjector.setNavigationProcessor(controller, navigationSubject.get());
        SaleScreenInjector.setLastShownPagePref(controller, saleModePreference());
        return controller;
    }

    /**
     * The TMS view model holds the scoped update service built in initialize with chipDnaService.
     */
    private TmsUpdateViewModel populateTmsUpdateViewModel(TmsUpdateViewModel viewModel) {
        TmsUpdateViewModelInjector.setTmsUpdateService(viewModel, tmsUpdateService.get());
        return viewModel;
    }

    /**
     * Lock flag shared by MainViewModel and the passcode, account settings and password view
     * models.
     */
    private Preference<Boolean> passcodeLockPreference() {
        return ThirdBooleanFlagFactory.provideThirdBooleanFlag(preferenceModule, rxPreferences());
    }

    private SubscriptionDetailPresenter subscriptionDetailPresenter() {
        return populateSubscriptionDetailPresenter(SubscriptionDetailPresenterFactory.newInstance());
    }

    /**
     * The parameter is typed SalePreferences. The currency pair set first is the same one set on
     * the refund, capture, credit, cash payment and tip view models.
     */
    private SalePreferences populateSaleViewModel(SalePreferences viewModel) {
        CurrencyViewModelSetters.setLocale(viewModel, LocaleProvider.provideLocale(appModule));
        CurrencyViewModelSetters.setCurrencyPreference(viewModel, currencyPreference());
        SalePreferencesInjector.injectDefaultToAuthOnly(viewModel, taxEnabledPreference());
        SalePreferencesInjector.injectTaxPercentage(viewModel, taxRatePreference());
        SalePreferencesInjector.injectSurchargePercentage(viewModel, surchargePercentagePreference());
        return viewModel;
    }

    /**
     * Boolean preference passed to the sale view model, payment settings and the settings
     * controller.
     */
    private Preference<Boolean> taxEnabledPreference() {
        return SyncEnabledPreferenceFactory.provideSyncEnabled(preferenceModule, rxPreferences());
    }

    private SubscriptionsPresenter subscriptionsPresenter() {
        return populateSubscriptionsPresenter(SubscriptionsPresenterFactory.newInstance());
    }

    /**
     * Nickname onboarding: a step model per injection and the shared snack processor.
     */
    private OnboardingNickNameController populateOnboardingNickNameController(OnboardingNickNameController controller) {
        ViewModelInjector.setViewModel(controller, nickNameOnboardingStep());
        NickNameControllerInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    /**
     * Boolean preference given to payment settings and account settings.
     */
    private Preference<Boolean> accountSettingPreference() {
        return FourthBooleanFlagFactory.provideFourthBooleanFlag(preferenceModule, rxPreferences());
    }

    private TmsUpdateViewModel tmsUpdateViewModel() {
        return populateTmsUpdateViewModel(TmsUpdateViewModelFactory.create());
    }

    /**
     * The step gets only the nickname preference.
     */
    private NickNameOnboardingStep populateNickNameOnboardingStep(NickNameOnboardingStep step) {
        NickNameStepInjector.injectNickNamePreference(step, nicknamePreference());
        return step;
    }

    /**
     * Used by the payment settings, navigation, customers and settings screens.
     */
    private Preference<Boolean> customersTabPreference() {
        return FeatureFlagFactory.provideFeatureFlag(preferenceModule, rxPreferences());
    }

    // Scoped providers are wrapped once here; the rest are created on each call.
    @SuppressWarnings("unchecked")
    private void initialize(AccountField preferenceModule, NavigationHub navigationHub, AppModule appModule,
            RepositoryModule repositoryModule, NetworkModule networkModule) {
        // Assignments run in dependency order. Each factory's create call takes provider fields
        // assigned on earlier lines, so moving a line above the one that assigns its input passes
        // a null provider into that factory.
        swipeCardListener = DoubleCheck.provider(ModuleServiceFactory.create(appModule));
        loadingSubject = DoubleCheck.provider(BehaviorSubjectFactory.create(navigationHub));
        snackSubject = DoubleCheck.provider(SnackSubjectFactory.create(navigationHub));
        navigationEvents = DoubleCheck.provider(ObservableFactory.create(navigationHub));
        horizontalHandler = DoubleCheck.provider(SecondModelFactory.create(navigationHub));
        fadeHandler = DoubleCheck.provider(FirstModelFactory.create(navigationHub));
        eventCache = DoubleCheck.provider(ApiCacheFactory.create(navigationHub));
        slideTransition = DoubleCheck.provider(TimeoutFactory.create(navigationHub));
        // The nested assignments set the context and sharedPreferences fields while building the
        // scoped key-value store. This line must precede the apiKeyStore and credentialStore
        // providers, which take keyValueStore.
        keyValueStore = DoubleCheck.provider(SettingsStoreFactory.create(repositoryModule, sharedPreferences = SharedPreferencesProvider.create(preferenceModule, context = ContextFactory.create(appModule))));
        // Assigns versionedPreferences, preferences, rxPreferences and accountIdPreference in one
        // expression. The cast succeeds only when create returns an AccountIdFactory;
        // otherwise a ClassCastException is thrown during construction.
        AccountIdFactory accountIdFactory = (AccountIdFactory) (accountIdPreference = AccountIdFactory.create(preferenceModule, rxPreferences = PreferenceStoreFactory.create(preferenceModule, preferences = SharedPreferencesFactory.create(preferenceModule, this.versionedPreferences = ApiKeyStoreFactory.create(preferenceModule)))));
        // chipDnaService is scoped, but the apiKeyStore provider assigned inside it is not. That
        // same unscoped provider is passed to authHeaderProvider a few lines later.
        chipDnaService = DoubleCheck.provider(SyncStateFactory.create(appModule, apiKeyStore = ApiKeyStoreFactory2.create(preferenceModule, keyValueStore, accountIdFactory)));
        stringPreferenceByKey = StringPreferenceByKeyFactory.create(preferenceModule, rxPreferences);
        taxRatePreference = TaxRateFactory.create(preferenceModule, rxPreferences);
        // The surcharge provider is cast for the price settings factory. The field keeps the same
        // object for priceCalculator further down.
        SurchargePercentageFactory surchargeFactory = (SurchargePercentageFactory) (surchargePercentagePreference = SurchargePercentageFactory.create(preferenceModule, rxPreferences));
        // priceSettings is scoped and is the provider the sale processor's factory receives, so
        // the sale processor and every priceSettings.get() caller share one PriceSettings.
        saleSubject = DoubleCheck.provider(ObservableCacheFactory.create(appModule, priceSettings = DoubleCheck.provider(SettingsFactory2.create(appModule, stringPreferenceByKey, taxRatePreference, surchargeFactory))));
        // This raw Provider local, like the others below, is why initialize suppresses unchecked
        // warnings.
        Provider credentialStoreProvider = credentialStore = DoubleCheck.provider(ProvidesGatewayFactory.create(repositoryModule, keyValueStore));
        // Needs accountIdPreference, apiKeyStore and credentialStore already assigned. Its scoped
        // instance then feeds both HTTP chains built below.
        authHeaderProvider = DoubleCheck.provider(RemoteStoreFactory.create(networkModule, accountIdPreference, apiKeyStore, credentialStoreProvider));
        navigationSubject = DoubleCheck.provider(SingleSubjectFactory.create(navigationHub));
        // Scoped database helper built on the credential store provider assigned just above.
        databaseHelper = DoubleCheck.provider(DatabaseFactory.create(appModule, credentialStore));
        // The authorized chain in provider form; none of its links is wrapped in DoubleCheck. The
        // sync manager, billing repository and cash payment source providers consume it and are
        // scoped, so each of them keeps whatever its first get returned.
        apiRequests = ApiServiceFactory.create(networkModule, reportApi = RemoteServiceFactory.create(networkModule, apiClient = ApiClientFactory.create(networkModule, retrofit = RemoteConfigByServiceFactory.create(networkModule, authHeaderProvider))));
        actionDatabaseHelper = DoubleCheck.provider(ActionNotifierFactory.create(appModule));
        Provider chipDnaDeclinedProvider = chipDnaDeclinedTransactionDatabaseHelper = DoubleCheck.provider(SyncStoreFactory.create(appModule));
        // task needs databaseHelper, actionDatabaseHelper and the declined-transaction provider
        // from the lines above.
        task = DoubleCheck.provider(ChipDnaDeclinedTransactionServiceFactory.create(appModule, databaseHelper, actionDatabaseHelper, chipDnaDeclinedProvider));
        BooleanPreferenceByKeyFactory customerVaultFactory = (BooleanPreferenceByKeyFactory) (booleanPreference = BooleanPreferenceByKeyFactory.create(preferenceModule, rxPreferences));
        // The customer sync manager takes five providers, so apiRequests, task,
        // accountIdPreference and the customer vault factory must already be set.
        customerSyncManager = DoubleCheck.provider(ProvidesStateFactory.create(networkModule, databaseHelper, apiRequests, task, accountIdPreference, customerVaultFactory));
        accountTable = DoubleCheck.provider(AccountDatabaseFactory.create(appModule));
        configString = StringConfigFactory.create(preferenceModule);
        ValidatedStringProvider nicknameFactory = (ValidatedStringProvider) (stringPreference = ValidatedStringProvider.create(preferenceModule, rxPreferences));
        // The service chain is built inline: configString, the nickname provider and
        // authHeaderProvider feed the service client, followed by client, transactionApi and
        // transactionRepository. None of these links is scoped.
        ModuleProvideFactory transactionRepositoryFactory = (ModuleProvideFactory) (transactionRepository = ModuleProvideFactory.create(networkModule, transactionApi = RemoteServiceProvider.create(networkModule, client = ProvidesServiceFactory.create(networkModule, service = ClientProvider.create(networkModule, configString, nicknameFactory, authHeaderProvider)))));
        Provider billingRepositoryProvider = billingRepository = DoubleCheck.provider(ProvidesRemoteApiFactory.create(networkModule, apiRequests, transactionRepositoryFactory));
        // The switcher is built after every provider it takes: sync manager, account id, database
        // helper, account table, billing repository and credential store.
        accountSwitcher = DoubleCheck.provider(ProvidesTransactionFactory.create(repositoryModule, customerSyncManager, accountIdPreference, databaseHelper, accountTable, billingRepositoryProvider, credentialStore));
        // integerPreference is assigned inline and passed, with the surcharge and tax providers,
        // to the scoped calculator.
        priceCalculator = DoubleCheck.provider(SettingsFactory.create(appModule, integerPreference = IntegerPreferenceByKeyFactory.create(preferenceModule, rxPreferences), surchargePercentagePreference, taxRatePreference));
        transactionQueryBase = DoubleCheck.provider(DeviceInfoFactory.create(appModule));
        customerTable = DoubleCheck.provider(ConfigFactory.create(appModule));
        // The cash payment source takes the transaction repository and apiRequests chains plus the
        // database, action and task providers.
        cashPaymentSource = DoubleCheck.provider(ProvidesCashReceivedPresenterFactory.create(networkModule, transactionRepository, apiRequests, databaseHelper, actionDatabaseHelper, task));
        StringPreferenceKeyFactory terminalFactory = (StringPreferenceKeyFactory) (secondaryStringPreference = StringPreferenceKeyFactory.create(preferenceModule, rxPreferences));
        // The TMS service needs chipDnaService and the terminal provider cast on the line above.
        tmsUpdateService = DoubleCheck.provider(TmsPresenterFactory.create(appModule, chipDnaService, terminalFactory));
    }

    /**
     * The card pairing controller only needs its model. The model itself holds the shared swipe
     * listener.
     */
    private OnboardingPairADynamoController populateOnboardingPairADynamoController(OnboardingPairADynamoController controller) {
        ViewModelInjector.setViewModel(controller, dynamoPairModel());
        return controller;
    }

    /**
     * Same factory as the booleanPreference field. It is given to the sale summary presenters,
     * payment settings, navigation and settings screens.
     */
    private Preference<Boolean> customerVaultPreference() {
        return BooleanPreferenceByKeyFactory.provideBooleanPreferenceByKey(preferenceModule, rxPreferences());
    }

    /**
     * The card processor is the scoped swipe listener that MainActivity and the sale screens also
     * hold.
     */
    private DynamoPairModel populateDynamoPairModel(DynamoPairModel model) {
        DynamoPairModelInjector.injectCardProcessor(model, swipeCardListener.get());
        return model;
    }

    /**
     * Tip flag used by the tip and signature screens, the cash summary, payment settings, the
     * settings controller and the ChipDNA view model.
     */
    private Preference<Boolean> tipEnabledPreference() {
        return BooleanPreferenceFactory2.provideBooleanPreference(preferenceModule, rxPreferences());
    }

    /**
     * Account controller: view model per injection, with the shared loading and snack processors.
     */
    private AccountController populateAccountController(AccountController controller) {
        ViewModelInjector.setViewModel(controller, accountViewModel());
        AccountControllerBindings.injectLoadingSubject(controller, loadingSubject.get());
        AccountControllerBindings.setEventPublisher(controller, snackSubject.get());
        return controller;
    }

    /**
     * Pairing step built per injection, plus the default sale page preference.
     */
    private OnboardingPairDeviceController populateOnboardingPairDeviceController(OnboardingPairDeviceController controller) {
        ViewModelInjector.setViewModel(controller, bluetoothPairStep());
        DefaultPagePrefInjector.injectDefaultPagePref(controller, defaultSalePagePreference());
        return controller;
    }

    /**
     * Given to payment settings, payment approved, receipt and settings screens.
     */
    private Preference<Boolean> autoReceiptPreference() {
        return BooleanStreamProvider.provideBooleanStream(preferenceModule, rxPreferences());
    }

    private AccountListController populateAccountListController(AccountListController controller) {
        ViewModelInjector.setViewModel(controller, accountPresenter());
        return controller;
    }

    /**
     * The pairing step gets the scoped ChipDNA service and the application context.
     */
    private BluetoothPairStep populateBluetoothPairStep(BluetoothPairStep step) {
        BluetoothStateInjector.injectChipDnaService(step, chipDnaService.get());
        BluetoothStateInjector.injectContext(step, ContextFactory.provideContext(appModule));
        return step;
    }

    /**
     * Theme preference read by MainApplication, payment settings and the appearance view model.
     */
    private Preference<Integer> themePreference() {
        return IntegerPreferenceFactory.provideIntegerPreference(preferenceModule, rxPreferences());
    }

    /**
     * The account presenter reads the shared navigation processor, switcher, credential store,
     * account table and database helper.
     */
    private AccountPresenter populateAccountPresenter(AccountPresenter presenter) {
        AccountPresenterInjector.setScreenPublisher(presenter, navigationSubject.get());
        AccountPresenterInjector.setSyncHelper(presenter, accountSwitcher.get());
        AccountPresenterInjector.setAccountStore(presenter, credentialStore.get());
        AccountPresenterInjector.setAccountNotifier(presenter, accountTable.get());
        AccountPresenterInjector.setDatabaseHelper(presenter, databaseHelper.get());
        return presenter;
    }

    /**
     * The parent onboarding controller uses a DefaultViewModel and the onboarding flag.
     */
    private OnboardingParentController populateOnboardingParentController(OnboardingParentController controller) {
        ViewModelInjector.setViewModel(controller, new DefaultViewModel());
        OnboardingParentInjector.injectFlagPreference(controller, onboardingPreference());
        return controller;
    }

    /**
     * Tax rate accessor. The taxRatePreference field uses the same factory for the price
     * providers.
     */
    private Preference<Integer> taxRatePreference() {
        return TaxRateFactory.provideTaxRate(preferenceModule, rxPreferences());
    }

    /**
     * API requests go through the login chain. rxPreferences() runs five times here: twice inside
     * accountPreferences(), and once each in apiKeyStore(), passcodePreference() and
     * accountIdPreference().
     */
    private AccountViewModel populateAccountViewModel(AccountViewModel viewModel) {
        AccountViewModelInjector.setApiService(viewModel, loginApiRequests());
        AccountViewModelInjector.setPreferencesManager(viewModel, accountPreferences());
        AccountViewModelInjector.setSyncEvents(viewModel, snackSubject.get());
        AccountViewModelInjector.setSyncProcessor(viewModel, customerSyncManager.get());
        AccountViewModelInjector.setAccountProvider(viewModel, accountSwitcher.get());
        AccountViewModelInjector.setAccountNotifier(viewModel, accountTable.get());
        AccountViewModelInjector.injectContext(viewModel, ContextFactory.provideContext(appModule));
        AccountViewModelInjector.setApiKeyStore(viewModel, apiKeyStore());
        AccountViewModelInjector.setAccountStore(viewModel, credentialStore.get());
        AccountViewModelInjector.setDatabaseHelper(viewModel, databaseHelper.get());
        AccountViewModelInjector.setUsernamePreference(viewModel, passcodePreference());
        AccountViewModelInjector.setAccountIdPreference(viewModel, accountIdPreference());
        return viewModel;
    }

    /**
     * A plain OnboardingTaxViewModel is constructed directly, with no factory or injector.
     */
    private OnboardingTaxController populateOnboardingTaxController(OnboardingTaxController controller) {
        ViewModelInjector.setViewModel(controller, new OnboardingTaxViewModel());
        OnboardingTaxInjector.injectIntegerPreference(controller, taxRatePreference());
        return controller;
    }

    /**
     * Surcharge percentage accessor. The sale summaries, the surcharge screen, payment settings
     * and the sale view model read it.
     */
    private Preference<Integer> surchargePercentagePreference() {
        return SurchargePercentageFactory.provideSurchargePercentage(preferenceModule, rxPreferences());
    }

    /**
     * Subscription form per injection. The locale is injected as resources, next to the scoped
     * snack and loading processors and the vertical handler.
     */
    private AddSubscriptionController populateAddSubscriptionController(AddSubscriptionController controller) {
        ViewModelInjector.setViewModel(controller, subscriptionFormViewModel());
        AddSubscriptionInjector.injectResources(controller, LocaleProvider.provideLocale(appModule));
        AddSubscriptionInjector.injectSnackSubject(controller, snackSubject.get());
        AddSubscriptionInjector.injectLoadingSubject(controller, loadingSubject.get());
        AddSubscriptionInjector.injectEventCache(controller, eventCache.get());
        return controller;
    }

    /**
     * The payment approved controller gets the sale view model plus the scoped switcher,
     * processors, fade handler, sync manager and database helper.
     */
    private PaymentApprovedController populatePaymentApprovedController(PaymentApprovedController controller) {
        ViewModelInjector.setViewModel(controller, salePreferences());
        PaymentApprovedControllerInjector.injectLocationPreference(controller, autoReceiptPreference());
        PaymentApprovedControllerInjector.injectNavigationHelper(controller, accountSwitcher.get());
        PaymentApprovedControllerInjector.injectActionPublisher(controller, loadingSubject.get());
        PaymentApprovedControllerInjector.injectScreenPublisher(controller, navigationSubject.get());
        PaymentApprovedControllerInjector.injectFadeHandler(controller, fadeHandler.get());
        PaymentApprovedControllerInjector.injectNavigator(controller, customerSyncManager.get());
        PaymentApprovedControllerInjector.injectDatabase(controller, databaseHelper.get());
        return controller;
    }

    /**
     * Integer preference shared by the sale entry, credit and summary parent screens.
     */
    private Preference<Integer> saleModePreference() {
        return IntegerStreamProvider.provideIntegerStream(preferenceModule, rxPreferences());
    }

    /**
     * The form presenter gets the shared billing repository and the card required-field stream.
     */
    private SubscriptionFormPresenter populateSubscriptionFormViewModel(SubscriptionFormPresenter viewModel) {
        SubscriptionFormPresenterInjector.injectService(viewModel, billingRepository.get());
        SubscriptionFormPresenterInjector.injectRequiredFields(viewModel, requiredFields());
        return viewModel;
    }

    /**
     * The parameter is typed SaleViewModel. The sale processor and price settings are both scoped.
     */
    private SaleViewModel populateSalePreferences(SaleViewModel salePreferences) {
        SaleViewModelInjector.injectSaleData(salePreferences, saleSubject.get());
        SaleViewModelInjector.injectSaleDataFactory(salePreferences, priceSettings.get());
        return salePreferences;
    }

    /**
     * Entry point. Set all four required modules on the returned builder before calling build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Integer preference from MaxRetryPreferenceFactory. The pairing, default page, summary parent
     * and settings screens use it.
     */
    private Preference<Integer> defaultSalePagePreference() {
        return MaxRetryPreferenceFactory.provideMaxRetry(preferenceModule, rxPreferences());
    }

    /**
     * Capture controller: view model per injection, plus the shared snack and loading processors.
     */
    private CaptureController populateCaptureController(CaptureController controller) {
        ViewModelInjector.setViewModel(controller, captureViewModel());
        CaptureControllerInjector.injectSnackSubject(controller, snackSubject.get());
        CaptureControllerInjector.injectLoadingSubject(controller, loadingSubject.get());
        return controller;
    }

    /**
     * Receipt controller: view model per injection, the shared processors, the current-account
     * stream and the auto-receipt flag.
     */
    private ReceiptController populateReceiptController(ReceiptController controller) {
        ViewModelInjector.setViewModel(controller, receiptViewModel());
        ReceiptControllerInjector.setNavigator(controller, navigationSubject.get());
        ReceiptControllerInjector.setPageNavigator(controller, loadingSubject.get());
        ReceiptControllerInjector.setSnackBarProcessor(controller, snackSubject.get());
        ReceiptControllerInjector.setSubscriber(controller, currentAccount());
        ReceiptControllerInjector.setSignatureEnabled(controller, autoReceiptPreference());
        return controller;
    }

    private AccountPresenter accountPresenter() {
        return populateAccountPresenter(AccountPresenterProvider.create());
    }

    /**
     * Same factory as the integerPreference field passed into priceCalculator.
     */
    private Preference<Integer> cashDiscountPreference() {
        return IntegerPreferenceByKeyFactory.provideIntegerPreferenceByKey(preferenceModule, rxPreferences());
    }

    /**
     * The capture view model gets a new transaction repository chain and the scoped database,
     * ChipDNA and action helpers.
     */
    private CaptureViewModel populateCaptureViewModel(CaptureViewModel viewModel) {
        CurrencyViewModelSetters.setLocale(viewModel, LocaleProvider.provideLocale(appModule));
        CurrencyViewModelSetters.setCurrencyPreference(viewModel, currencyPreference());
        CaptureViewModelInjector.setDatabaseHelper(viewModel, databaseHelper.get());
        CaptureViewModelInjector.setPostApi(viewModel, transactionRepository());
        CaptureViewModelInjector.setChipDnaService(viewModel, chipDnaService.get());
        CaptureViewModelInjector.setActionNotifier(viewModel, actionDatabaseHelper.get());
        return viewModel;
    }

    /**
     * Thirteen setters mixing scoped singletons with streams and repositories rebuilt here, such
     * as merchantDefinedFields() and transactionRepository().
     */
    private ReceiptViewModel populateReceiptViewModel(ReceiptViewModel viewModel) {
        ReceiptPresenterInjector.setAmountSource(viewModel, accountIdPreference());
        ReceiptPresenterInjector.setReceiptDetails(viewModel, accountTable.get());
        ReceiptPresenterInjector.setTitleSource(viewModel, surchargeLabelPreference());
        ReceiptPresenterInjector.setFormatter(viewModel, customerSyncManager.get());
        ReceiptPresenterInjector.setErrorProcessor(viewModel, snackSubject.get());
        ReceiptPresenterInjector.setPageSubject(viewModel, loadingSubject.get());
        ReceiptPresenterInjector.setPaymentHelper(viewModel, transactionRepository());
        ReceiptPresenterInjector.setMerchant(viewModel, databaseHelper.get());
        ReceiptPresenterInjector.setReceiptConfig(viewModel, actionDatabaseHelper.get());
        ReceiptPresenterInjector.setRepository(viewModel, transactionQueryBase.get());
        ReceiptPresenterInjector.setLocale(viewModel, LocaleProvider.provideLocale(appModule));
        ReceiptPresenterInjector.setContext(viewModel, ContextFactory.provideContext(appModule));
        ReceiptPresenterInjector.setMerchantFields(viewModel, merchantDefinedFields());
        return viewModel;
    }

    private AccountViewModel accountViewModel() {
        return populateAccountViewModel(AccountViewModelFactory.create());
    }

    /**
     * apiKeyStore() and accountPreferences() call this as well. It therefore runs twice in
     * populateMainViewModel and three times in populateAccountViewModel.
     */
    private Preference<Long> accountIdPreference() {
        return AccountIdFactory.provideAccountId(preferenceModule, rxPreferences());
    }

    /**
     * The change-owed view model is built directly with locale and currency. The fade handler and
     * navigation processor are the scoped ones.
     */
    private CashChangeOwedController populateCashChangeOwedController(CashChangeOwedController controller) {
        ViewModelInjector.setViewModel(controller, cashChangeOwedViewModel());
        CashChangeOwedControllerInjector.injectFadeHandler(controller, fadeHandler.get());
        CashChangeOwedControllerInjector.injectScreenPublisher(controller, navigationSubject.get());
        return controller;
    }

    /**
     * Refund controller: view model per injection, plus the shared snack and loading processors.
     */
    private RefundController populateRefundController(RefundController controller) {
        ViewModelInjector.setViewModel(controller, refundViewModel());
        RefundControllerFields.setSnackBarProcessor(controller, snackSubject.get());
        RefundControllerFields.setLoadingProcessor(controller, loadingSubject.get());
        return controller;
    }

    private SubscriptionFormPresenter subscriptionFormViewModel() {
        return populateSubscriptionFormViewModel(SubscriptionFormPresenterFactory.newInstance());
    }

    /**
     * String preference passed only to MainViewModel.
     */
    private Preference<String> mainSettingPreference() {
        return StringPreferenceFactory.provideStringPreference(preferenceModule, rxPreferences());
    }

    /**
     * Cash received screen: the cash payment view model plus the scoped loading and navigation
     * processors.
     */
    private CashReceivedController populateCashReceivedController(CashReceivedController controller) {
        ViewModelInjector.setViewModel(controller, cashPaymentViewModel());
        CashReceivedControllerSubjects.injectLoadingSubject(controller, loadingSubject.get());
        CashReceivedControllerSubjects.injectNavigationSubject(controller, navigationSubject.get());
        return controller;
    }

    /**
     * Locale and currency come first, then the scoped database, action and transaction query
     * helpers, and a fresh transaction repository.
     */
    private RefundViewModel populateRefundViewModel(RefundViewModel viewModel) {
        CurrencyViewModelSetters.setLocale(viewModel, LocaleProvider.provideLocale(appModule));
        CurrencyViewModelSetters.setCurrencyPreference(viewModel, currencyPreference());
        RefundViewModelInjector.injectDatabaseHelper(viewModel, databaseHelper.get());
        RefundViewModelInjector.injectActionNotifier(viewModel, actionDatabaseHelper.get());
        RefundViewModelInjector.injectTransactionNotifier(viewModel, transactionQueryBase.get());
        RefundViewModelInjector.injectApi(viewModel, transactionRepository());
        return viewModel;
    }

    /**
     * Built per call from the scoped key-value store and a fresh accountIdPreference().
     * MainViewModel, AccountViewModel and accountPreferences() receive it.
     */
    private ApiKeyStore apiKeyStore() {
        return ApiKeyStoreFactory2.provideApiKeyStore(preferenceModule, keyValueStore.get(), accountIdPreference());
    }

    /**
     * Terminal string preference, read by MainViewModel, the devices screen and the ChipDNA view
     * model.
     */
    private Preference<String> terminalPreference() {
        return StringPreferenceKeyFactory.provideStringPreferenceKey(preferenceModule, rxPreferences());
    }

    /**
     * Only locale and currency are set here. Everything else arrives through
     * CashPaymentViewModelFactory.newInstance in cashPaymentViewModel().
     */
    private CashPaymentViewModel populateCashPaymentViewModel(CashPaymentViewModel viewModel) {
        CurrencyViewModelSetters.setLocale(viewModel, LocaleProvider.provideLocale(appModule));
        CurrencyViewModelSetters.setCurrencyPreference(viewModel, currencyPreference());
        return viewModel;
    }

    /**
     * Same TipScreenBinder setters as the cash tip and signature controllers; only the final
     * processor setter differs.
     */
    private SaleNoSignatureController populateSaleNoSignatureController(SaleNoSignatureController controller) {
        ViewModelInjector.setViewModel(controller, saleTipViewModel());
        TipScreenBinder.setSnackProcessor(controller, snackSubject.get());
        TipScreenBinder.setNavigationProcessor(controller, navigationSubject.get());
        TipScreenBinder.setLocale(controller, LocaleProvider.provideLocale(appModule));
        TipScreenBinder.setEnableTip(controller, tipEnabledPreference());
        SaleNoSignatureProcessorSetter.setSaleNoSignatureProcessor(controller, currentAccount());
        return controller;
    }

    /**
     * Middle link of the authorized chain, rebuilt whenever apiRequests() runs.
     */
    private ReportApi authorizedReportApi() {
        return RemoteServiceFactory.provideRemoteService(networkModule, authorizedRetrofit());
    }

    /**
     * Nickname preference used by the service client and by the main, account settings, nickname
     * and settings screens.
     */
    private Preference<String> nicknamePreference() {
        return ValidatedStringProvider.provideValidatedString(preferenceModule, rxPreferences());
    }

    /**
     * Cash summary: presenter per injection, plus the shared processors and two boolean
     * preferences.
     */
    private CashSaleSummaryController populateCashSaleSummaryController(CashSaleSummaryController controller) {
        ViewModelInjector.setViewModel(controller, summaryPresenter());
        CashSaleSummaryInjector.setCashSaleResultSubject(controller, navigationSubject.get());
        CashSaleSummaryInjector.injectShowSummaryPreference(controller, showSummaryPreference());
        CashSaleSummaryInjector.injectTipEnabledPreference(controller, tipEnabledPreference());
        CashSaleSummaryInjector.setCashErrorSubject(controller, snackSubject.get());
        return controller;
    }

    /**
     * Generic over SaleTipViewModel so a CashTipControllerImpl can be filled without a cast. Its
     * eleven setters mirror populateSaleSignatureViewModel.
     */
    private <T extends SaleTipViewModel> T populateSaleTipViewModel(T viewModel) {
        CurrencyViewModelSetters.setLocale(viewModel, LocaleProvider.provideLocale(appModule));
        CurrencyViewModelSetters.setCurrencyPreference(viewModel, currencyPreference());
        TipFieldSetters.setTipSource(viewModel, databaseHelper.get());
        TipFieldSetters.setTipSession(viewModel, transactionRepository());
        TipFieldSetters.setTipProvider(viewModel, apiRequests());
        TipFieldSetters.setTipResultSubject(viewModel, loadingSubject.get());
        TipFieldSetters.setTipEventObserver(viewModel, snackSubject.get());
        TipFieldSetters.setTipSale(viewModel, saleSubject.get());
        TipFieldSetters.setTipEnabled(viewModel, tipEnabledPreference());
        TipFieldSetters.setTipConfig(viewModel, actionDatabaseHelper.get());
        TipFieldSetters.setTipCalculator(viewModel, task.get());
        return viewModel;
    }

    private CaptureViewModel captureViewModel() {
        return populateCaptureViewModel(CaptureViewModelFactory.create());
    }

    /**
     * Currency preference used by every currency-aware view model. The stringPreferenceByKey field
     * uses the same factory for price settings.
     */
    private Preference<String> currencyPreference() {
        return StringPreferenceByKeyFactory.provideStringPreferenceByKey(preferenceModule, rxPreferences());
    }

    /**
     * Shares its first six setters with populateSaleSummaryPresenter. It differs in the cash
     * discount preference and the cash required-field stream.
     */
    private SummaryPresenter populateSummaryPresenter(SummaryPresenter presenter) {
        SaleSummaryInjector.setSaleDataSubject(presenter, saleSubject.get());
        SaleSummaryInjector.setComponent(presenter, swipeCardListener.get());
        SaleSummaryInjector.setLocale(presenter, LocaleProvider.provideLocale(appModule));
        SaleSummaryInjector.setEnabledPref(presenter, customerVaultPreference());
        SaleSummaryInjector.setPagePref(presenter, surchargePercentagePreference());
        SaleSummaryInjector.setStringPref(presenter, surchargeLabelPreference());
        SummaryPresenterInjector.setCountSubject(presenter, cashDiscountPreference());
        SummaryPresenterInjector.setNavigator(presenter, priceCalculator.get());
        SummaryPresenterInjector.setRequiredFields(presenter, cashRequiredFields());
        return presenter;
    }

    /**
     * Signature screen: signature view model per injection plus the tip binder setters.
     */
    private SaleSignatureController populateSaleSignatureController(SaleSignatureController controller) {
        ViewModelInjector.setViewModel(controller, saleSignatureViewModel());
        TipScreenBinder.setSnackProcessor(controller, snackSubject.get());
        TipScreenBinder.setNavigationProcessor(controller, navigationSubject.get());
        TipScreenBinder.setLocale(controller, LocaleProvider.provideLocale(appModule));
        TipScreenBinder.setEnableTip(controller, tipEnabledPreference());
        SaleSignatureProcessorSetter.setSaleSignatureProcessor(controller, currentAccount());
        return controller;
    }

    /**
     * Constructed directly, not through a factory or injector.
     */
    private CashChangeOwedViewModel cashChangeOwedViewModel() {
        return new CashChangeOwedViewModel(LocaleProvider.provideLocale(appModule), currencyPreference());
    }

    /**
     * String preference that populateAccountViewModel passes as the username preference and the
     * passcode and password view models take as the passcode.
     */
    private Preference<String> passcodePreference() {
        return ProvidesStringFactory.provideString(preferenceModule, rxPreferences());
    }

    /**
     * Cash tip screen. Its view model comes from saleTipViewModel(), built anew for this
     * injection.
     */
    private CashTipController populateCashTipController(CashTipController controller) {
        ViewModelInjector.setViewModel(controller, saleTipViewModel());
        TipScreenBinder.setSnackProcessor(controller, snackSubject.get());
        TipScreenBinder.setNavigationProcessor(controller, navigationSubject.get());
        TipScreenBinder.setLocale(controller, LocaleProvider.provideLocale(appModule));
        TipScreenBinder.setEnableTip(controller, tipEnabledPreference());
        CashTipProcessorSetter.setCashTipProcessor(controller, currentAccount());
        return controller;
    }

    /**
     * Must stay in step with populateSaleTipViewModel: the same eleven setters in the same order.
     */
    private SaleSignatureViewModel populateSaleSignatureViewModel(SaleSignatureViewModel viewModel) {
        CurrencyViewModelSetters.setLocale(viewModel, LocaleProvider.provideLocale(appModule));
        CurrencyViewModelSetters.setCurrencyPreference(viewModel, currencyPreference());
        TipFieldSetters.setTipSource(viewModel, databaseHelper.get());
        TipFieldSetters.setTipSession(viewModel, transactionRepository());
        TipFieldSetters.setTipProvider(viewModel, apiRequests());
        TipFieldSetters.setTipResultSubject(viewModel, loadingSubject.get());
        TipFieldSetters.setTipEventObserver(viewModel, snackSubject.get());
        TipFieldSetters.setTipSale(viewModel, saleSubject.get());
        TipFieldSetters.setTipEnabled(viewModel, tipEnabledPreference());
        TipFieldSetters.setTipConfig(viewModel, actionDatabaseHelper.get());
        TipFieldSetters.setTipCalculator(viewModel, task.get());
        return viewModel;
    }

    /**
     * A new calculator per call using the app locale. Only cashPaymentViewModel() uses it.
     */
    private CashAmountCalculator cashAmountCalculator() {
        return new CashAmountCalculator(LocaleProvider.provideLocale(appModule));
    }

    /**
     * Label preference read by the three sale summaries, the surcharge screen and the receipt view
     * model.
     */
    private Preference<String> surchargeLabelPreference() {
        return SurchargeDisplayNameFactory.provideSurchargeDisplayName(preferenceModule, rxPreferences());
    }

    /**
     * ChipDNA controller: view model per injection, plus the shared loading and snack processors.
     */
    private ChipDnaTransactionController populateChipDnaTransactionController(ChipDnaTransactionController controller) {
        ViewModelInjector.setViewModel(controller, chipDnaViewModel());
        ChipDnaControllerSetters.setAmountSubject(controller, loadingSubject.get());
        ChipDnaControllerSetters.setStatusRelay(controller, snackSubject.get());
        return controller;
    }

    /**
     * Wireless summary controller, filled with a SaleSummaryState rather than a presenter.
     */
    private WirelessSaleSummaryController populateCardSaleSummaryController2(WirelessSaleSummaryController controller) {
        ViewModelInjector.setViewModel(controller, saleSummaryState());
        CardSaleSummaryControllerInjector.setSnackProcessor(controller, snackSubject.get());
        CardSaleSummaryControllerInjector.setDialogProcessor(controller, loadingSubject.get());
        CardSaleSummaryControllerInjector.setNavigationProcessor(controller, navigationSubject.get());
        CardSaleSummaryControllerInjector.setSendReceiptsPreference(controller, showSummaryPreference());
        return controller;
    }

    /**
     * Passes the scoped sale processor, price settings and cash payment source, the app context
     * and a new CashAmountCalculator to the factory, then sets locale and currency.
     */
    private CashPaymentViewModel cashPaymentViewModel() {
        return populateCashPaymentViewModel(CashPaymentViewModelFactory.newInstance(saleSubject.get(), priceSettings.get(), cashPaymentSource.get(), ContextFactory.provideContext(appModule), cashAmountCalculator()));
    }

    /**
     * Retrofit of the authorized chain, wrapping authorizedClient().
     */
    private Retrofit authorizedRetrofit() {
        return ApiClientFactory.provideApiClient(networkModule, authorizedClient());
    }

    /**
     * Thirteen dependencies, among them the declined-transaction helper, the task and new
     * apiRequests() and transactionRepository() chains.
     */
    private ChipDnaViewModel populateChipDnaViewModel(ChipDnaViewModel viewModel) {
        ChipDnaInjector.injectErrorRelay(viewModel, terminalPreference());
        ChipDnaInjector.injectTipEnabledPreference(viewModel, tipEnabledPreference());
        ChipDnaInjector.injectShowSummaryPreference(viewModel, showSummaryPreference());
        ChipDnaInjector.injectCardController(viewModel, priceSettings.get());
        ChipDnaInjector.injectFeatureFlags(viewModel, apiRequests());
        ChipDnaInjector.injectCardReader(viewModel, transactionRepository());
        ChipDnaInjector.injectTerminal(viewModel, chipDnaService.get());
        ChipDnaInjector.injectSaleSubject(viewModel, saleSubject.get());
        ChipDnaInjector.injectContext(viewModel, ContextFactory.provideContext(appModule));
        ChipDnaInjector.injectListener(viewModel, databaseHelper.get());
        ChipDnaInjector.injectEventHandler(viewModel, actionDatabaseHelper.get());
        ChipDnaInjector.injectRepository(viewModel, chipDnaDeclinedTransactionDatabaseHelper.get());
        ChipDnaInjector.injectConfig(viewModel, task.get());
        return viewModel;
    }

    /**
     * Summary parent: two integer preferences, the sale processor, the price calculator and the
     * processorAvailable() stream over the current account.
     */
    private SaleSummaryParentController populateSaleSummaryParentController(SaleSummaryParentController controller) {
        ViewModelInjector.setViewModel(controller, new DefaultViewModel());
        SaleSummaryParentControllerInjector.injectDefaultSalePagePreference(controller, defaultSalePagePreference());
        SaleSummaryParentControllerInjector.injectSaleModePreference(controller, saleModePreference());
        SaleSummaryParentControllerInjector.setSaleDataProcessor(controller, saleSubject.get());
        SaleSummaryParentControllerInjector.setNavigator(controller, priceCalculator.get());
        SaleSummaryParentControllerInjector.setValidationFlag(controller, processorAvailable());
        return controller;
    }

    private SummaryPresenter summaryPresenter() {
        return populateSummaryPresenter(SummaryPresenterFactory.create());
    }

    /**
     * Retrofit of the license chain: RemoteConfigFactory output wrapped by OkHttpClientFactory,
     * both driven only by networkModule.
     */
    private Retrofit licenseRetrofit() {
        NetworkModule networkModule = this.networkModule;
        return OkHttpClientFactory.provideOkHttpClient(networkModule, RemoteConfigFactory.provideRemoteConfig(networkModule));
    }

    /**
     * Create-customer controller: a transaction view model plus the shared loading and snack
     * processors.
     */
    private CreateCustomerController populateCreateCustomerController(CreateCustomerController controller) {
        ViewModelInjector.setViewModel(controller, createCustomerViewModel());
        CreateCustomerBindings.setResultSubject(controller, loadingSubject.get());
        CreateCustomerBindings.setErrorSubject(controller, snackSubject.get());
        return controller;
    }

    /**
     * Only the six shared summary setters. The wireless summary controller relies on this state.
     */
    private SaleSummaryState populateSaleSummaryState(SaleSummaryState state) {
        SaleSummaryInjector.setSaleDataSubject(state, saleSubject.get());
        SaleSummaryInjector.setComponent(state, swipeCardListener.get());
        SaleSummaryInjector.setLocale(state, LocaleProvider.provideLocale(appModule));
        SaleSummaryInjector.setEnabledPref(state, customerVaultPreference());
        SaleSummaryInjector.setPagePref(state, surchargePercentagePreference());
        SaleSummaryInjector.setStringPref(state, surchargeLabelPreference());
        return state;
    }

    private ChipDnaViewModel chipDnaViewModel() {
        return populateChipDnaViewModel(ChipDnaStatusProvider.providerStatus());
    }

    /**
     * Login Retrofit built from RetrofitFactory and ResponseFactory, both taking only
     * networkModule.
     */
    private Retrofit loginRetrofit() {
        NetworkModule networkModule = this.networkModule;
        return ResponseFactory.provideResponse(networkModule, RetrofitFactory.provideRetrofit(networkModule));
    }

    /**
     * This transaction view model, used on the create-customer screen, gets both the card and the
     * cash required-field streams.
     */
    private TransactionViewModel populateCreateCustomerViewModel(TransactionViewModel viewModel) {
        TransactionViewModelBindings.setApiService(viewModel, transactionRepository());
        TransactionViewModelBindings.setSaleData(viewModel, saleSubject.get());
        TransactionViewModelBindings.setProcessingStream(viewModel, currentAccount());
        TransactionViewModelBindings.setCardRequiredFields(viewModel, requiredFields());
        TransactionViewModelBindings.setCashRequiredFields(viewModel, cashRequiredFields());
        return viewModel;
    }

    private SecurityController populateSecurityController(SecurityController controller) {
        ViewModelInjector.setViewModel(controller, passwordViewModel());
        return controller;
    }

    private TransactionViewModel createCustomerViewModel() {
        return populateCreateCustomerViewModel(TransactionViewModelProvider.create());
    }

    /**
     * Retrofit of the service chain, wrapping serviceClient().
     */
    private Retrofit serviceRetrofit() {
        return ProvidesServiceFactory.provideService(networkModule, serviceClient());
    }

    /**
     * Same four SaleScreenInjector setters as populateNewSaleController, with a credit presenter
     * as the view model.
     */
    private CreditController populateCreditController(CreditController controller) {
        ViewModelInjector.setViewModel(controller, creditPresenter());
        SaleScreenInjector.setCardReaderProcessor(controller, swipeCardListener.get());
        SaleScreenInjector.setSaleDataPublisher(controller, saleSubject.get());
        SaleScreenInjector.setNavigationProcessor(controller, navigationSubject.get());
        SaleScreenInjector.setLastShownPagePref(controller, saleModePreference());
        return controller;
    }

    /**
     * The password view model gets the passcode string and the lock flag.
     */
    private PasswordViewModel populatePasswordViewModel(PasswordViewModel viewModel) {
        PasswordViewModelInjector.injectPasscodePreference(viewModel, passcodePreference());
        PasswordViewModelInjector.injectPasscodeLockPreference(viewModel, passcodeLockPreference());
        return viewModel;
    }

    private CreditPresenter creditPresenter() {
        return populateCreditPresenter(CreditPresenterFactory.newInstance());
    }

    private AccountsViewModel accountsViewModel() {
        return populateAccountsViewModel(AccountsViewModelFactory.newInstance());
    }

    /**
     * The credit presenter needs only locale and currency.
     */
    private CreditPresenter populateCreditPresenter(CreditPresenter presenter) {
        CurrencyViewModelSetters.setLocale(presenter, LocaleProvider.provideLocale(appModule));
        CurrencyViewModelSetters.setCurrencyPreference(presenter, currencyPreference());
        return presenter;
    }

    /**
     * Plan picker: presenter per injection, the locale, and the shared navigation and snack
     * processors.
     */
    private SelectRecurringPlanController populateSelectRecurringPlanController(SelectRecurringPlanController controller) {
        ViewModelInjector.setViewModel(controller, recurringPlansPresenter());
        SelectRecurringPlanInjector.injectLocale(controller, LocaleProvider.provideLocale(appModule));
        SelectRecurringPlanInjector.injectNavigationSubject(controller, navigationSubject.get());
        SelectRecurringPlanInjector.injectSnackSubject(controller, snackSubject.get());
        return controller;
    }

    private CustomerDetailViewModel customerDetailViewModel() {
        return populateCustomerDetailViewModel(CustomerDetailViewModelProvider.createViewModel());
    }

    private AccountSettingsViewModel accountSettingsViewModel() {
        return populateAccountSettingsViewModel(AccountSettingsViewModelFactory.newInstance());
    }

    /**
     * Customer detail controller: view model per injection, the shared processors and the database
     * helper.
     */
    private CustomerDetailController populateCustomerDetailController(CustomerDetailController controller) {
        ViewModelInjector.setViewModel(controller, customerDetailViewModel());
        CustomerDetailBindings.setResultSubject(controller, loadingSubject.get());
        CustomerDetailBindings.setErrorSubject(controller, snackSubject.get());
        CustomerDetailBindings.setCustomerDetail(controller, databaseHelper.get());
        return controller;
    }

    private RecurringPlansPresenter populateRecurringPlansPresenter(RecurringPlansPresenter presenter) {
        RecurringPlansPresenterInjector.injectService(presenter, billingRepository.get());
        return presenter;
    }

    private CustomerPresenter customerListViewModel() {
        return populateCustomerListViewModel(CustomerListViewModelProvider.createViewModel());
    }

    private SalePreferences saleViewModel() {
        return populateSaleViewModel(SalePreferencesFactory.create());
    }

    /**
     * The customer detail view model gets the scoped customer table and database helper, a new
     * transaction repository and the card required-field stream.
     */
    private CustomerDetailViewModel populateCustomerDetailViewModel(CustomerDetailViewModel viewModel) {
        CustomerDetailViewModelInjector.setCustomerNotifier(viewModel, customerTable.get());
        CustomerDetailViewModelInjector.setApiService(viewModel, transactionRepository());
        CustomerDetailViewModelInjector.setDatabaseHelper(viewModel, databaseHelper.get());
        CustomerDetailViewModelInjector.setRequiredFields(viewModel, requiredFields());
        return viewModel;
    }

    /**
     * The tax picker gets a sale tax view model and the current-account stream.
     */
    private SelectTaxController populateSelectTaxController(SelectTaxController controller) {
        ViewModelInjector.setViewModel(controller, saleTaxViewModel());
        SelectTaxControllerInjector.setEventStream(controller, currentAccount());
        return controller;
    }

    private DefaultSalePagePresenter defaultSalePagePresenter() {
        return populateDefaultSalePagePresenter(DefaultSalePagePresenterFactory.create());
    }

    private NickNameOnboardingStep nickNameOnboardingStep() {
        return populateNickNameOnboardingStep(NickNameStepFactory.create());
    }

    /**
     * Customers list controller: list view model per injection, the shared sync manager and
     * database helper, and the customers tab preference.
     */
    private CustomersController populateCustomersController(CustomersController controller) {
        ViewModelInjector.setViewModel(controller, customerListViewModel());
        CustomersControllerInjector.setApiService(controller, customerSyncManager.get());
        CustomersControllerInjector.setValidationSubject(controller, customersTabPreference());
        CustomersControllerInjector.setDatabaseHelper(controller, databaseHelper.get());
        return controller;
    }

    private SaleTaxViewModel populateSaleTaxViewModel(SaleTaxViewModel viewModel) {
        SaleTaxViewModelInjector.setSaleDataSubject(viewModel, saleSubject.get());
        return viewModel;
    }

    private TransactionSurchargeViewModel transactionSurchargeViewModel() {
        return populateTransactionSurchargeViewModel(TransactionSurchargeViewModelFactory.create());
    }

    private DynamoPairModel dynamoPairModel() {
        return populateDynamoPairModel(DynamoPairModelFactory.create());
    }

    /**
     * The customer list view model gets the sale processor, the navigation processor and the card
     * required-field stream.
     */
    private CustomerPresenter populateCustomerListViewModel(CustomerPresenter viewModel) {
        CustomerListViewModelInjector.setResultSubject(viewModel, saleSubject.get());
        CustomerListViewModelInjector.setSelectionSubject(viewModel, navigationSubject.get());
        CustomerListViewModelInjector.setRequiredFields(viewModel, requiredFields());
        return viewModel;
    }

    private SettingsAppearanceController populateSettingsAppearanceController(SettingsAppearanceController controller) {
        ViewModelInjector.setViewModel(controller, appearanceViewModel());
        return controller;
    }

    /**
     * Base stream for processors, required fields and merchant fields. Each call asks the factory
     * again, passing the single scoped account switcher.
     */
    private Flowable<Account> currentAccount() {
        return ProvidesNavigationEventsFactory.provideNavigationEvents(repositoryModule, accountSwitcher.get());
    }

    private BluetoothPairStep bluetoothPairStep() {
        return populateBluetoothPairStep(BluetoothPairStepFactory.create());
    }

    private DefaultSalePageController populateDefaultSalePageController(DefaultSalePageController controller) {
        ViewModelInjector.setViewModel(controller, defaultSalePagePresenter());
        DefaultSalePageControllerInjector.injectDefaultPagePref(controller, defaultSalePagePreference());
        return controller;
    }

    private AppearanceViewModel populateAppearanceViewModel(AppearanceViewModel viewModel) {
        AppearancePreferenceInjector.injectPreference(viewModel, themePreference());
        return viewModel;
    }

    /**
     * Processor list for the current account. requiredFields(), cashRequiredFields() and
     * processorAvailable() each call this anew.
     */
    private Flowable<List<Processor>> processors() {
        return ProcessorsProvider.provideProcessors(repositoryModule, currentAccount());
    }

    private SaleViewModel salePreferences() {
        return populateSalePreferences(SaleViewModelFactory.create());
    }

    private DefaultSalePagePresenter populateDefaultSalePagePresenter(DefaultSalePagePresenter presenter) {
        DefaultSalePagePresenterInjector.injectDefaultPagePref(presenter, defaultSalePagePreference());
        return presenter;
    }

    private SettingsCashDiscountController populateSettingsCashDiscountController(SettingsCashDiscountController controller) {
        ViewModelInjector.setViewModel(controller, cashDiscountViewModel());
        return controller;
    }

    /**
     * Merchant field stream for the current account, rebuilt on each call.
     */
    private Flowable<List<ProfileMerchantDefinedField>> merchantDefinedFields() {
        return MerchantDefinedFieldsProvider.provideMerchantDefinedFields(repositoryModule, currentAccount());
    }

    /**
     * API link of the service chain, wrapping serviceRetrofit().
     */
    private TransactionApi transactionApi() {
        return RemoteServiceProvider.provideRemoteService(networkModule, serviceRetrofit());
    }

    private EditTransactionSurchargeController populateEditTransactionSurchargeController(EditTransactionSurchargeController controller) {
        ViewModelInjector.setViewModel(controller, transactionSurchargeViewModel());
        return controller;
    }

    private CashDiscountViewModel populateCashDiscountViewModel(CashDiscountViewModel viewModel) {
        CashDiscountPreferenceInjector.injectPreference(viewModel, cashDiscountPreference());
        return viewModel;
    }

    /**
     * Builds the authorized chain afresh: authorizedClient(), authorizedRetrofit(),
     * authorizedReportApi(), then this wrapper.
     */
    private ApiRequests apiRequests() {
        return ApiServiceFactory.provideApiService(networkModule, authorizedReportApi());
    }

    /**
     * Builds the service chain afresh on each call, so view models never share a repository object
     * obtained through this method.
     */
    private TransactionRepository transactionRepository() {
        return ModuleProvideFactory.proxyProvide(networkModule, transactionApi());
    }

    /**
     * The surcharge edit view model gets the current-account stream and the shared sale processor.
     */
    private TransactionSurchargeViewModel populateTransactionSurchargeViewModel(TransactionSurchargeViewModel viewModel) {
        TransactionSurchargeSetters.setSaleDataSource(viewModel, currentAccount());
        TransactionSurchargeSetters.setSaleDataSubject(viewModel, saleSubject.get());
        return viewModel;
    }

    /**
     * Ten preference setters, plus the navigation processor and the current-account stream.
     */
    private SettingsController populateSettingsController(SettingsController controller) {
        ViewModelInjector.setViewModel(controller, paymentSettingsPresenter());
        SettingsControllerInjector.setEventStream(controller, navigationSubject.get());
        SettingsControllerInjector.injectCustomersTabPreference(controller, customersTabPreference());
        SettingsControllerInjector.injectCustomerVaultPreference(controller, customerVaultPreference());
        SettingsControllerInjector.injectPasscodeLockPreference(controller, passcodeEnabledPreference());
        SettingsControllerInjector.injectSignaturePreference(controller, signaturePreference());
        SettingsControllerInjector.injectTipEnabledPreference(controller, tipEnabledPreference());
        SettingsControllerInjector.injectAutoReceiptPreference(controller, autoReceiptPreference());
        SettingsControllerInjector.setLocalePreference(controller, nicknamePreference());
        SettingsControllerInjector.injectShowSummaryPreference(controller, showSummaryPreference());
        SettingsControllerInjector.setFontScalePreference(controller, defaultSalePagePreference());
        SettingsControllerInjector.injectTaxEnabledPreference(controller, taxEnabledPreference());
        SettingsControllerInjector.setSettingsStream(controller, currentAccount());
        return controller;
    }

    private HistoryProvider historyProvider() {
        return populateHistoryProvider(HistoryProviderFactory.create());
    }

    /**
     * Combines a new RxSharedPreferences with a new api key store. Only populateAccountViewModel
     * calls it.
     */
    private AccountField.PreferenceClearer accountPreferences() {
        return PaymentControllerProvider.provideController(preferenceModule, rxPreferences(), apiKeyStore());
    }

    /**
     * Help controller: a DefaultViewModel and the shared navigation processor.
     */
    private HelpController populateHelpController(HelpController controller) {
        ViewModelInjector.setViewModel(controller, new DefaultViewModel());
        HelpControllerNavigatorSetter.setNavigator(controller, navigationSubject.get());
        return controller;
    }

    private SettingsCurrencyController populateSettingsCurrencyController(SettingsCurrencyController controller) {
        ViewModelInjector.setViewModel(controller, currencyPresenter());
        return controller;
    }

    /**
     * API link of the license chain, wrapping licenseRetrofit().
     */
    private LicenseApi licenseApi() {
        return SyncServiceFactory.provideSyncService(networkModule, licenseRetrofit());
    }

    private ReceiptViewModel receiptViewModel() {
        return populateReceiptViewModel(ReceiptPresenterFactory.create());
    }

    /**
     * History list controller: history provider per injection, plus the shared sync manager,
     * processors, database and horizontal handler.
     */
    private HistoryListController populateHistoryListController(HistoryListController controller) {
        ViewModelInjector.setViewModel(controller, historyProvider());
        HistoryListControllerInjector.setSyncProcessor(controller, customerSyncManager.get());
        HistoryListControllerInjector.setLoadingProcessor(controller, loadingSubject.get());
        HistoryListControllerInjector.setSnackProcessor(controller, snackSubject.get());
        HistoryListControllerInjector.setDatabase(controller, databaseHelper.get());
        HistoryListControllerInjector.setHorizontalHandler(controller, horizontalHandler.get());
        return controller;
    }

    private CurrencyManager populateCurrencyPresenter(CurrencyManager presenter) {
        CurrencyPresenterBinder.injectCurrencyPreference(presenter, currencyPreference());
        return presenter;
    }

    /**
     * Each public inject method below forwards to one populate method. They assume the component
     * came from Builder.build, so initialize has already run.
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

    /**
     * MainActivity's injection also builds its MainViewModel, the largest wiring in this class.
     */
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

    /**
     * Takes a CardSaleSummaryController and fills it through populateCardSaleSummaryController.
     */
    @Override
    public void injectSaleSummaryFragment(CardSaleSummaryController controller) {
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

    /**
     * The ChipDNA controller is filled with a new view model built in populateChipDnaViewModel.
     */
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

    /**
     * The application object gets only the theme preference.
     */
    @Override
    public void inject(MainApplication application) {
        populateMainApplication(application);
    }

    @Override
    public void injectMerchantDefinedFieldsController(MerchantDefinedFieldsController controller) {
        populateMerchantDefinedFieldsController(controller);
    }

    @Override
    public void injectRecurringSubscriptionsController(SubscriptionsController controller) {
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

    /**
     * Takes a WirelessSaleSummaryController and fills it through
     * populateCardSaleSummaryController2 with a SaleSummaryState.
     */
    @Override
    public void injectCardSaleSummaryController(WirelessSaleSummaryController controller) {
        populateCardSaleSummaryController2(controller);
    }

    /**
     * The cash tip and no-signature controllers each call saleTipViewModel(), so they never share
     * a tip view model.
     */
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

    /**
     * Refund injection builds a new refund view model and transaction repository each time.
     */
    @Override
    public void injectRefundController(RefundController controller) {
        populateRefundController(controller);
    }

    /**
     * Collects the modules for build(). Each setter rejects null through
     * Preconditions.checkNotNull, which throws NullPointerException, and returns the builder for
     * chaining.
     */
    public static final class Builder {
        /**
         * The module slots start null. build rejects null for all of them except navigationHub.
         */
        private AccountField preferenceModule;
        private NavigationHub navigationHub;
        private AppModule appModule;
        private RepositoryModule repositoryModule;
        private NetworkModule networkModule;

        /**
         * Private, so builders come only from AppComponentImpl.builder().
         */
        private Builder() {}

        public Builder repositoryModule(RepositoryModule repositoryModule) {
            this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Checks the modules in a fixed order and throws IllegalStateException naming the first
         * one unset. For example, with both preferenceModule and appModule missing, the error
         * names AccountField. Each successful call returns a new component with its own scoped
         * instances.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(preferenceModule, AccountField.class);
            // navigationHub is optional. When it is unset, a new hub is created here, and the
            // hub-backed processors in initialize come from it.
            if (navigationHub == null) {
                navigationHub = new NavigationHub();
            }
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            Preconditions.checkBuilderRequirement(repositoryModule, RepositoryModule.class);
            Preconditions.checkBuilderRequirement(networkModule, NetworkModule.class);
            // The checks above guarantee non-null modules to the constructor, which runs
            // initialize right away.
            return new AppComponentImpl(preferenceModule, navigationHub, appModule, repositoryModule, networkModule);
        }

        /**
         * Required like the others, but declared after build. Call it before build(), or build
         * fails on its first check.
         */
        public Builder preferenceModule(AccountField preferenceModule) {
            this.preferenceModule = Preconditions.checkNotNull(preferenceModule);
            return this;
        }
    }
}
