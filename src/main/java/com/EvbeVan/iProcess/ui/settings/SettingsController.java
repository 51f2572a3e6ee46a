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
import com.EvbeVan.iProcess.core.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.core.annotations.LayoutRes;
import com.EvbeVan.iProcess.core.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.data.accounts.storage.Account;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;

import javax.inject.Inject;

import i.d.a.a.e_2;
import kotlin.jvm.internal.Intrinsics;
import l.a.c0.b_2;
import l.a.h;
import l.a.j0.c_2;

/**
 * Settings screen. Boolean preferences are shown as switches or as on/off text. Percentages,
 * currency, appearance and default sale page are shown as text and are edited on separate screens
 * opened by the click handlers.
 */
@ToolbarConfig(
    title = R.string.settings,
    style = ToolbarStyle.NORMAL,
    navigationStyle = NavigationStyle.DRAWER
)
@LayoutRes(layout = R.layout.settings_main)
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
public final class SettingsController extends BaseController<PaymentSettingsPresenter> {

    @Inject public c_2<NavigationHub.NavigationData> navigation;

    @Inject public e_2<Boolean> passwordEnabledPref;
    @Inject public e_2<Boolean> enableCreditPref;
    @Inject public e_2<Boolean> enableSignaturePref;
    @Inject public e_2<Boolean> enableVault;
    @Inject public e_2<Boolean> sendReceiptsPref;
    @Inject public e_2<Boolean> enableTipPref;
    @Inject public e_2<Boolean> enableLocationMapPref;
    @Inject public e_2<Boolean> defaultToAuthOnlyPref;
    @Inject public e_2<String> nicknamePref;
    @Inject public e_2<Integer> defaultPagePref;
    @Inject public h<Account> settingsUpdates;
    @BindView public SwitchMaterial creditSwitch;
    @BindView public SwitchMaterial vaultSwitch;
    @BindView public SwitchMaterial sendEmailsSwitch;
    @BindView public TextView nickValue;
    @BindView public SwitchMaterial tipSwitch;
    @BindView public SwitchMaterial locationMapSwitch;
    @BindView public SwitchMaterial defaultToAuthOnlySwitch;
    @BindView public TextView passwordValue;
    @BindView public TextView signatureValue;
    @BindView public TextView defaultSalePageValue;
    @BindView public SwitchMaterial enableRecurringSwitch;
    @BindView public TextView selectedCurrency;
    @BindView public TextView taxValue;
    @BindView public TextView cashDiscountPercentage;
    @BindView public TextView appearanceValue;
    @BindView public TextView surchargePercentage;
    @BindView public View cashDiscountButton;

