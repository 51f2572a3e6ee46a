/*
 * Drives two background synchronizers from reactive preference values, one for transaction history
 * and one for the customer vault. Both are built from the same database helper and API service,
 * and only the history one gets the declined-transaction Task. The sync methods turn preference
 * emissions into syncAll calls, the observe methods expose each synchronizer's in-progress flag,
 * and isSyncing combines both flags.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.sync.CustomerVaultSync;
import com.EvbeVan.iProcess.sync.TransactionHistorySync;
import org.jetbrains.annotations.NotNull;
import com.f2prateek.rx.preferences2.Preference;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public final class CustomerSyncManager {
  private final TransactionDatabaseHelper database;

  private final ApiRequests apiService;

  private final Preference<Long> customerIdPreference;

  private final Preference<Boolean> syncCustomersPreference;

  private final TransactionHistorySync historySynchronizer;

  private final CustomerVaultSync customerSynchronizer;

  public CustomerSyncManager(@NotNull TransactionDatabaseHelper database,
      @NotNull ApiRequests apiService,
      @NotNull Task chipDnaDeclinedTransactionService,
      @NotNull Preference<Long> customerIdPreference,
      @NotNull Preference<Boolean> syncCustomersPreference) {

    this.database = database;
    this.apiService = apiService;
    this.customerIdPreference = customerIdPreference;
    this.syncCustomersPreference = syncCustomersPreference;

    this.historySynchronizer = new TransactionHistorySync(database, apiService, chipDnaDeclinedTransactionService);
    this.customerSynchronizer = new CustomerVaultSync(database, apiService);
  }

  @NotNull
  public final Flowable<Boolean> observeCustomers() {
    // Subscription work runs on the io scheduler, and the flags are delivered on the Android main
    // thread.
    return customerSynchronizer.observeInProgress().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  @NotNull
  public final Flowable<Boolean> observeHistory() {
    return historySynchronizer.observeInProgress().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  // Syncs the customer vault once customer sync is enabled and a customer id is set.
  @NotNull
  public final Flowable<Boolean> syncCustomers(final boolean force) {
    // switchMap restarts the inner id stream for each true emission. rx-preferences emits the
    // current value on subscribe, so a flag that is already true starts the stream at once.
    return syncCustomersPreference.asObservable().filter(TrueFilter.INSTANCE).switchMap(new Function<Boolean, Observable<? extends Long>>() {
      @Override
      @NotNull
      public final Observable<? extends Long> apply(@NotNull Boolean it) {
        // takeUntil ends the id stream once the flag turns false. For example, with id 42 and the
        // flag true, syncAll runs once; turning the flag off stops further runs until it is true
        // again, which re-emits 42.
        return customerIdPreference.asObservable().takeUntil(syncCustomersPreference.asObservable().filter(new Predicate<Boolean>() {
          @Override
          public boolean test(@NotNull Boolean enabled) {
            return !enabled;
          }
        }));
      }
    }).toFlowable(BackpressureStrategy.LATEST).filter(PositiveIdFilter.INSTANCE).flatMapSingle(new Function<Long, Single<Boolean>>() {
      @NotNull
      public final Single<Boolean> apply(@NotNull Long it) {
        // flatMapSingle starts each sync as its id arrives without waiting for earlier ones, and
        // emits every result.
        return customerSynchronizer.syncAll(force);
      }
    });
  }

  // Syncs the transaction history whenever a customer id is set.
  @NotNull
  public final Flowable<Boolean> syncCustomerIds(final boolean force) {
    // No enable flag gates this chain: each positive id, including the current one on subscribe,
    // starts historySynchronizer.syncAll.
    return customerIdPreference.asObservable().toFlowable(BackpressureStrategy.LATEST).filter(PositiveIdFilterAlt.INSTANCE).flatMapSingle(new Function<Long, Single<Boolean>>() {
      @NotNull
      public final Single<Boolean> apply(@NotNull Long it) {
        return historySynchronizer.syncAll(force);
      }
    });
  }

  public final void release() {
  }

  public final boolean isSyncing() {
    // True while either synchronizer reports work in progress.
    return historySynchronizer.isInProgress() || customerSynchronizer.isInProgress();
  }
}
