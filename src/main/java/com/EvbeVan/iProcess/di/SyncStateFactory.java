/*
 * Supplies a ChipDnaTransactionService by resolving an ApiKeyStore from its provider and passing
 * it to AppModule.provideChipDnaService. Each get() call resolves the store and delegates again,
 * so this class never reuses a service itself.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncStateFactory implements Provider<ChipDnaTransactionService> {
  private final AppModule module;

  private final Provider<ApiKeyStore> inputProvider;

  public SyncStateFactory(AppModule module, Provider<ApiKeyStore> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  @Override
  public ChipDnaTransactionService get() {
    return provideSyncState(module, inputProvider.get());
  }

  public static SyncStateFactory create(AppModule module,
      Provider<ApiKeyStore> inputProvider) {
    return new SyncStateFactory(module, inputProvider);
  }

  public static ChipDnaTransactionService provideSyncState(AppModule instance, ApiKeyStore input) {
    // A null service from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideChipDnaService(input), "Cannot return null from a non-@Nullable @Provides method");
  }
}
