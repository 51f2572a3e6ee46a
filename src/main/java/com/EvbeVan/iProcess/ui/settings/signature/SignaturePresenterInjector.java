package com.EvbeVan.iProcess.ui.settings.signature;

import com.EvbeVan.iProcess.data.accounts.storage.Account;

import i.d.a.a.e_2;

import l.a.h;

public final class SignaturePresenterInjector {
    public static void injectSignatureRepository(SignaturePresenter instance, h<Account> signatureRepository) {
        instance.signatureRepository = signatureRepository;
    }

    /**
     * Both presenter methods read this field, so it must be set before the switch is bound.
     */
    public static void injectEnableSignaturePref(SignaturePresenter instance, e_2<Boolean> enableSignaturePref) {
        instance.enableSignaturePref = enableSignaturePref;
    }
}
