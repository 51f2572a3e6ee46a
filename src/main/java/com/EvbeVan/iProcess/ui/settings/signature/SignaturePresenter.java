/*
 * Reads and writes the signature on/off flag through the injected boolean preference, which
 * SettingsSignatureController uses to set and follow its switch.
 */
package com.EvbeVan.iProcess.ui.settings.signature;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.accounts.storage.Account;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;

public final class SignaturePresenter extends BaseViewModel {
    public Preference<Boolean> enableSignaturePref;
    public Flowable<Account> signatureRepository;

    public final void setSignatureEnabled(boolean value) {
        enableSignaturePref.set(value);
    }

    public final boolean isSignatureEnabled() {
        // Unboxes the stored Boolean, so enableSignaturePref must be injected first.
        return enableSignaturePref.get();
    }
}
