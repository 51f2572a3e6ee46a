package com.EvbeVan.iProcess.ui.settings.surcharge;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.extensions.NumberKt;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;

import java.math.BigDecimal;

/**
 * The stored surcharge of the settings surcharge screen: a percentage kept as permille and the
 * label that receipts and the sale summary show beside it.
 */
public final class SurchargePreferences extends BaseViewModel {
    public Preference<Integer> surchargePercentagePreference;
    public Preference<String> surchargeLabelPreference;
    public Flowable<Account> currentAccount;

    public final BigDecimal getPercentage() {
        return NumberKt.fromPermille(surchargePercentagePreference.get());
    }

    /**
     * Stores the percentage truncated to three places, e.g. 2.5 is kept as 2500.
     */
    public final void setPercentage(BigDecimal percentage) {
        surchargePercentagePreference.set(BigDecimalKt.inPercentageMinorUnit(percentage));
    }

    public final String getLabel() {
        return surchargeLabelPreference.get();
    }

    /** Surrounding blanks are dropped; an empty label leaves the display name empty. */
    public final void setLabel(String label) {
        surchargeLabelPreference.set(label.trim());
    }
}
