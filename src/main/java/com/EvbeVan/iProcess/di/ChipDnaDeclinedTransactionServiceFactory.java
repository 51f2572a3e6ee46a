/*
 * Builds a Task by resolving three collaborators and passing them to
 * AppModule.provideDeclinedTransactionStore. These are a TransactionDatabaseHelper, an
 * ActionDatabaseHelper and a ChipDnaDeclinedTransactionDatabaseHelper. get() pulls all three
 * providers on every call, then delegates to the static method, which rejects a null result.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChipDnaDeclinedTransactionServiceFactory implements Provider<Task> {
  private final AppModule module;

  private final Provider<TransactionDatabaseHelper> databaseProvider;

  private final Provider<ActionDatabaseHelper> dependencyProvider;

  private final Provider<ChipDnaDeclinedTransactionDatabaseHelper> serviceProvider;

  public ChipDnaDeclinedTransactionServiceFactory(AppModule module,
    Provider<TransactionDatabaseHelper> databaseProvider,
    Provider<ActionDatabaseHelper> dependencyProvider,
    Provider<ChipDnaDeclinedTransactionDatabaseHelper> serviceProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.dependencyProvider = dependencyProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Task get() {
    // Java evaluates the arguments left to right, so the transaction helper is obtained first,
    // then the action helper, then the declined-transaction helper.
    return provideChipDnaDeclinedTransactionService(module, databaseProvider.get(), dependencyProvider.get(), serviceProvider.get());
  }

  public static ChipDnaDeclinedTransactionServiceFactory create(AppModule module,
      Provider<TransactionDatabaseHelper> databaseProvider,
      Provider<ActionDatabaseHelper> dependencyProvider,
      Provider<ChipDnaDeclinedTransactionDatabaseHelper> serviceProvider) {
    return new ChipDnaDeclinedTransactionServiceFactory(module, databaseProvider, dependencyProvider, serviceProvider);
  }

  public static Task provideChipDnaDeclinedTransactionService(
      AppModule instance, TransactionDatabaseHelper database, ActionDatabaseHelper dependency,
      ChipDnaDeclinedTransactionDatabaseHelper service) {
    // The argument order must match the parameters of provideDeclinedTransactionStore. A null
    // store fails here with NullPointerException, not later where it is injected.
    return Preconditions.checkNotNull(instance.provideDeclinedTransactionStore(database, dependency, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
