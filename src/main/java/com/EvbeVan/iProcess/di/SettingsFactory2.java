/*
 * Supplies PriceSettings by resolving one String preference and two Integer preferences and
 * passing them to AppModule.provideSaleDataFactory. get() resolves all three providers on each
 * call, in constructor order. The static method rejects a null result.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.settings.PriceSettings;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.Preference;

public final class SettingsFactory2 implements Provider<PriceSettings> {
  private final AppModule module;

  private final Provider<Preference<String>> keyProvider;

  private final Provider<Preference<Integer>> limitProvider;

  private final Provider<Preference<Integer>> timeoutProvider;

  /**
   * limitProvider and timeoutProvider share the type Provider<Preference<Integer>>, so only
   * argument position keeps them apart. Swapping them still compiles but changes which preference
   * reaches the module.
   */
  public SettingsFactory2(AppModule module, Provider<Preference<String>> keyProvider,
      Provider<Preference<Integer>> limitProvider,
      Provider<Preference<Integer>> timeoutProvider) {
    this.module = module;
    this.keyProvider = keyProvider;
    this.limitProvider = limitProvider;
    this.timeoutProvider = timeoutProvider;
  }

  @Override
  public PriceSettings get() {
    return provideSettings(module, keyProvider.get(), limitProvider.get(), timeoutProvider.get());
  }

  public static SettingsFactory2 create(AppModule module,
      Provider<Preference<String>> keyProvider,
      Provider<Preference<Integer>> limitProvider,
      Provider<Preference<Integer>> timeoutProvider) {
    return new SettingsFactory2(module, keyProvider, limitProvider, timeoutProvider);
  }

  public static PriceSettings provideSettings(AppModule instance, Preference<String> key,
      Preference<Integer> limit, Preference<Integer> timeout) {
    // The argument order follows the parameters of provideSaleDataFactory: key, limit, timeout.
    return Preconditions.checkNotNull(instance.provideSaleDataFactory(key, limit, timeout), "Cannot return null from a non-@Nullable @Provides method");
  }
}
