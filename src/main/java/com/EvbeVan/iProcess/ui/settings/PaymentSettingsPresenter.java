package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.extensions.NumberKt;
import com.EvbeVan.iProcess.ui.settings.appearance.Appearance;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.processors.BehaviorProcessor;

import java.math.BigDecimal;

/**
 * Presenter of the settings screen. The switches write their preferences through the bind
 * methods; percentages, currency, appearance and the cash state are read from here as streams.
 * Percentages are stored as permille integers and emitted as BigDecimal with scale 3.
 */
public final class PaymentSettingsPresenter extends BaseViewModel {

    public static final Companion Companion = new Companion();

    public Preference<Boolean> creditEnabledPreference;
    public Preference<Boolean> vaultEnabledPreference;
    public Preference<Boolean> defaultToAuthOnlyPreference;
    public Preference<Boolean> tipEnabledPreference;
    public Preference<Boolean> locationMapEnabledPreference;
    public Preference<Boolean> sendReceiptsPreference;
    public Preference<Boolean> recurringEnabledPreference;
    public ChipDnaTransactionService chipDnaTransactionService;
    public BehaviorProcessor<NavigationHub.LoadingData> loadingSubject;
    public Preference<Integer> taxRatePreference;
    public Preference<Integer> surchargePercentagePreference;
    public Preference<Integer> cashDiscountPreference;
    public Preference<String> currencyPreference;
    public Preference<Integer> appearancePreference;
    /** True while the account has a cash ("cs") processor. */
    public Flowable<Boolean> cashProcessorAvailable;

    public static final class Companion {
        private static final BigDecimal OFF_PERCENTAGE = NumberKt.fromPermille(0);

        private Companion() {
        }

        /**
         * The value a stored 0 is emitted as. Compared with equals, which needs the same scale.
         */
        public final BigDecimal getOffPercentage() {
            return OFF_PERCENTAGE;
        }
    }

    public final Observable<Appearance> getAppearance() {
        return appearancePreference.asObservable().map(index -> Appearance.Companion.fromIndex(index));
    }

    public final Observable<String> getCurrency() {
        return currencyPreference.asObservable();
    }

    public final Observable<Boolean> getEnableRecurring() {
        return recurringEnabledPreference.asObservable();
    }

    public final void setEnableRecurring(boolean enabled) {
        recurringEnabledPreference.set(enabled);
    }

    public final Observable<BigDecimal> getSurchargePercentage() {
        return surchargePercentagePreference.asObservable().map(NumberKt::fromPermille);
    }

    public final Observable<BigDecimal> getTaxPercentage() {
        return taxRatePreference.asObservable().map(NumberKt::fromPermille);
    }

    public final Observable<BigDecimal> getCashDiscountPercentage() {
        return cashDiscountPreference.asObservable().map(NumberKt::fromPermille);
    }

    /** The cash discount row is shown only while this emits true (on the main thread: it sets the row). */
    public final Observable<Boolean> getCashEnabled() {
        return cashProcessorAvailable.toObservable().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public final void bindEnableCreditPref(Observable<Boolean> checked) {
        bind(checked, creditEnabledPreference);
    }

    public final void bindEnableVault(Observable<Boolean> checked) {
        bind(checked, vaultEnabledPreference);
    }

    public final void bindDefaultToAuthOnlyPref(Observable<Boolean> checked) {
        bind(checked, defaultToAuthOnlyPreference);
    }

    public final void bindSendReceipts(Observable<Boolean> checked) {
        bind(checked, sendReceiptsPreference);
    }

    public final void bindEnableTip(Observable<Boolean> checked) {
        bind(checked, tipEnabledPreference);
    }

    public final void bindEnableLocationMapPref(Observable<Boolean> checked) {
        bind(checked, locationMapEnabledPreference);
    }

    /**
     * Writes every value of the switch stream to the preference until the presenter is detached.
     */
    private void bind(Observable<Boolean> checked, Preference<Boolean> preference) {
        getDisposables().add(checked.subscribe(preference::set));
    }
}
