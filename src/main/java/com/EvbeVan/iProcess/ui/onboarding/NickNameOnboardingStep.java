/*
 * View model for the nickname onboarding step. It reads and writes one string preference, which
 * must be injected into nickNamePreference before either method runs, because both methods throw
 * if the field is still unset.
 */
package com.EvbeVan.iProcess.ui.onboarding;

import android.app.Activity;

import com.EvbeVan.iProcess.export.ViewExtensionsKt;

import com.f2prateek.rx.preferences2.Preference;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

public final class NickNameOnboardingStep extends OnboardingTaxViewModel {

    public Preference<String> nickNamePreference;

    /**
     * Passes the activity and the stored preference value to getDeviceName and returns that Single
     * unchanged.
     */
    public final Single<String> observeNickName(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Preference<String> preference = nickNamePreference;
        if (preference == null) Intrinsics.throwUninitializedPropertyAccessException("nickNamePreference");
        return ViewExtensionsKt.getDeviceName(activity, preference.get());
    }

    public final void saveNickName(String nickName) {
        Intrinsics.checkParameterIsNotNull(nickName, "nickName");
        Preference<String> preference = nickNamePreference;
        if (preference == null) Intrinsics.throwUninitializedPropertyAccessException("nickNamePreference");
        // The parameter check above rejects null; any other string, empty included, is written
        // straight to the preference.
        preference.set(nickName);
    }
}
