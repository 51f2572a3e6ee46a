/*
 * Derives the stream of merchant-defined field lists from the account stream: each get() takes a
 * Flowable of Account from its provider, passes it to RepositoryModule.merchantDefinedFields and
 * throws a NullPointerException with a fixed message if that returns null.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;
import io.reactivex.Flowable;

public final class MerchantDefinedFieldsProvider implements Provider<Flowable<List<ProfileMerchantDefinedField>>> {
  private final RepositoryModule module;

  private final Provider<Flowable<Account>> accountObservableProvider;

  public MerchantDefinedFieldsProvider(RepositoryModule module,
      Provider<Flowable<Account>> accountObservableProvider) {
    this.module = module;
    this.accountObservableProvider = accountObservableProvider;
  }

  @Override
  public Flowable<List<ProfileMerchantDefinedField>> get() {
    // The account stream is fetched from the provider on every get(), so each call may wrap a
    // different upstream Flowable, depending on how that provider is scoped.
    return provideMerchantDefinedFields(module, accountObservableProvider.get());
  }

  public static Flowable<List<ProfileMerchantDefinedField>> provideMerchantDefinedFields(RepositoryModule instance, Flowable<Account> accountObservable) {
    return Preconditions.checkNotNull(instance.merchantDefinedFields(accountObservable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
