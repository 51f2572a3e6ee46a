/*
 * Fills the two public fields of SignaturePresenter. enableSignaturePref must be set before
 * isSignatureEnabled or setSignatureEnabled is called, because both dereference it.
 */
package com.EvbeVan.iProcess.ui.settings.signature;

import com.EvbeVan.iProcess.accounts.storage.Account;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;

public final class SignaturePresenterInjector {
    public static void injectSignatureRepository(SignaturePresenter instance, Flowable<Account> signatureRepository) {
        instance.signatureRepository = signatureRepository;
    }

    public static void injectEnableSignaturePref(SignaturePresenter instance, Preference<Boolean> enableSignaturePref) {
        instance.enableSignaturePref = enableSignaturePref;
    }
}
