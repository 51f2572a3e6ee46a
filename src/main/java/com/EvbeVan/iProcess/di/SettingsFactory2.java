package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.core.PriceSettings;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides PriceSettings from AppModule.provideSaleDataFactory, using one string preference and
 * two integer preferences.
 */
public final class SettingsFactory2 implements Provider<PriceSettings> {
  private final AppModule module;

  private final Provider<i.d.a.a.e_2<String>> keyProvider;

  private final Provider<i.d.a.a.e_2<Integer>> limitProvider;

  private final Provider<i.d.a.a.e_2<Integer>> timeoutProvider;

  public SettingsFactory2(AppModule module, Provider<i.d.a.a.e_2<String>> keyProvider,
      Provider<i.d.a.a.e_2<Integer>> limitProvider,
      Provider<i.d.a.a.e_2<Integer>> timeoutProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
    this.limitProvider = limitProvider;
    this.timeoutProvider = timeoutProvider;
  }

  @Override
  public PriceSettings get() {
    // limitProvider and timeoutProvider have the same type, so the order must match the module's
    // parameters. Swapping them still compiles.
    return provideSettings(module, keyProvider.get(), limitProvider.get(), timeoutProvider.get());
  }

  public static SettingsFactory2 create(AppModule module,
      Provider<i.d.a.a.e_2<String>> keyProvider,
      Provider<i.d.a.a.e_2<Integer>> limitProvider,
      Provider<i.d.a.a.e_2<Integer>> timeoutProvider) {
    return new SettingsFactory2(module, keyProvider, limitProvider, timeoutProvider);
  }

  public static PriceSettings provideSettings(AppModule instance, i.d.a.a.e_2<String> key,
      i.d.a.a.e_2<Integer> limit, i.d.a.a.e_2<Integer> timeout) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideSaleDataFactory(key, limit, timeout), "Cannot return null from a non-@Nullable @Provides method");
  }
}
