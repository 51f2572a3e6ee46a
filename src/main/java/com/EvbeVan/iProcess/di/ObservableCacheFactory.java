/*
 * Supplies a BehaviorProcessor of SaleData by resolving PriceSettings from its provider and
 * passing it to AppModule.provideSaleSubject. Each get() call resolves the settings and asks the
 * module again. Whether subscribers share one processor therefore depends on the module or on how
 * this provider is scoped.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.reactivex.processors.BehaviorProcessor;

public final class ObservableCacheFactory implements Provider<BehaviorProcessor<SaleData>> {
  private final AppModule module;

  private final Provider<PriceSettings> settingsProvider;

  public ObservableCacheFactory(AppModule module, Provider<PriceSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public BehaviorProcessor<SaleData> get() {
    return provideObservableCache(module, settingsProvider.get());
  }

  public static ObservableCacheFactory create(AppModule module,
      Provider<PriceSettings> settingsProvider) {
    return new ObservableCacheFactory(module, settingsProvider);
  }

  public static BehaviorProcessor<SaleData> provideObservableCache(AppModule instance, PriceSettings settings) {
    // A null processor is rejected with NullPointerException.
    return Preconditions.checkNotNull(instance.provideSaleSubject(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
