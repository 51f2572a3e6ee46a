package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.core.db.account.Account;
import com.EvbeVan.iProcess.data.remote.obj.ProfileMerchantDefinedField;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Builds the merchant-defined field stream from the account stream via
 * RepositoryModule.merchantDefinedFields. The account stream is requested again on each get().
 */
public final class MerchantDefinedFieldsProvider implements Provider<l.a.h<List<ProfileMerchantDefinedField>>> {
  private final RepositoryModule module;

  private final Provider<l.a.h<Account>> accountObservableProvider;

  public MerchantDefinedFieldsProvider(RepositoryModule module,
      Provider<l.a.h<Account>> accountObservableProvider) {
    this.module = module;
    this.accountObservableProvider = accountObservableProvider;
  }

  @Override
  public l.a.h<List<ProfileMerchantDefinedField>> get() {
    return provideMerchantDefinedFields(module, accountObservableProvider.get());
  }

  /**
   * A null from merchantDefinedFields becomes NullPointerException.
   */
  public static l.a.h<List<ProfileMerchantDefinedField>> provideMerchantDefinedFields(RepositoryModule instance, l.a.h<Account> accountObservable) {
    return Preconditions.checkNotNull(instance.merchantDefinedFields(accountObservable), "Cannot return null from a non-@Nullable @Provides method");
  }
}
