/*
 * Holds account-settings preferences that are filled in from outside through public fields. It
 * offers three operations on them: a reset to fixed values, an observable of the
 * enableRecurringPreference flag, and a call that forces the password requirement on. Each method
 * reads its fields only when called and throws UninitializedPropertyAccessException for the first
 * one it finds still null.
 */
package com.EvbeVan.iProcess.ui.main;

import io.reactivex.Observable;

import com.EvbeVan.iProcess.BaseViewModel;
import com.f2prateek.rx.preferences2.Preference;

public final class AccountSettingsViewModel
    extends BaseViewModel {

    /**
     * Only observeEnableRecurring reads this field; reset leaves it unchanged.
     */
    public Preference<Boolean> enableRecurringPreference;

    public Preference<String> nick;

    public Preference<Boolean> onboarding;

    public Preference<String> pass;

    public Preference<Long> accountId;

    public Preference<Boolean> requirePass;

    public Preference<Boolean> passEnabled;

    public Preference<Integer> taxPercentagePreference;

    /**
     * Writes fixed values in a set order: pass to empty, passEnabled to false, nick to empty,
     * taxPercentagePreference to 0, onboarding to false, accountId to -1 and requirePass to true.
     * Each field is checked just before its own write, so a null field stops the method part-way.
     * For example, with accountId unset, the first five preferences are already written when the
     * exception is thrown, and requirePass keeps its old value.
     */
    public final void reset() {
        Preference<String> pass = this.pass;
        if (pass != null) {
            pass.set("");
            Preference<Boolean> passEnabled = this.passEnabled;
            if (passEnabled != null) {
                passEnabled.set(false);
                Preference<String> nick = this.nick;
                if (nick != null) {
                    nick.set("");
                    Preference<Integer> taxPercentagePreference = this.taxPercentagePreference;
                    if (taxPercentagePreference != null) {
                        taxPercentagePreference.set(0);
                        Preference<Boolean> onboarding = this.onboarding;
                        if (onboarding != null) {
                            onboarding.set(false);
                            Preference<Long> accountId = this.accountId;
                            if (accountId != null) {
                                accountId.set(-1L);
                                Preference<Boolean> requirePass = this.requirePass;
                                if (requirePass != null) {
                                    requirePass.set(true);
                                    return;
                                }
                                // This is reached only after every earlier write has succeeded.
                                // The throw on the next line never runs, because this call always
                                // throws.
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("requirePass");
                                throw null;
                            }
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("accountId");
                            throw null;
                        }
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("onboarding");
                        throw null;
                    }
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("taxPercentagePreference");
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("nick");
                throw null;
            }
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("passEnabled");
            throw null;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pass");
        throw null;
    }

    /**
     * Returns the rx-preferences observable, which emits the stored value on subscription and
     * again on each change. The not-null check fails at once if asObservable returns null.
     */
    public final Observable<Boolean> observeEnableRecurring() {
        Preference<Boolean> preference = this.enableRecurringPreference;
        if (preference != null) {
            Observable<Boolean> observable = preference.asObservable();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "enableRecurringPreference.asObservable()");
            return observable;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("enableRecurringPreference");
        throw null;
    }

    /**
     * Sets only requirePass to true, the same as the last step of reset, and leaves the password
     * and every other preference unchanged.
     */
    public final void requirePassword() {
        Preference<Boolean> preference = this.requirePass;
        if (preference != null) {
            preference.set(true);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("requirePass");
            throw null;
        }
    }
}
