/*
 * Supplies a TmsUpdateService by resolving a ChipDnaTransactionService and a String preference and
 * passing both to AppModule.provideTmsUpdate. get() resolves the two providers on each call, the
 * service first and then the preference. The static method rejects a null result.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.ui.help.tms.TmsUpdateService;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.f2prateek.rx.preferences2.Preference;

public final class TmsPresenterFactory implements Provider<TmsUpdateService> {
  private final AppModule module;

  private final Provider<ChipDnaTransactionService> synchronizerProvider;

  private final Provider<Preference<String>> preferenceProvider;

  /**
   * Any Provider<Preference<String>> fits the second slot, such as StringPreferenceByKeyFactory or
   * StringPreferenceKeyFactory, so the wiring decides which string preference is used.
   */
  public TmsPresenterFactory(AppModule module,
      Provider<ChipDnaTransactionService> synchronizerProvider,
      Provider<Preference<String>> preferenceProvider) {
    this.module = module;
    this.synchronizerProvider = synchronizerProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public TmsUpdateService get() {
    return provideTmsPresenter(module, synchronizerProvider.get(), preferenceProvider.get());
  }

  public static TmsPresenterFactory create(AppModule module,
      Provider<ChipDnaTransactionService> synchronizerProvider,
      Provider<Preference<String>> preferenceProvider) {
    return new TmsPresenterFactory(module, synchronizerProvider, preferenceProvider);
  }

  public static TmsUpdateService provideTmsPresenter(AppModule instance,
      ChipDnaTransactionService synchronizer, Preference<String> preference) {
    // A null from provideTmsUpdate raises NullPointerException here.
    return Preconditions.checkNotNull(instance.provideTmsUpdate(synchronizer, preference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
