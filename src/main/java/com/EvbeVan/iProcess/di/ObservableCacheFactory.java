package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.core.PriceSettings;
import com.EvbeVan.iProcess.core.SaleData;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the SaleData holder that AppModule.provideSaleSubject builds from PriceSettings.
 */
public final class ObservableCacheFactory implements Provider<l.a.j0.a<SaleData>> {
  private final AppModule module;

  private final Provider<PriceSettings> settingsProvider;

  public ObservableCacheFactory(AppModule module, Provider<PriceSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public l.a.j0.a<SaleData> get() {
    // Each get() requests PriceSettings and calls the module again.
    return provideObservableCache(module, settingsProvider.get());
  }

  public static ObservableCacheFactory create(AppModule module,
      Provider<PriceSettings> settingsProvider) {
    return new ObservableCacheFactory(module, settingsProvider);
  }

  public static l.a.j0.a<SaleData> provideObservableCache(AppModule instance, PriceSettings settings) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideSaleSubject(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
