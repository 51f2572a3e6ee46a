/*
 * Supplies the TransactionDatabaseHelper by resolving a CredentialStore from its provider and
 * passing it to AppModule.provideDatabaseHelper. The store is requested on each get() call, and a
 * null helper is rejected with NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Provider<TransactionDatabaseHelper> {
  private final AppModule module;

  private final Provider<CredentialStore> entityProvider;

  public DatabaseFactory(AppModule module, Provider<CredentialStore> entityProvider) {
    this.module = module;
    this.entityProvider = entityProvider;
  }

  @Override
  public TransactionDatabaseHelper get() {
    // No instance is kept here, so repeated calls return whatever the module builds each time.
    return provideDatabase(module, entityProvider.get());
  }

  public static DatabaseFactory create(AppModule module,
      Provider<CredentialStore> entityProvider) {
    return new DatabaseFactory(module, entityProvider);
  }

  public static TransactionDatabaseHelper provideDatabase(AppModule instance, CredentialStore entity) {
    return Preconditions.checkNotNull(instance.provideDatabaseHelper(entity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
