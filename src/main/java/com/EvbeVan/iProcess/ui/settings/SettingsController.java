/*
 * Runs the settings screen by wiring stored preferences, the settings presenter and the bound
 * views together in both directions. onViewCreated seeds each preference-backed switch from its
 * stored value, then hands that switch's check-change stream to the presenter as the write path.
 * onAttach subscribes the read path, turning preference and presenter streams back into switch
 * states and label texts, and collects every subscription into the view disposables. Click
 * handlers only publish the next settings screen on the navigation processor. Both hooks read the
 * @Inject fields that initBinding fills through the app component.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import javax.inject.Inject;

import com.f2prateek.rx.preferences2.Preference;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

@ToolbarConfig(
    title = R.string.settings,
    style = ToolbarStyle.NORMAL,
    navigationStyle = NavigationStyle.DRAWER
)
@ScreenLayout(layout = R.layout.settings_main)
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
public final class SettingsController extends BaseController<PaymentSettingsPresenter> {

    /**
     * Each click handler below emits one NavigationData here; the handlers do not change screens
     * themselves.
     */
    @Inject public PublishProcessor<NavigationHub.NavigationData> navigation;

    /**
     * Like enableSignaturePref, this is only read on this screen and rendered as On or Off text;
     * no switch here writes it.
     */
    @Inject public Preference<Boolean> passwordEnabledPref;
    @Inject public Preference<Boolean> enableCreditPref;
    @Inject public Preference<Boolean> enableSignaturePref;
    @Inject public Preference<Boolean> enableVault;
    @Inject public Preference<Boolean> sendReceiptsPref;
    @Inject public Preference<Boolean> enableTipPref;
    @Inject public Preference<Boolean> enableLocationMapPref;
    @Inject public Preference<Boolean> defaultToAuthOnlyPref;
    @Inject public Preference<String> nicknamePref;
    /**
     * Holds the default sale page index: onAttach maps 0, 1 and 2 to the manual, wireless and cash
     * labels, and throws for any other value.
     */
    @Inject public Preference<Integer> defaultPagePref;
    @Inject public Flowable<Account> settingsUpdates;
    @BindView(R.id.settings_main_enable_credit) public SwitchMaterial creditSwitch;
    @BindView(R.id.settings_main_enable_vault) public SwitchMaterial vaultSwitch;
    @BindView(R.id.settings_main_send_emails) public SwitchMaterial sendEmailsSwitch;
    @BindView(R.id.settings_main_nick_name_value) public TextView nickValue;
    @BindView(R.id.settings_main_enable_tip) public SwitchMaterial tipSwitch;
    @BindView(R.id.settings_main_location_map) public SwitchMaterial locationMapSwitch;
    @BindView(R.id.settings_main_default_to_auth_only) public SwitchMaterial defaultToAuthOnlySwitch;
    @BindView(R.id.settings_main_app_password_value) public TextView passwordValue;
    @BindView(R.id.settings_main_enable_signature_value) public TextView signatureValue;
    @BindView(R.id.settings_main_default_sale_page_value) public TextView defaultSalePageValue;
    /**
     * Unlike the other switches, this one is not seeded from a preference; its state comes from
     * the presenter and goes back to it in onAttach.
     */
    @BindView(R.id.settings_main_enable_recurring) public SwitchMaterial enableRecurringSwitch;
    @BindView(R.id.settings_main_selected_currency) public TextView selectedCurrency;
    @BindView(R.id.settings_main_tax_value) public TextView taxValue;
    @BindView(R.id.settings_main_cash_discount_percentage) public TextView cashDiscountPercentage;
    @BindView(R.id.settings_main_appearance_value) public TextView appearanceValue;
    @BindView(R.id.settings_main_surcharge_percentage) public TextView surchargePercentage;
    @BindView(R.id.settings_main_cash_discount) public View cashDiscountButton;

    /**
     * Turns the presenter's appearance stream into label text, with LIGHT, DARK and AUTOMATIC each
     * choosing their own string resource.
     */
    private Disposable bindAppearanceText() {
        return getViewModel().getAppearance().subscribe(appearance -> {
            // Starting from an empty string means that a null appearance, or getResources
            // returning null, blanks the label instead of leaving old text.
            String text = "";
            if (appearance != null) {
                switch (appearance) {
                    case LIGHT: {
                        Resources res = getResources();
                        if (res != null) {
                            text = res.getString(R.string.appearance_light);
                        }
                        break;
                    }
                    case DARK: {
                        Resources res = getResources();
                        if (res != null) {
                            text = res.getString(R.string.appearance_dark);
                        }
                        break;
                    }
                    case AUTOMATIC: {
                        Resources res = getResources();
                        if (res != null) {
                            text = res.getString(R.string.appearance_automatic);
                        }
                        break;
                    }
                }
            }
            getAppearanceValue().setText(text);
        });
    }

    /**
     * The currency string from the presenter is shown as it is, without formatting.
     */
    private Disposable bindCurrencyText() {
        return getViewModel().getCurrency().subscribe(currency -> getSelectedCurrency().setText(currency));
    }

    /**
     * Sends every check change of the recurring switch to the presenter. checkedChanges emits the
     * switch's current state on subscribe and no skipInitialValue is applied, so the presenter
     * receives the switch state as soon as onAttach runs.
     */
    private Disposable bindRecurringSwitch() {
        return RxCompoundButton.checkedChanges(enableRecurringSwitch)
                .subscribe(new InvokeConsumer(new RecurringPresenterSetter(getViewModel())));
    }

    /**
     * Drives the recurring switch from the presenter; onAttach subscribes this before
     * bindRecurringSwitch, so the presenter-to-switch path already exists when the switch starts
     * reporting its state.
     */
    private Disposable bindRecurringState() {
        return getViewModel().getEnableRecurring()
                .subscribe(new InvokeConsumer(new RecurringSwitchSetter(enableRecurringSwitch)));
    }

    /**
     * A surcharge equal to the presenter's off percentage shows the off string, and any other
     * value goes through text_percent. Intrinsics.areEqual is a null-safe equals, so the match
     * depends on the percentage type's equals, not on identity.
     */
    private Disposable bindSurchargeText() {
        return getViewModel().getSurchargePercentage()
                .subscribe(percentage -> {
                    // This stays null when getActivity returns null, and setText(null) then leaves
                    // the label empty.
                    String text = null;
                    if (Intrinsics.areEqual(
                            percentage,
                            PaymentSettingsPresenter.Companion.getOffPercentage()
                    )) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            text = activity.getString(R.string.off);
                        }
                    } else {
                        Activity activity = getActivity();
                        if (activity != null) {
                            // toPlainString avoids exponent notation: a value of 1E+1 reaches the
                            // format as 10.
                            text = activity.getString(
                                    R.string.text_percent,
                                    percentage.toPlainString()
                            );
                        }
                    }
                    getSurchargePercentage().setText(text);
                });
    }

    /**
     * Renders the tax percentage into taxValue with the same off-or-percent rule as
     * bindSurchargeText.
     */
    private Disposable bindTaxText() {
        return getViewModel().getTaxPercentage()
                .subscribe(percentage -> {
                    String text = null;
                    if (Intrinsics.areEqual(
                            percentage,
                            PaymentSettingsPresenter.Companion.getOffPercentage()
                    )) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            text = activity.getString(R.string.off);
                        }
                    } else {
                        Activity activity = getActivity();
                        if (activity != null) {
                            text = activity.getString(
                                    R.string.text_percent,
                                    percentage.toPlainString()
                            );
                        }
                    }
                    getTaxValue().setText(text);
                });
    }

    /**
     * Renders the cash discount percentage with the same off-or-percent rule as bindSurchargeText.
     */
    private Disposable bindCashDiscountText() {
        return getViewModel().getCashDiscountPercentage()
                .subscribe(percentage -> {
                    String text = null;
                    if (Intrinsics.areEqual(
                            percentage,
                            PaymentSettingsPresenter.Companion.getOffPercentage()
                    )) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            text = activity.getString(R.string.off);
                        }
                    } else {
                        Activity activity = getActivity();
                        if (activity != null) {
                            text = activity.getString(
                                    R.string.text_percent,
                                    percentage.toPlainString()
                            );
                        }
                    }
                    getCashDiscountPercentage().setText(text);
                });
    }

    /**
     * When cash is disabled, GONE hides the cash discount entry and also removes the space it took
     * in the layout, so no gap is left.
     */
    private Disposable bindCashDiscountVisibility() {
        return getViewModel().getCashEnabled()
                .subscribe(enabled -> getCashDiscountButton().setVisibility(
                        enabled ? View.VISIBLE : View.GONE
                ));
    }

    /**
     * Each switch is set from its stored preference before its change stream goes to the
     * presenter. checkedChanges emits the current state when subscribed, so this order makes the
     * stored value the presenter's first value instead of the layout default.
     */
    @Override
    public void onViewCreated() {
        creditSwitch.setChecked(enableCreditPref.get());
        vaultSwitch.setChecked(enableVault.get());
        defaultToAuthOnlySwitch.setChecked(defaultToAuthOnlyPref.get());
        tipSwitch.setChecked(enableTipPref.get());
        locationMapSwitch.setChecked(enableLocationMapPref.get());
        sendEmailsSwitch.setChecked(sendReceiptsPref.get());

        getViewModel().bindEnableCreditPref(
                RxCompoundButton.checkedChanges(creditSwitch)
        );
        getViewModel().bindEnableVault(
                RxCompoundButton.checkedChanges(vaultSwitch)
        );
        getViewModel().bindDefaultToAuthOnlyPref(
                RxCompoundButton.checkedChanges(defaultToAuthOnlySwitch)
        );
        getViewModel().bindSendReceipts(
                RxCompoundButton.checkedChanges(sendEmailsSwitch)
        );
        getViewModel().bindEnableTip(
                RxCompoundButton.checkedChanges(tipSwitch)
        );
        // skipInitialValue drops the state reported on subscription, so opening the screen with
        // the map already on neither asks for permission nor re-sends the seeded value; only later
        // changes pass through.
        getViewModel().bindEnableLocationMapPref(
                RxCompoundButton.checkedChanges(locationMapSwitch)
                        .skipInitialValue()
                        .doOnNext(enabled -> {
                            // Turning the map on asks for the fine location permission if it is missing.
                            if (enabled) {
                                // The check is made against the hosting activity, and the request
                                // is sent only when fine location is not yet granted.
                                if (!(ContextCompat.checkSelfPermission(
                                        getActivity(),
                                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                                    // Request code 1 identifies this request in the permission
                                    // result callback.
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                                }
                            }
                        })
        );
    }

    /**
     * Subscribes the read path on each attach. Preference asObservable emits the stored value
     * first and then every change, so switches and labels resync on attach and follow changes made
     * on other screens.
     */
    @Override
    protected void onAttach(View view) {
        super.onAttach(view);

        // The setter given to InvokeConsumer calls setChecked on the credit switch with each
        // emitted value.
        Disposable enablCreditPrefPresenter = enableCreditPref.asObservable()
                .subscribe(new InvokeConsumer(new CreditSwitchSetter(creditSwitch)));
        Disposable enableVaultPresenter = enableVault.asObservable()
                .subscribe(new InvokeConsumer(new VaultSwitchSetter(vaultSwitch)));
        // setText with a resource id picks the on or off string; the Boolean is unboxed, so a null
        // emission would throw.
        Disposable passwordEnabledPresenter = passwordEnabledPref.asObservable()
                .subscribe(enabled -> passwordValue.setText(enabled ? R.string.on : R.string.off));
        Disposable signatureEnabledPresenter = enableSignaturePref.asObservable()
                .subscribe(enabled -> signatureValue.setText(enabled ? R.string.on : R.string.off));
        Disposable sendReceiptsPresenter = sendReceiptsPref.asObservable()
                .subscribe(new InvokeConsumer(new SendEmailsSwitchSetter(sendEmailsSwitch)));
        Disposable defaultSalePagePresenter = defaultPagePref.asObservable()
                .subscribe(salePage -> {
                    int titleRes;
                    // For example, a stored 1 selects settings_default_page_wireless. Null or any
                    // value outside 0..2 throws IllegalStateException inside the subscriber, and
                    // because this subscribe has no error consumer, RxJava hands it to
                    // RxJavaPlugins.onError.
                    if (salePage != null && salePage == 0) {
                        titleRes = R.string.settings_default_page_manual;
                    } else if (salePage != null && salePage == 1) {
                        titleRes = R.string.settings_default_page_wireless;
                    } else if (salePage != null && salePage == 2) {
                        titleRes = R.string.settings_default_page_cash;
                    } else {
                        throw new IllegalStateException();
                    }
                    getDefaultSalePageValue().setText(titleRes);
                });
        Disposable defaultToAuthOnlyPresenter = defaultToAuthOnlyPref.asObservable()
                .subscribe(new InvokeConsumer(new DefaultToAuthOnlySwitchSetter(defaultToAuthOnlySwitch)));
        Disposable tipPresenter = enableTipPref.asObservable()
                .subscribe(new InvokeConsumer(new TipSwitchSetter(tipSwitch)));
        Disposable locMapPresenter = enableLocationMapPref.asObservable()
                .subscribe(new InvokeConsumer(new LocationMapSwitchSetter(locationMapSwitch)));
        // TextSetter writes the nickname into nickValue on every emission, including the value
        // current at attach.
        Disposable nicknamePresenter = nicknamePref.asObservable()
                .subscribe(new InvokeConsumer(new TextSetter(nickValue)));
        Disposable taxPercentagePresenter = bindTaxText();
        Disposable surchargePercentagePresenter = bindSurchargeText();
        Disposable cashDiscountPercentagePresenter = bindCashDiscountText();
        Disposable currencyPresenter = bindCurrencyText();
        Disposable appearanceTextPresenter = bindAppearanceText();
        Disposable recurringPresenter = bindRecurringState();
        Disposable recurringSwitchPresenter = bindRecurringSwitch();
        Disposable cashButtonPresenter = bindCashDiscountVisibility();
        // Every subscription made in this method goes into the view-scoped container so they can
        // be disposed together; a new stream left out of this list would not be disposed with
        // them.
        getViewDisposables().addAll(
                enablCreditPrefPresenter,
                enableVaultPresenter,
                passwordEnabledPresenter,
                signatureEnabledPresenter,
                sendReceiptsPresenter,
                defaultSalePagePresenter,
                defaultToAuthOnlyPresenter,
                tipPresenter,
                locMapPresenter,
                nicknamePresenter,
                taxPercentagePresenter,
                surchargePercentagePresenter,
                cashDiscountPercentagePresenter,
                currencyPresenter,
                appearanceTextPresenter,
                recurringPresenter,
                recurringSwitchPresenter,
                cashButtonPresenter
        );
    }

    /**
     * Each click handler creates a new NavigationData naming one target screen and emits it on
     * navigation.
     */
    @OnClick
    public final void surchargeClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_SURCHARGE));
    }

    @OnClick
    public final void taxChangeClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_TAX));
    }

    @OnClick
    public final void cashDiscountClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_CASH_DISCOUNT));
    }

    @OnClick
    public final void nickChangeClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_NICK));
    }

    @OnClick
    public final void passwordChangeClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_APP_PASS));
    }

    @OnClick
    public final void currencyClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_CURRENCY));
    }

    @OnClick
    public final void defaultSalePageClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_DEFAULT_SALE_PAGE));
    }

    @OnClick
    public final void signatureClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_SIGNATURE));
    }

    @OnClick
    public final void appearanceClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_APPEARANCE));
    }

    @OnClick
    public final void devicesChangeClick() {
        navigation.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_DEVICES));
    }

    @Override
    public void initBinding(AppComponent component) {
        component.injectSettingsController(this);
    }

    /**
     * These getters return the bound views to the subscription lambdas above, exactly as bound and
     * without null checks.
     */
    public final TextView getPasswordValue() {
        return passwordValue;
    }

    public final TextView getSignatureValue() {
        return signatureValue;
    }

    public final TextView getDefaultSalePageValue() {
        return defaultSalePageValue;
    }

    public final TextView getSelectedCurrency() {
        return selectedCurrency;
    }

    public final TextView getTaxValue() {
        return taxValue;
    }

    public final TextView getCashDiscountPercentage() {
        return cashDiscountPercentage;
    }

    public final TextView getAppearanceValue() {
        return appearanceValue;
    }

    public final TextView getSurchargePercentage() {
        return surchargePercentage;
    }

    /**
     * bindCashDiscountVisibility reads this to show or hide the cash discount entry.
     */
    public final View getCashDiscountButton() {
        return cashDiscountButton;
    }
}
