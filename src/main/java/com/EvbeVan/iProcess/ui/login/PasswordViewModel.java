/*
 * Checks a typed PIN against the stored password. bindPasswordInput subscribes to a text stream
 * and keeps only four-character values. It compares each one to the password preference, clears
 * the require-password flag on a match, and pushes the boolean result into the proceed subject
 * that observeProceed exposes. For example, with 1234 stored, typing 123 emits nothing, 1235 emits
 * false and 1234 emits true.
 */
package com.EvbeVan.iProcess.ui.login;

import com.EvbeVan.iProcess.BaseViewModel;

import java.util.Objects;

import javax.inject.Inject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

public final class PasswordViewModel extends BaseViewModel {

    @Inject public com.f2prateek.rx.preferences2.Preference<String> passwordPreference;
    @Inject public com.f2prateek.rx.preferences2.Preference<Boolean> requirePasswordPreference;
    private final PublishSubject<Boolean> proceed = PublishSubject.create();
    private Disposable passwordInputDisposable;

    @Inject
    public PasswordViewModel() {
    }

    public final com.f2prateek.rx.preferences2.Preference<String> getPasswordPreference() {
        return passwordPreference;
    }

    public final com.f2prateek.rx.preferences2.Preference<Boolean> getRequirePasswordPreference() {
        return requirePasswordPreference;
    }

    public final void bindPasswordInput(final Observable<CharSequence> input) {
        // CompositeDisposable.remove also disposes the old subscription, so after a rebind only
        // the newest input stream feeds proceed.
        if (passwordInputDisposable != null) {
            getDisposables().remove(passwordInputDisposable);
        }
        passwordInputDisposable = input
                .filter(FourDigitPredicate.INSTANCE)
                .map(it -> Objects.equals(it.toString(), getPasswordPreference().get()))
                .doOnNext(it -> {
                    // A match switches off the password requirement before proceed receives true.
                    if (it) {
                        getRequirePasswordPreference().set(false);
                    }
                })
                .subscribe(new PasswordFunctionConsumer(new ProceedSubjectForwarder(proceed)));
        getDisposables().add(passwordInputDisposable);
    }

    public final Flowable<Boolean> observeProceed() {
        // A PublishSubject keeps no value, so subscribers receive only results emitted after they
        // subscribe. LATEST keeps just the newest result if the consumer falls behind.
        return proceed.toFlowable(BackpressureStrategy.LATEST);
    }
}
