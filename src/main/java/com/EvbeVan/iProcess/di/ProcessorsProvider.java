/*
 * Derives the stream of processor lists from the account stream through
 * RepositoryModule.processors, pulling the Flowable of Account from its provider on each get() and
 * throwing a NullPointerException with a fixed message on a null result. The resulting type is
 * what HasProcessorsProvider, RequiredFieldsProvider and RequiredFieldsFlowProvider consume.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.data.remote.obj.Processor;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;
import io.reactivex.Flowable;

public final class ProcessorsProvider implements Provider<Flowable<List<Processor>>> {
  private final RepositoryModule module;

  private final Provider<Flowable<Account>> accountObservableProvider;

  public ProcessorsProvider(RepositoryModule module,
      Provider<Flowable<Account>> accountObservableProvider) {
    this.module = module;
    this.accountObservableProvider = accountObservableProvider;
  }

  @Override
  public Flowable<List<Processor>> get() {
    return provideProcessors(module, accountObservableProvider.get());
  }

  public static Flowable<List<Processor>> provideProcessors(RepositoryModule instance, Flowable<Account> accountObservable) {
    return Preconditions.checkNotNull(instance.processors(accountObservable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
