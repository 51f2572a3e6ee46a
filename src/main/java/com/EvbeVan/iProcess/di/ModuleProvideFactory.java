/*
 * Adapts NetworkModule into a javax.inject Provider of TransactionRepository. Each get call first
 * pulls a TransactionApi from the wrapped provider and then hands it to the module method through
 * proxyProvide.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.TransactionApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModuleProvideFactory implements Provider {
    private final NetworkModule module;
    private final Provider<TransactionApi> provider;

    public ModuleProvideFactory(NetworkModule networkModule, Provider<TransactionApi> provider) {
        this.module = networkModule;
        this.provider = provider;
    }

    public static ModuleProvideFactory create(NetworkModule networkModule, Provider<TransactionApi> provider) {
        return new ModuleProvideFactory(networkModule, provider);
    }

    public static TransactionRepository proxyProvide(NetworkModule networkModule, TransactionApi transactionApi) {
        // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message if
        // the module method returns null.
        return Preconditions.checkNotNull(networkModule.providePostRequestProvider(transactionApi), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TransactionRepository get() {
        return proxyProvide(this.module, this.provider.get());
    }
}
