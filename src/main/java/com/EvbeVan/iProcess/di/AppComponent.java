/*
 * Declares how objects that already exist receive their dependencies. The application arrives
 * through the inherited inject(MainApplication), while MainActivity and each screen controller
 * have their own void method that fills that object's injected fields and methods in place.
 * Nothing is returned, so a controller must be passed to its method before it reads any injected
 * member, or those members stay unset. Each method covers one concrete class, and the parameter
 * type, not the method or parameter name, decides which members are set.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.MainApplication;
import com.EvbeVan.iProcess.ui.MainActivity;
import com.EvbeVan.iProcess.ui.account.AccountController;
import com.EvbeVan.iProcess.ui.account.AccountListController;
import com.EvbeVan.iProcess.ui.capture.CaptureController;
import com.EvbeVan.iProcess.ui.cash.change.CashChangeOwedController;
import com.EvbeVan.iProcess.ui.cash.manual.ManualCashDiscountController;
import com.EvbeVan.iProcess.ui.cash.received.CashReceivedController;
import com.EvbeVan.iProcess.ui.chipdna.ChipDnaTransactionController;
import com.EvbeVan.iProcess.ui.credit.CreditController;
import com.EvbeVan.iProcess.ui.customers.CreateCustomerController;
import com.EvbeVan.iProcess.ui.customers.CustomerDetailController;
import com.EvbeVan.iProcess.ui.customers.CustomersController;
import com.EvbeVan.iProcess.ui.help.HelpController;
import com.EvbeVan.iProcess.ui.help.tms.TMSUpdateController;
import com.EvbeVan.iProcess.ui.history.HistoryListController;
import com.EvbeVan.iProcess.ui.login.LoginController;
import com.EvbeVan.iProcess.ui.login.SecurityController;
import com.EvbeVan.iProcess.ui.main.NavigationAccountController;
import com.EvbeVan.iProcess.ui.main.NavigationController;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsController;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingNickNameController;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingParentController;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingTaxController;
import com.EvbeVan.iProcess.ui.onboarding.adynamo.OnboardingPairADynamoController;
import com.EvbeVan.iProcess.ui.onboarding.pair.OnboardingPairDeviceController;
import com.EvbeVan.iProcess.ui.receipt.ReceiptController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.AddSubscriptionController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SelectRecurringPlanController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionDetailController;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionsController;
import com.EvbeVan.iProcess.ui.refund.RefundController;
import com.EvbeVan.iProcess.ui.sale.NewSaleController;
import com.EvbeVan.iProcess.ui.sale.PaymentApprovedController;
import com.EvbeVan.iProcess.ui.settings.SettingsController;
import com.EvbeVan.iProcess.ui.settings.SettingsDevicesController;
import com.EvbeVan.iProcess.ui.settings.SettingsNickController;
import com.EvbeVan.iProcess.ui.settings.SettingsPasscodeController;
import com.EvbeVan.iProcess.ui.settings.SettingsTaxController;
import com.EvbeVan.iProcess.ui.settings.appearance.SettingsAppearanceController;
import com.EvbeVan.iProcess.ui.settings.cashdiscount.SettingsCashDiscountController;
import com.EvbeVan.iProcess.ui.settings.currency.SettingsCurrencyController;
import com.EvbeVan.iProcess.ui.settings.salepage.DefaultSalePageController;
import com.EvbeVan.iProcess.ui.settings.signature.SettingsSignatureController;
import com.EvbeVan.iProcess.ui.settings.surcharge.SettingsSurchargeController;
import com.EvbeVan.iProcess.ui.summary.CardSaleSummaryController;
import com.EvbeVan.iProcess.ui.summary.WirelessSaleSummaryController;
import com.EvbeVan.iProcess.ui.summary.CashSaleSummaryController;
import com.EvbeVan.iProcess.ui.summary.SaleSummaryParentController;
import com.EvbeVan.iProcess.ui.tax.SelectTaxController;
import com.EvbeVan.iProcess.ui.tip.CashTipController;
import com.EvbeVan.iProcess.ui.tip.SaleNoSignatureController;
import com.EvbeVan.iProcess.ui.tip.SaleSignatureController;
import com.EvbeVan.iProcess.ui.transactionsurcharge.EditTransactionSurchargeController;

import dagger.android.AndroidInjector;

/**
 * Members injection follows the javax.inject order: supertype members are set before subtype
 * members, and within each class fields are set before methods.
 */
