/*
 * Supplies the ChipDnaDeclinedTransactionDatabaseHelper from
 * AppModule.provideChipDnaDeclinedHelper. It needs nothing beyond the module, each get() calls the
 * module again without caching, and a null result becomes a NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabaseHelper;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncStoreFactory implements Provider<ChipDnaDeclinedTransactionDatabaseHelper> {
  private final AppModule module;

  public SyncStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ChipDnaDeclinedTransactionDatabaseHelper get() {
    return provideSyncStore(module);
  }

  public static SyncStoreFactory create(AppModule module) {
    return new SyncStoreFactory(module);
  }

  public static ChipDnaDeclinedTransactionDatabaseHelper provideSyncStore(AppModule module) {
    return Preconditions.checkNotNull(module.provideChipDnaDeclinedHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
