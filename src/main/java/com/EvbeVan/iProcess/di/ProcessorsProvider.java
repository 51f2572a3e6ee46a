package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.core.db.account.Account;
import com.EvbeVan.iProcess.data.remote.obj.Processor;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Source of the processor stream, mapped from the account stream by RepositoryModule.processors.
 * HasProcessorsProvider and both required-field providers take this type as input.
 */
public final class ProcessorsProvider implements Provider<l.a.h<List<Processor>>> {
  private final RepositoryModule module;

  private final Provider<l.a.h<Account>> accountObservableProvider;

  public ProcessorsProvider(RepositoryModule module,
      Provider<l.a.h<Account>> accountObservableProvider) {
    this.module = module;
    this.accountObservableProvider = accountObservableProvider;
  }

  @Override
  public l.a.h<List<Processor>> get() {
    return provideProcessors(module, accountObservableProvider.get());
  }

  /**
   * A null processor stream throws NullPointerException here.
   */
  public static l.a.h<List<Processor>> provideProcessors(RepositoryModule instance, l.a.h<Account> accountObservable) {
    return Preconditions.checkNotNull(instance.processors(accountObservable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
