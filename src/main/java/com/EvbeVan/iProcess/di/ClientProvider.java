/*
 * Builds the OkHttpClient for injection. get() resolves a url string, a Preference<String> and an
 * AuthHeaderProvider from their providers. provideClient then passes them to
 * NetworkModule.provideNickOkHttpClient and rejects a null result.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.AuthHeaderProvider;
import com.f2prateek.rx.preferences2.Preference;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class ClientProvider implements Provider<OkHttpClient> {
    private final Provider<String> urlProvider;
    private final Provider<Preference<String>> nickPreferenceProvider;
    private final Provider<AuthHeaderProvider> authHeaderProviderFactory;

    private final NetworkModule networkModule;
    public ClientProvider(
            NetworkModule networkModule,
            Provider<String> urlProvider,
            Provider<Preference<String>> nickPreferenceProvider,
            Provider<AuthHeaderProvider> authHeaderProviderFactory) {
        this.networkModule = networkModule;
        this.urlProvider = urlProvider;
        this.nickPreferenceProvider = nickPreferenceProvider;
        this.authHeaderProviderFactory = authHeaderProviderFactory;
    }

    public static ClientProvider create(NetworkModule networkModule,
            Provider<String> urlProvider,
            Provider<Preference<String>> nickPreferenceProvider, Provider<AuthHeaderProvider> authHeaderProvider) {
        return new ClientProvider(networkModule, urlProvider, nickPreferenceProvider, authHeaderProvider);
    }

    public static OkHttpClient provideClient(NetworkModule networkModule, String url, Preference<String> preference, AuthHeaderProvider authHeaderProvider) {
        // Arguments reach provideNickOkHttpClient in the order url, preference,
        // authHeaderProvider. A null client throws with the message below rather than reaching
        // code that expects a client.
        return Preconditions.checkNotNull(networkModule.provideNickOkHttpClient(url, preference, authHeaderProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OkHttpClient get() {
        // Each get() calls all three providers in that order and builds through the module again;
        // nothing is cached in this class.
        return provideClient(networkModule, urlProvider.get(), nickPreferenceProvider.get(), authHeaderProviderFactory.get());
    }
}
