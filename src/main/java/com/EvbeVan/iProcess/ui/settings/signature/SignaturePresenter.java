package com.EvbeVan.iProcess.ui.settings.signature;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.data.accounts.storage.Account;

import i.d.a.a.e_2;

import l.a.h;

public final class SignaturePresenter extends BaseViewModel {
    public e_2<Boolean> enableSignaturePref;
    public h<Account> signatureRepository;

    public final void setSignatureEnabled(boolean value) {
        enableSignaturePref.set(value);
    }

    /**
     * get() returns a Boolean here; unboxing throws NullPointerException if it yields null.
     */
    public final boolean isSignatureEnabled() {
        return enableSignaturePref.get();
    }
}
