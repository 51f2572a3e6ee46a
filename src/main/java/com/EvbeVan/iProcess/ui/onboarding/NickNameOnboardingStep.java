package com.EvbeVan.iProcess.ui.onboarding;

import android.app.Activity;

import com.EvbeVan.iProcess.export.ViewExtensionsKt;

import i.d.a.a.e_2;

import kotlin.f0.d.j;

import l.a.v;

public final class NickNameOnboardingStep extends OnboardingTaxViewModel {

    public e_2<String> nickNamePreference;

    /**
     * Reads the stored nickname once, at call time; a later saveNickName does not change the value
     * already handed to getDeviceName.
     */
    public final v<String> observeNickName(Activity activity) {
        j.c(activity, "activity");
        e_2<String> preference = nickNamePreference;
        if (preference == null) j.j("nickNamePreference");
        return ViewExtensionsKt.getDeviceName(activity, preference.get());
    }

    /**
     * The nickname is stored exactly as given, with no trimming or length check here.
     */
    public final void saveNickName(String nickName) {
        j.c(nickName, "nickName");
        e_2<String> preference = nickNamePreference;
        if (preference == null) j.j("nickNamePreference");
        preference.set(nickName);
    }
}
