package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.di.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.ui.help.tms.TmsUpdateService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the TmsUpdateService from AppModule.provideTmsUpdate, which combines a
 * ChipDnaTransactionService with a string preference.
 */
public final class TmsPresenterFactory implements Provider<TmsUpdateService> {
  private final AppModule module;

  private final Provider<ChipDnaTransactionService> synchronizerProvider;

  private final Provider<i.d.a.a.e_2<String>> preferenceProvider;

  public TmsPresenterFactory(AppModule module,
      Provider<ChipDnaTransactionService> synchronizerProvider,
      Provider<i.d.a.a.e_2<String>> preferenceProvider) {
    this.module = module;
    this.synchronizerProvider = synchronizerProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public TmsUpdateService get() {
    // Both dependencies are requested on every get(), the service first and then the preference.
    return provideTmsPresenter(module, synchronizerProvider.get(), preferenceProvider.get());
  }

  public static TmsPresenterFactory create(AppModule module,
      Provider<ChipDnaTransactionService> synchronizerProvider,
      Provider<i.d.a.a.e_2<String>> preferenceProvider) {
    return new TmsPresenterFactory(module, synchronizerProvider, preferenceProvider);
  }

  public static TmsUpdateService provideTmsPresenter(AppModule instance,
      ChipDnaTransactionService synchronizer, i.d.a.a.e_2<String> preference) {
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideTmsUpdate(synchronizer, preference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
