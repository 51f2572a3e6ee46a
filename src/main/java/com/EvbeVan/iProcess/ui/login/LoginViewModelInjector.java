package com.EvbeVan.iProcess.ui.login;

import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.processors.BehaviorProcessor;

/**
 * Static setters for LoginViewModel. Each one only stores the reference it is given.
 */
public final class LoginViewModelInjector {

    public static void injectAccountIdPreference(LoginViewModel loginViewModel, Preference<Long> preference) {
        loginViewModel.accountPreference = preference;
    }

    public static void injectLoginApiRequests(LoginViewModel loginViewModel, ApiRequests apiRequests) {
        loginViewModel.apiService = apiRequests;
    }

    public static void injectAccountSwitcher(LoginViewModel loginViewModel, AccountSwitcher accountSwitcher) {
        loginViewModel.accountProvider = accountSwitcher;
    }

    public static void injectLoadingSubject(LoginViewModel loginViewModel, BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor) {
        loginViewModel.loadingProcessor = loadingProcessor;
    }
}
