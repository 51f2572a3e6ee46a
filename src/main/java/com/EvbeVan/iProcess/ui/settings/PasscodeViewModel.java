/*
 * Checks a passcode entry against its confirmation and, when it is valid, stores it in three
 * injected rx preferences: the required flag, the enabled flag and the code itself.
 * validatePasscode returns a Single of ValidationResult. When the passcode is enabled, the checks
 * and writes run only once that Single is subscribed. When it is disabled, the preferences are
 * written during the call itself. The getters guard the injected fields, which stay null until
 * PasscodeViewModelInjector fills them.
 */
package com.EvbeVan.iProcess.ui.settings;

import com.EvbeVan.iProcess.BaseViewModel;

import kotlin.TuplesKt;

import io.reactivex.Single;

public final class PasscodeViewModel extends BaseViewModel {

    public com.f2prateek.rx.preferences2.Preference<Boolean> passEnabledPreference;

    public com.f2prateek.rx.preferences2.Preference<Boolean> passRequiredPreference;

    public com.f2prateek.rx.preferences2.Preference<String> passPreference;

    /**
     * Both strings must be non-null; the Kotlin parameter checks throw on null before either
     * branch runs.
     */
    public final Single<ValidationResult> validatePasscode(final String passCode, final String passConfirm, boolean passEnabled) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(passCode, "passCode");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(passConfirm, "passConfirm");
        Single<ValidationResult> validationResultSingle;
        if (passEnabled) {
            // The pair is emitted on the computation scheduler, but observeOn moves the map onto
            // the main thread, so the preference writes below happen there. They happen once per
            // subscription, so subscribing twice writes twice.
            validationResultSingle = Single.just(TuplesKt.to(passCode, passConfirm))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(new io.reactivex.functions.Function<kotlin.Pair<String, String>, ValidationResult>() {
                        public final ValidationResult apply(kotlin.Pair<String, String> it) {
                            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
                            String code = it.getFirst();
                            // Mismatch is tested before length: "12" vs "123" gives
                            // ERROR_NO_MATCH, "123" vs "123" gives ERROR_LENGTH, and "1234" vs
                            // "1234" reaches the success branch. areEqual compares the strings by
                            // value.
                            if (!kotlin.jvm.internal.Intrinsics.areEqual(code, it.getSecond())) {
                                return ValidationResult.ERROR_NO_MATCH;
                            } else if (code.length() != 4) {
                                return ValidationResult.ERROR_LENGTH;
                            } else {
                                // On success, the required flag is cleared before the enabled flag
                                // and the code are stored. All three writes go through the
                                // getters, which throw if a preference was never injected.
                                PasscodeViewModel.this.getPassRequiredPreference().set(false);
                                PasscodeViewModel.this.getPassEnabledPreference().set(true);
                                PasscodeViewModel.this.getPassPreference().set(code);
                                return ValidationResult.SUCCESS;
                            }
                        }
                    });
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(validationResultSingle, "Single.just(passCode to …ult.SUCCESS\n            }");
        } else {
            // These writes happen during the call, not on subscription. They clear the stored code
            // to an empty string and leave passRequiredPreference unchanged. They use the fields
            // directly rather than the checking getters.
            this.passEnabledPreference.set(false);
            this.passPreference.set("");
            validationResultSingle = Single.just(ValidationResult.SUCCESS);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(validationResultSingle, "Single.just(ValidationResult.SUCCESS)");
        }
        return validationResultSingle;
    }

    /**
     * Throws UninitializedPropertyAccessException naming the property when the injector has not
     * set the field; the two getters below follow the same rule.
     */
    public final com.f2prateek.rx.preferences2.Preference<Boolean> getPassEnabledPreference() {
        com.f2prateek.rx.preferences2.Preference<Boolean> preference = this.passEnabledPreference;
        if (preference == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("passEnabledPreference");
        }
        return preference;
    }

    public final com.f2prateek.rx.preferences2.Preference<String> getPassPreference() {
        com.f2prateek.rx.preferences2.Preference<String> preference = this.passPreference;
        if (preference == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("passPreference");
        }
        return preference;
    }

    public final com.f2prateek.rx.preferences2.Preference<Boolean> getPassRequiredPreference() {
        com.f2prateek.rx.preferences2.Preference<Boolean> preference = this.passRequiredPreference;
        if (preference == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("passRequiredPreference");
        }
        return preference;
    }

    /**
     * Both ERROR values are returned before any preference is written; SUCCESS follows the writes
     * in either branch.
     */
    public enum ValidationResult {
        SUCCESS,
        ERROR_LENGTH,
        ERROR_NO_MATCH
    }
}
