package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.AuthHeaderProvider;

/**
 * get() resolves the url, nick preference and auth header provider on every call. It passes them
 * in that order to networkModule.provideNickOkHttpClient, so each call asks for a fresh client
 * build.
 */
public final class ClientProvider implements m.a.a<n.d0> {
    private final m.a.a<String> urlProvider;
    private final m.a.a<i.d.a.a.e_2<String>> nickPreferenceProvider;
    private final m.a.a<AuthHeaderProvider> authHeaderProviderFactory;

    private final NetworkModule networkModule;
    public ClientProvider(
            NetworkModule networkModule,
            m.a.a<String> urlProvider,
            m.a.a<i.d.a.a.e_2<String>> nickPreferenceProvider,
            m.a.a<AuthHeaderProvider> authHeaderProviderFactory) {
        this.networkModule = networkModule;
        this.urlProvider = urlProvider;
        this.nickPreferenceProvider = nickPreferenceProvider;
        this.authHeaderProviderFactory = authHeaderProviderFactory;
    }

    /**
     * The argument order matches the constructor. Swapping urlProvider and nickPreferenceProvider
     * would not compile, since their types differ.
     */
    public static ClientProvider create(NetworkModule networkModule,
            m.a.a<String> urlProvider,
            m.a.a<i.d.a.a.e_2<String>> nickPreferenceProvider, m.a.a<AuthHeaderProvider> authHeaderProvider) {
        return new ClientProvider(networkModule, urlProvider, nickPreferenceProvider, authHeaderProvider);
    }

    public static n.d0 provideClient(NetworkModule networkModule, String url, i.d.a.a.e_2<String> preference, AuthHeaderProvider authHeaderProvider) {
        return k.b.b_2.c(networkModule.provideNickOkHttpClient(url, preference, authHeaderProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public n.d0 get() {
        return provideClient(networkModule, urlProvider.get(), nickPreferenceProvider.get(), authHeaderProviderFactory.get());
    }
}
