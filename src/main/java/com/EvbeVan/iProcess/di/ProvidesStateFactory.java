/*
 * Dagger Provider for CustomerSyncManager, built by NetworkModule.provideTransactionService from a
 * transaction database helper, ApiRequests, a Task, a Long preference and a Boolean preference.
 * Its get resolves each dependency from its provider in that order and forwards them through the
 * static provideState. provideState throws NullPointerException if the module returns null. The
 * static create and provideState methods expose the same wiring without an instance.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;

import dagger.internal.Preconditions;
import com.f2prateek.rx.preferences2.Preference;
import javax.inject.Provider;

public final class ProvidesStateFactory implements Provider<CustomerSyncManager> {
    /**
     * Supplies the Long preference that is passed to the module as its fourth argument.
     */
    private final Provider<Preference<Long>> accountIdPreference;
    private final Provider<ApiRequests> apiRequests;
    private final Provider<TransactionDatabaseHelper> databaseHelper;
    /**
     * Supplies the Boolean preference that is passed last. Several Boolean preference factories
     * exist in this package, and which one arrives here is decided by whoever constructs this
     * factory.
     */
    private final Provider<Preference<Boolean>> flagPreference;
    private final NetworkModule repository;
    private final Provider<Task> task;

    public ProvidesStateFactory(NetworkModule networkModule, Provider<TransactionDatabaseHelper> databaseHelper, Provider<ApiRequests> apiRequests, Provider<Task> task, Provider<Preference<Long>> accountIdPreference, Provider<Preference<Boolean>> flagPreference) {
        this.repository = networkModule;
        this.databaseHelper = databaseHelper;
        this.apiRequests = apiRequests;
        this.task = task;
        this.accountIdPreference = accountIdPreference;
        this.flagPreference = flagPreference;
    }

    public static ProvidesStateFactory create(NetworkModule networkModule, Provider<TransactionDatabaseHelper> databaseHelper, Provider<ApiRequests> apiRequests, Provider<Task> task, Provider<Preference<Long>> accountIdPreference, Provider<Preference<Boolean>> flagPreference) {
        return new ProvidesStateFactory(networkModule, databaseHelper, apiRequests, task, accountIdPreference, flagPreference);
    }

    public static CustomerSyncManager provideState(NetworkModule networkModule, TransactionDatabaseHelper transactionDatabaseHelper, ApiRequests apiRequests, Task task, Preference<Long> preference, Preference<Boolean> flagPreference) {
        return Preconditions.checkNotNull(networkModule.provideTransactionService(transactionDatabaseHelper, apiRequests, task, preference, flagPreference), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CustomerSyncManager get() {
        // The argument order here must match provideState's signature: database helper, API
        // requests, task, Long preference, Boolean preference.
        return provideState(this.repository, this.databaseHelper.get(), this.apiRequests.get(), this.task.get(), this.accountIdPreference.get(), this.flagPreference.get());
    }
}
