/*
 * Supplies a PriceCalculator that AppModule.provideReceiptSettings builds from three integer
 * settings: appearance, cash discount and default sale page. get() resolves the three providers on
 * each call and caches nothing. provideSettings rejects a null module result with a
 * NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;
import com.f2prateek.rx.preferences2.Preference;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsFactory implements Provider<PriceCalculator> {
  private final AppModule module;

  private final Provider<Preference<Integer>> appearanceProvider;

  private final Provider<Preference<Integer>> cashDiscountProvider;

  private final Provider<Preference<Integer>> defaultSalePageProvider;

  public SettingsFactory(AppModule module,
      Provider<Preference<Integer>> appearanceProvider,
      Provider<Preference<Integer>> cashDiscountProvider,
      Provider<Preference<Integer>> defaultSalePageProvider) {
    this.module = module;
    this.appearanceProvider = appearanceProvider;
    this.cashDiscountProvider = cashDiscountProvider;
    this.defaultSalePageProvider = defaultSalePageProvider;
  }

  @Override
  public PriceCalculator get() {
    // All three providers yield Preference<Integer>, so a swapped argument here or in the
    // constructor still compiles but binds the wrong setting. The order must stay appearance, cash
    // discount, default sale page.
    return provideSettings(module, appearanceProvider.get(), cashDiscountProvider.get(), defaultSalePageProvider.get());
  }

  public static SettingsFactory create(AppModule module,
      Provider<Preference<Integer>> appearanceProvider,
      Provider<Preference<Integer>> cashDiscountProvider,
      Provider<Preference<Integer>> defaultSalePageProvider) {
    return new SettingsFactory(module, appearanceProvider, cashDiscountProvider, defaultSalePageProvider);
  }

  public static PriceCalculator provideSettings(AppModule module,
      Preference<Integer> appearance, Preference<Integer> cashDiscount,
      Preference<Integer> defaultSalePage) {
    return Preconditions.checkNotNull(module.provideReceiptSettings(appearance, cashDiscount, defaultSalePage), "Cannot return null from a non-@Nullable @Provides method");
  }
}