public interface AppComponent extends AndroidInjector<MainApplication> {
    /**
     * A subclass of ReceiptController passed here gets only the members declared on
     * ReceiptController and its supertypes; members the subclass declares itself need a method
     * that takes the subclass type.
     */
    void injectReceiptController(ReceiptController Receipt);

    void injectRefundController(RefundController refund);

    /**
     * AccountController and AccountListController are separate targets; injecting one sets nothing
     * on the other.
     */
    void injectAccountController(AccountController account);

    void injectSaleSummaryFragment(CardSaleSummaryController saleSummary);

    /**
     * Parameter names here are labels only; several unrelated methods reuse names such as dropIn
     * or accountList, and this has no effect on injection.
     */
    void injectHistoryListController(HistoryListController hisotry);

    /**
     * SubscriptionDetailController
     *
     * @param subscriptionDetailController
     */
    void injectSubscriptionDetailController(SubscriptionDetailController subscriptionDetailController);

    /**
     * Each subscription screen has its own method, and injecting one of them sets nothing on the
     * others, even when they are shown together.
     */
    void injectRecurringSubscriptionsController(SubscriptionsController dropIn);

    /**
     * SelectRecurringPlanController
     *
     * @param selectRecurringCharge
     */
    void injectSelectRecurringPlanController(SelectRecurringPlanController selectRecurringCharge);

    /**
     * AddSubscriptionController
     *
     * @param addSubscriptionController
     */
    void injectAddSubscriptionController(AddSubscriptionController addSubscriptionController);

    /**
     * Calling a method twice on the same object runs injection again and replaces members that
     * were already set with newly provided values.
     */
    void injectChipDnaTransactionController(ChipDnaTransactionController dropIn);

    /**
     * injectSettingsController
     *
     * @param settings
     */
    void injectSettingsController(SettingsController settings);

    /**
     * injectSettingsCurrencyController
     *
     * @param settingsCurrency
     */
    void injectSettingsCurrencyController(SettingsCurrencyController settingsCurrency);

    /**
     * SettingsAppearanceController
     *
     * @param settingsAppearance
     */
    void injectSettingsAppearanceController(SettingsAppearanceController settingsAppearance);

    /**
     * Takes the WirelessSaleSummaryController; the CardSaleSummaryController goes through
     * injectSaleSummaryFragment, so pick the method by parameter type rather than by name.
     */
    void injectCardSaleSummaryController(WirelessSaleSummaryController cardSaleSummaryController);
    void injectCashSaleSummaryController(CashSaleSummaryController cashSaleSummaryController);

    /**
     * injectPaymentApprovedController
     *
     * @param paymentApproved
     */
    void injectPaymentApprovedController(PaymentApprovedController paymentApproved);

    /**
     * The tip, signature and no-signature screens each need their own call; injecting one sale
     * step does not carry over to the next.
     */
    void injectCashTipController(CashTipController cashTip);

    void injectSaleSignatureController(SaleSignatureController saleSignature);

    void injectSaleNoSignatureController(SaleNoSignatureController saleNoSignature);

    /**
     * Manual discount, cash received and change owed are injected independently and in any order,
     * since members injection of one target does not depend on another.
     */
    void injectManualCashDiscountController(ManualCashDiscountController manualCashDiscount);

    void injectCashReceivedController(CashReceivedController cashReceived);

    void injectCashChangeOwedController(CashChangeOwedController changeOwed);

    /**
     * injectNavigationController
     *
     * @param navigation
     */
    void injectNavigationController(NavigationController navigation);

