package com.EvbeVan.iProcess.ui.main;

import l.a.p_2;

import com.EvbeVan.iProcess.BaseViewModel;
import i.d.a.a.e_2;

public final class AccountSettingsViewModel
    extends BaseViewModel {

    public e_2<Boolean> enableRecurringPreference;

    public e_2<String> nick;

    public e_2<Boolean> onboarding;

    public e_2<String> pass;

    public e_2<Long> accountId;

    public e_2<Boolean> requirePass;

    public e_2<Boolean> passEnabled;

    public e_2<Integer> taxPercentagePreference;

    /**
     * Writes empty pass and nick, tax 0, onboarding and passEnabled false, accountId -1, and
     * requirePass true. The writes run in this order and stop at the first missing preference, so
     * a partial reset keeps the writes already made.
     */
    public final void reset() {
        e_2<String> pass = this.pass;
        if (pass != null) {
            pass.set("");
            e_2<Boolean> passEnabled = this.passEnabled;
            if (passEnabled != null) {
                passEnabled.set(false);
                e_2<String> nick = this.nick;
                if (nick != null) {
                    nick.set("");
                    e_2<Integer> taxPercentagePreference = this.taxPercentagePreference;
                    if (taxPercentagePreference != null) {
                        taxPercentagePreference.set(0);
                        e_2<Boolean> onboarding = this.onboarding;
                        if (onboarding != null) {
                            onboarding.set(false);
                            e_2<Long> accountId = this.accountId;
                            if (accountId != null) {
                                accountId.set(-1L);
                                e_2<Boolean> requirePass = this.requirePass;
                                if (requirePass != null) {
                                    // After a reset requirePass is true, the same value
                                    // requirePassword writes.
                                    requirePass.set(true);
                                    return;
                                }
                                kotlin.f0.d.j.j("requirePass");
                                throw null;
                            }
                            kotlin.f0.d.j.j("accountId");
                            throw null;
                        }
                        kotlin.f0.d.j.j("onboarding");
                        throw null;
                    }
                    kotlin.f0.d.j.j("taxPercentagePreference");
                    throw null;
                }
                kotlin.f0.d.j.j("nick");
                throw null;
            }
            kotlin.f0.d.j.j("passEnabled");
            throw null;
        }
        kotlin.f0.d.j.j("pass");
        throw null;
    }

    /**
     * Throws unless enableRecurringPreference was injected. reset never writes this preference.
     */
    public final p_2<Boolean> observeEnableRecurring() {
        e_2<Boolean> preference = this.enableRecurringPreference;
        if (preference != null) {
            p_2<Boolean> observable = preference.a();
            kotlin.f0.d.j.b(observable, "enableRecurringPreference.asObservable()");
            return observable;
        }
        kotlin.f0.d.j.j("enableRecurringPreference");
        throw null;
    }

    /**
     * Only sets the flag. The stored password and passEnabled are left unchanged.
     */
    public final void requirePassword() {
        e_2<Boolean> preference = this.requirePass;
        if (preference != null) {
            preference.set(true);
        } else {
            kotlin.f0.d.j.j("requirePass");
            throw null;
        }
    }
}