    /**
     * Appearance label. The text stays empty when the value is null, when resources are
     * unavailable, or for any value other than LIGHT, DARK and AUTOMATIC.
     */
    private b_2 bindAppearanceText() {
        return getViewModel().getAppearance().O(appearance -> {
            String text = "";
            if (appearance != null) {
                switch (appearance) {
                    case LIGHT: {
                        Resources res = N();
                        if (res != null) {
                            text = res.getString(R.string.appearance_light);
                        }
                        break;
                    }
                    case DARK: {
                        Resources res = N();
                        if (res != null) {
                            text = res.getString(R.string.appearance_dark);
                        }
                        break;
                    }
                    case AUTOMATIC: {
                        Resources res = N();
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

    private b_2 bindCurrencyText() {
        return getViewModel().getCurrency().O(currency -> getSelectedCurrency().setText(currency));
    }

    /**
     * Carries the recurring setting from the switch to the presenter. bindRecurringState carries
     * it back, and both subscriptions are registered together in b0.
     */
    private b_2 bindRecurringSwitch() {
        return RxCompoundButton.checkedChanges(enableRecurringSwitch)
                .O(new InvokeConsumer(new RecurringPresenterSetter(getViewModel())));
    }

    private b_2 bindRecurringState() {
        return getViewModel().getEnableRecurring()
                .O(new InvokeConsumer(new RecurringSwitchSetter(enableRecurringSwitch)));
    }

    /**
     * Surcharge label. The presenter's off value shows the "off" string and any other value shows
     * as a percent. With no activity the label is set to null, which a TextView shows as empty.
     */
    private b_2 bindSurchargeText() {
        return getViewModel().getSurchargePercentage()
                .O(percentage -> {
                    String text = null;
                    // Matching uses equals, not a numeric comparison. Only a value equal to the
                    // off value in that sense shows "off".
                    if (Intrinsics.areEqual(
                            percentage,
                            PaymentSettingsPresenter.Companion.getOffPercentage()
                    )) {
                        Activity activity = z();
                        if (activity != null) {
                            text = activity.getString(R.string.off);
                        }
                    } else {
                        Activity activity = z();
                        if (activity != null) {
                            // toPlainString avoids exponent notation, so a value of 1E+1 is shown
                            // as "10" and not as "1E+1".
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
     * Same rules as the surcharge label, applied to the tax percentage.
     */
    private b_2 bindTaxText() {
        return getViewModel().getTaxPercentage()
                .O(percentage -> {
                    String text = null;
                    if (Intrinsics.areEqual(
                            percentage,
                            PaymentSettingsPresenter.Companion.getOffPercentage()
                    )) {
                        Activity activity = z();
                        if (activity != null) {
                            text = activity.getString(R.string.off);
                        }
                    } else {
                        Activity activity = z();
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
     * Same rules as the surcharge label, applied to the cash discount percentage.
     */
    private b_2 bindCashDiscountText() {
        return getViewModel().getCashDiscountPercentage()
                .O(percentage -> {
                    String text = null;
                    if (Intrinsics.areEqual(
                            percentage,
                            PaymentSettingsPresenter.Companion.getOffPercentage()
                    )) {
                        Activity activity = z();
                        if (activity != null) {
                            text = activity.getString(R.string.off);
                        }
                    } else {
                        Activity activity = z();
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
     * GONE rather than INVISIBLE, so the cash discount row takes no space while cash is disabled.
     */
    private b_2 bindCashDiscountVisibility() {
        return getViewModel().getCashEnabled()
                .O(enabled -> getCashDiscountButton().setVisibility(
                        enabled ? View.VISIBLE : View.GONE
                ));
    }

    /**
     * Switches are seeded from the stored preferences before their change streams are bound.
     * checkedChanges reports the current checked state first, so binding earlier would pass the
     * layout's default state to the presenter instead of the stored one.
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
        // Only turning the map on checks the permission. Turning it off leaves any existing grant
        // in place.
        getViewModel().bindEnableLocationMapPref(
                RxCompoundButton.checkedChanges(locationMapSwitch)
                        .Z()
                        .s(enabled -> {
                            // Turning the map on asks for the fine location permission if it is missing.
                            if (enabled) {
                                if (!(ContextCompat.checkSelfPermission(
                                        z(),
                                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                                    z0(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                                }
                            }
                        })
        );
    }

    /**
     * Subscribes every view update to its preference or presenter stream. All subscriptions are
     * added to getViewDisposables() in one call, so they are managed as one group.
     */
    @Override
    protected void b0(View view) {
        super.b0(view);

        // While bound, the switch follows the preference, so a value written from elsewhere also
        // moves the switch.
        b_2 enablCreditPrefPresenter = enableCreditPref.a()
                .O(new InvokeConsumer(new CreditSwitchSetter(creditSwitch)));
        b_2 enableVaultPresenter = enableVault.a()
                .O(new InvokeConsumer(new VaultSwitchSetter(vaultSwitch)));
        // Password and signature are shown as on/off text rather than switches. They are changed
        // on their own screens.
        b_2 passwordEnabledPresenter = passwordEnabledPref.a()
                .O(enabled -> passwordValue.setText(enabled ? R.string.on : R.string.off));
        b_2 signatureEnabledPresenter = enableSignaturePref.a()
                .O(enabled -> signatureValue.setText(enabled ? R.string.on : R.string.off));
        b_2 sendReceiptsPresenter = sendReceiptsPref.a()
                .O(new InvokeConsumer(new SendEmailsSwitchSetter(sendEmailsSwitch)));
        // The stored page index maps 0 to manual, 1 to wireless and 2 to cash. A null or any other
        // value throws IllegalStateException inside the subscriber.
        b_2 defaultSalePagePresenter = defaultPagePref.a()
                .O(salePage -> {
                    int titleRes;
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
        b_2 defaultToAuthOnlyPresenter = defaultToAuthOnlyPref.a()
                .O(new InvokeConsumer(new DefaultToAuthOnlySwitchSetter(defaultToAuthOnlySwitch)));
        b_2 tipPresenter = enableTipPref.a()
                .O(new InvokeConsumer(new TipSwitchSetter(tipSwitch)));
        b_2 locMapPresenter = enableLocationMapPref.a()
                .O(new InvokeConsumer(new LocationMapSwitchSetter(locationMapSwitch)));
        b_2 nicknamePresenter = nicknamePref.a()
                .O(new InvokeConsumer(new TextSetter(nickValue)));
        b_2 taxPercentagePresenter = bindTaxText();
        b_2 surchargePercentagePresenter = bindSurchargeText();
        b_2 cashDiscountPercentagePresenter = bindCashDiscountText();
        b_2 currencyPresenter = bindCurrencyText();
        b_2 appearanceTextPresenter = bindAppearanceText();
        b_2 recurringPresenter = bindRecurringState();
        b_2 recurringSwitchPresenter = bindRecurringSwitch();
        b_2 cashButtonPresenter = bindCashDiscountVisibility();
        getViewDisposables().d(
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
     * Each click handler only passes a NavigationData naming the target screen to navigation. No
     * setting is changed here.
     */
    @OnClick
    public final void surchargeClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_SURCHARGE));
    }

    @OnClick
    public final void taxChangeClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_TAX));
    }

    @OnClick
    public final void cashDiscountClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_CASH_DISCOUNT));
    }

    @OnClick
    public final void nickChangeClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_NICK));
    }

    @OnClick
    public final void passwordChangeClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_APP_PASS));
    }

    @OnClick
    public final void currencyClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_CURRENCY));
    }

    @OnClick
    public final void defaultSalePageClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_DEFAULT_SALE_PAGE));
    }

    @OnClick
    public final void signatureClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_SIGNATURE));
    }

    @OnClick
    public final void appearanceClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_APPEARANCE));
    }

    @OnClick
    public final void devicesChangeClick() {
        navigation.e(new NavigationHub.NavigationData(NavigationHub.Screen.SETTINGS_DEVICES));
    }

    @Override
    public void initBinding(AppComponent component) {
        component.injectSettingsController(this);
    }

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

    public final View getCashDiscountButton() {
        return cashDiscountButton;
    }
}
