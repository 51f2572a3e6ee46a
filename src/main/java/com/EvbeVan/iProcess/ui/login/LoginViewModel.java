package com.EvbeVan.iProcess.ui.login;

import android.content.Context;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.account.AccountSwitcher;

import javax.inject.Inject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

public final class LoginViewModel extends BaseViewModel {

    @Inject public AccountSwitcher accountProvider;
    @Inject public i.d.a.a.e_2<Long> accountPreference;
    @Inject public BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;
    @Inject public ApiRequests apiService;
    private final BehaviorProcessor<LoadingStatus> loading = BehaviorProcessor.create();

    @Inject
    public LoginViewModel() {
    }

    public final AccountSwitcher getAccountProvider() {
        return accountProvider;
    }

    public final i.d.a.a.e_2<Long> getAccountPreference() {
        return accountPreference;
    }

    public final BehaviorProcessor<NavigationHub.LoadingData> getLoadingProcessor() {
        return loadingProcessor;
    }

    public final Flowable<LoadingStatus> observeLoading() {
        return loading.toObservable().toFlowable(BackpressureStrategy.LATEST);
    }

    public final void login(final Context context, final String userName, final String password) {
        getDisposables().c(apiService.login(userName, password, "tryParametrizedLogin - LoginViewModel")
                .x(l.a.k0.a.a())
                .q(l.a.b0.c.a.a())
                .j(o -> loadingProcessor.e(new NavigationHub.LoadingData(true)))
                .k(profileResponse -> {
                    if (!accountProvider.switchAccount(profileResponse, userName, password, null)) {
                        loading.e(LoadingStatus.SERVER_ERROR);
                    }
                })
                .h(() -> loadingProcessor.e(new NavigationHub.LoadingData(false)))
                .v(it -> {
                    // no op
                }, throwable -> {
                    r.a.a.e(throwable, "Error during login");
                    accountPreference.set(-1L);
                    loading.e(LoadingStatus.CONNECTION_ERROR);
                }));
    }

    public enum LoadingStatus {
        SERVER_ERROR,
        CONNECTION_ERROR
    }
}
