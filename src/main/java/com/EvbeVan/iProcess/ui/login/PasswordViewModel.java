package com.EvbeVan.iProcess.ui.login;

import com.EvbeVan.iProcess.BaseViewModel;

import java.util.Objects;

import javax.inject.Inject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class PasswordViewModel extends BaseViewModel {

    @Inject public i.d.a.a.e_2<String> passwordPreference;
    @Inject public i.d.a.a.e_2<Boolean> requirePasswordPreference;
    private final PublishSubject<Boolean> proceed = PublishSubject.create();

    @Inject
    public PasswordViewModel() {
    }

    public final i.d.a.a.e_2<String> getPasswordPreference() {
        return passwordPreference;
    }

    public final i.d.a.a.e_2<Boolean> getRequirePasswordPreference() {
        return requirePasswordPreference;
    }

    public final void bindPasswordInput(final Observable<CharSequence> input) {
        getDisposables().c(input
                .v(FourDigitPredicate.INSTANCE)
                .G(it -> Objects.equals(it.toString(), getPasswordPreference().get()))
                .s(it -> {
                    if (it) {
                        getRequirePasswordPreference().set(false);
                    }
                })
                .O(new PasswordFunctionConsumer(new ProceedSubjectForwarder(proceed))));
    }

    public final Flowable<Boolean> observeProceed() {
        return proceed.toFlowable(BackpressureStrategy.LATEST);
    }
}
