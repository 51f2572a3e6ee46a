package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.TransactionApi;

/**
 * Factory that delegates creation of TransactionRepository to
 * NetworkModule.providePostRequestProvider.
 */
public final class ModuleProvideFactory implements m.a.a {
    private final NetworkModule module;
    private final m.a.a<TransactionApi> provider;

    public ModuleProvideFactory(NetworkModule networkModule, m.a.a<TransactionApi> provider) {
        this.module = networkModule;
        this.provider = provider;
    }

    public static ModuleProvideFactory create(NetworkModule networkModule, m.a.a<TransactionApi> provider) {
        return new ModuleProvideFactory(networkModule, provider);
    }

    public static TransactionRepository proxyProvide(NetworkModule networkModule, TransactionApi transactionApi) {
        return k.b.b_2.c(networkModule.providePostRequestProvider(transactionApi), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Nothing is cached here: every get() asks provider for a TransactionApi and calls the module
     * again.
     */
    @Override
    public TransactionRepository get() {
        return proxyProvide(this.module, this.provider.get());
    }
}
