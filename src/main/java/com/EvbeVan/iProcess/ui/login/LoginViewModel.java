/*
 * Runs a login request and reports failures. login calls the API on the computation scheduler,
 * delivers the result on the main thread, and brackets the request with loading-on and loading-off
 * messages on the shared loadingProcessor. A successful response goes to AccountSwitcher to save.
 * A false result from that save emits SERVER_ERROR, while any request error is logged, sets the
 * account preference to -1 and emits CONNECTION_ERROR. Statuses travel through the private loading
 * processor, which observeLoading exposes.
 */
package com.EvbeVan.iProcess.ui.login;

import android.content.Context;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.account.AccountSwitcher;

import javax.inject.Inject;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

public final class LoginViewModel extends BaseViewModel {

    @Inject public AccountSwitcher accountProvider;
    @Inject public com.f2prateek.rx.preferences2.Preference<Long> accountPreference;
    @Inject public BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;
    @Inject public ApiRequests apiService;
    private final BehaviorProcessor<LoadingStatus> loading = BehaviorProcessor.create();

    @Inject
    public LoginViewModel() {
    }

    public final AccountSwitcher getAccountProvider() {
        return accountProvider;
    }

    public final com.f2prateek.rx.preferences2.Preference<Long> getAccountPreference() {
        return accountPreference;
    }

    public final BehaviorProcessor<NavigationHub.LoadingData> getLoadingProcessor() {
        return loadingProcessor;
    }

    public final Flowable<LoadingStatus> observeLoading() {
        // defer works out the skip count at each subscription. If a status was already emitted,
        // the one value the BehaviorProcessor replays is skipped, so a new subscriber sees only
        // later statuses. For example, after an earlier SERVER_ERROR, a fresh subscriber gets
        // nothing until the next failure.
        return Flowable.defer(() -> loading.skip(loading.hasValue() ? 1 : 0))
                .toObservable().toFlowable(BackpressureStrategy.LATEST);
    }

    public final void login(final Context context, final String userName, final String password) {
        // doOnSubscribe turns the loading indicator on. doFinally turns it off whether the call
        // succeeds, fails or is disposed, so the indicator is not left showing.
        getDisposables().add(apiService.login(userName, password, "tryParametrizedLogin - LoginViewModel")
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(o -> loadingProcessor.onNext(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null)))
                .doOnSuccess(profileResponse -> {
                    // A response that arrives but cannot be saved as an account is reported as bad
                    // credentials, not as a connection problem.
                    if (!accountProvider.saveProfileAccount(profileResponse, userName, password, null, null)) {
                        loading.onNext(LoadingStatus.SERVER_ERROR);
                    }
                })
                .doFinally(() -> loadingProcessor.onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)))
                .subscribe(it -> {
                    // no op
                }, throwable -> {
                    timber.log.Timber.e(throwable, "Error during login");
                    accountPreference.set(-1L);
                    loading.onNext(LoadingStatus.CONNECTION_ERROR);
                }));
    }

    /**
     * Only failure states exist; a successful login emits nothing on loading.
     */
    public enum LoadingStatus {
        SERVER_ERROR,
        CONNECTION_ERROR
    }
}
