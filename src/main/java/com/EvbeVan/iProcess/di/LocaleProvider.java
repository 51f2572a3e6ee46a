/*
 * Supplies AppModule's current Locale on every get(), throwing a NullPointerException with a fixed
 * message if the module returns null; the module resolves the locale from the context's resources
 * each time.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import java.util.Locale;

import javax.inject.Provider;

public final class LocaleProvider implements Provider<Locale> {
    private final AppModule module;

    public LocaleProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Locale get() {
        return provideLocale(module);
    }

    public static Locale provideLocale(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideLocale(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