    /**
     * NavigationAccountController is a separate type from NavigationController, so injecting the
     * navigation screen leaves this one untouched.
     */
    void injectNavigationAccountController(NavigationAccountController navigationAccount);

    /**
     * injectLoginController
     *
     * @param login
     */
    void injectLoginController(LoginController login);

    /**
     * injectOnboardingParentController
     *
     * @param onboardingParent
     */
    void injectOnboardingParentController(OnboardingParentController onboardingParent);

    /**
     * injectOnboardingPairADynamoController
     *
     * @param onboardingPairADynamo
     */
    void injectOnboardingPairADynamoController(OnboardingPairADynamoController onboardingPairADynamo);

    /**
     * injectMainActivity
     *
     * @param mainActivity
     */
    void injectMainActivity(MainActivity mainActivity);

    void injectAccountListController(AccountListController accountList);

    void injectDefaultSalePageController(DefaultSalePageController accountList);

    void injectSettingsCashDiscountController(SettingsCashDiscountController accountList);

    /**
     * injectCustomerDetailController
     *
     * @param customerDetailController
     */
    void injectCustomerDetailController(CustomerDetailController customerDetailController);

    void injectCustomersController(CustomersController accountList);

    /**
     * injectSecurityController
     *
     * @param securityController
     */
    void injectSecurityController(SecurityController securityController);

    /**
     * injectSettingsTaxController
     *
     * @param taxController
     */
    void injectSettingsTaxController(SettingsTaxController taxController);

    /**
     * SelectTaxController is distinct from SettingsTaxController and OnboardingTaxController; each
     * tax screen has its own method.
     */
    void injectSelectTaxController(SelectTaxController accountList);

    /*
     * injectOnboardingNickNameController
     *
     * @param nickNameController
     */
    void injectOnboardingNickNameController(OnboardingNickNameController nickNameController);

    /**
     * injectHelpController
     *
     * @param helpController
     */
    void injectHelpController(HelpController helpController);

    void injectSettingsSignatureController(SettingsSignatureController settingsSignatureController);

    /**
     * Device pairing has two onboarding controllers, this one and the ADynamo one, and each is
     * injected by its own method.
     */
    void injectOnboardingPairDeviceController(OnboardingPairDeviceController onboardingPairDeviceController);

    /**
     * Creating a customer is a controller of its own, separate from the customer list and detail
     * screens, so it needs its own call.
     */
    void injectCreateCustomerController(CreateCustomerController createCustomerController);

    void injectOnboardingTaxController(OnboardingTaxController onboardingTaxController);

    /**
     * Settings sub-screens such as devices, passcode, surcharge and nickname are injected one by
     * one; the SettingsController method does not reach them.
     */
    void injectSettingsDevicesController(SettingsDevicesController settingsDevicesController);

    void injectTMSUpdateController(TMSUpdateController tmsUpdateController);

    void injectSettingsPasscodeController(SettingsPasscodeController settingsPasscodeController);

    void injectSettingsSurchargeController(SettingsSurchargeController settingsSurchargeController);

    /**
     * Capture, credit, refund and new-sale screens each have their own method in this interface.
     */
    void injectCaptureController(CaptureController captureController);

    void injectMerchantDefinedFieldsController(MerchantDefinedFieldsController merchantDefinedFieldsController);

    /**
     * Injecting the summary parent sets only the parent's members; the card, wireless and cash
     * summary controllers still need their own calls.
     */
    void injectSaleSummaryParentController(SaleSummaryParentController saleSummaryParentController);

    void injectSettingsNickController(SettingsNickController settingsNickController);

    /**
     * EditTransactionSurchargeController is separate from SettingsSurchargeController, and each
     * surcharge screen has its own method.
     */
    void injectEditTransactionSurchargeController(EditTransactionSurchargeController editTransactionSurchargeController);

    void injectCreditController(CreditController creditController);

    void injectNewSaleController(NewSaleController newSaleController);
}
