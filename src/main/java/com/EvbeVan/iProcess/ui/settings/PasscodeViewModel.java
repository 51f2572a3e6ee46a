package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.BaseViewModel;

import kotlin.u;

import l.a.v;

public final class PasscodeViewModel extends BaseViewModel {

    public i.d.a.a.e_2<Boolean> passEnabledPreference;

    public i.d.a.a.e_2<Boolean> passRequiredPreference;

    public i.d.a.a.e_2<String> passPreference;

    /**
     * When passEnabled is false, the code is cleared right away, before anyone subscribes. When it
     * is true, nothing is saved until the Single runs and both entries match with length 4.
     */
    public final v<ValidationResult> validatePasscode(final String passCode, final String passConfirm, boolean passEnabled) {
        kotlin.f0.d.j.c(passCode, "passCode");
        kotlin.f0.d.j.c(passConfirm, "passConfirm");
        v<ValidationResult> validationResultSingle;
        if (passEnabled) {
            validationResultSingle = v.o(u.a(passCode, passConfirm))
                    .x(l.a.k0.a.a())
                    .q(l.a.b0.c.a.a())
                    .p(new l.a.e0.j<kotlin.o_2<String, String>, ValidationResult>() {
                        public final ValidationResult apply(kotlin.o_2<String, String> it) {
                            kotlin.f0.d.j.c(it, "it");
                            String code = it.c();
                            // Match is checked before length. So "12" and "123" report
                            // ERROR_NO_MATCH, not ERROR_LENGTH.
                            if (!kotlin.f0.d.j.a(code, it.d())) {
                                return ValidationResult.ERROR_NO_MATCH;
                            } else if (code.length() != 4) {
                                return ValidationResult.ERROR_LENGTH;
                            } else {
                                // Preferences change only on SUCCESS. A failed attempt leaves the
                                // stored values as they were.
                                PasscodeViewModel.this.getPassRequiredPreference().set(false);
                                PasscodeViewModel.this.getPassEnabledPreference().set(true);
                                PasscodeViewModel.this.getPassPreference().set(code);
                                return ValidationResult.SUCCESS;
                            }
                        }
                    });
            kotlin.f0.d.j.b(validationResultSingle, "Single.just(passCode to …ult.SUCCESS\n            }");
        } else {
            // This path reads the fields directly, so both preferences must already be injected.
            this.passEnabledPreference.set(false);
            this.passPreference.set("");
            validationResultSingle = v.o(ValidationResult.SUCCESS);
            kotlin.f0.d.j.b(validationResultSingle, "Single.just(ValidationResult.SUCCESS)");
        }
        return validationResultSingle;
    }

    public final i.d.a.a.e_2<Boolean> getPassEnabledPreference() {
        i.d.a.a.e_2<Boolean> preference = this.passEnabledPreference;
        if (preference == null) {
            kotlin.f0.d.j.j("passEnabledPreference");
        }
        return preference;
    }

    public final i.d.a.a.e_2<String> getPassPreference() {
        i.d.a.a.e_2<String> preference = this.passPreference;
        if (preference == null) {
            kotlin.f0.d.j.j("passPreference");
        }
        return preference;
    }

    public final i.d.a.a.e_2<Boolean> getPassRequiredPreference() {
        i.d.a.a.e_2<Boolean> preference = this.passRequiredPreference;
        if (preference == null) {
            kotlin.f0.d.j.j("passRequiredPreference");
        }
        return preference;
    }

    public enum ValidationResult {
        SUCCESS,
        ERROR_LENGTH,
        ERROR_NO_MATCH
    }
}
