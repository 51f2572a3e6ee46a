/*
 * Builds app-wide objects that providers such as AccountDatabaseFactory, ContextFactory and
 * LocaleProvider hand out: static store instances for accounts, actions, customers, transactions
 * and declined ChipDNA transactions, new service objects tied to the application context, and one
 * shared sale-data stream. It keeps only two pieces of state: the context passed in, and a
 * BehaviorProcessor that starts empty and is seeded the first time provideSaleSubject runs, so
 * every caller of that method gets the same stream.
 */
package com.EvbeVan.iProcess.di;

import android.content.Context;
import android.content.res.Resources;

import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.accounts.storage.AccountTable;
import com.EvbeVan.iProcess.accounts.storage.AccountTableBase;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.customers.CustomerTable;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclineResetTask;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabase;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.m.e.transaction.TransactionQueryBase;
import com.EvbeVan.iProcess.m.e.transaction.TransactionTable;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.ui.help.tms.TmsChipDnaGateway;
import com.EvbeVan.iProcess.ui.help.tms.TmsUpdateService;
import com.EvbeVan.iProcess.ui.pricing.PriceCalculator;
import com.EvbeVan.iProcess.extensions.ResourcesKt;

import io.reactivex.processors.BehaviorProcessor;

import java.util.Locale;

public final class AppModule {
    private final Context context;

    /**
     * Replays its latest SaleData to each new subscriber, so subscribers that join late still see
     * the current sale settings.
     */
    private final BehaviorProcessor<SaleData> saleSubject;

    public AppModule(Context applicationContext) {
        this.context = applicationContext;
        BehaviorProcessor<SaleData> processor = BehaviorProcessor.create();
        this.saleSubject = processor;
    }

    // Seeds the processor with the initial sale data only once
    private final BehaviorProcessor<SaleData> cacheSaleSubject(PriceSettings relay) {
        // Only the first call's PriceSettings counts: once a value is stored, later calls with
        // other preferences return the stream unchanged. offer stores the value only if every
        // current subscriber can accept it; if not, hasValue stays false and the next call tries
        // again.
        if (!this.saleSubject.hasValue()) {
            this.saleSubject.offer(relay.toPricingConfig());
        }
        return this.saleSubject;
    }

    /**
     * Returns the static AccountTable.INSTANCE each time, so every consumer shares one table.
     */
    public final AccountTableBase provideAccountTable() {
        return AccountTable.INSTANCE;
    }

    public final ActionDatabaseHelper provideActionNotifier() {
        return ActionDatabase.instance;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Resolved from the context's resources on every call rather than cached here.
     */
    public final Locale provideLocale() {
        Resources resources = this.context.getResources();
        return ResourcesKt.currentLocale(resources);
    }

    /**
     * Creates a new calculator on each call from the cash-discount (minor units),
     * surcharge-percentage and tax preferences.
     */
    public final PriceCalculator provideReceiptSettings(com.f2prateek.rx.preferences2.Preference<Integer> cashDiscountInMinorUnitPreference, com.f2prateek.rx.preferences2.Preference<Integer> surchargePercentagePreference, com.f2prateek.rx.preferences2.Preference<Integer> taxPreference) {
        PriceCalculator priceCalculator = new PriceCalculator(cashDiscountInMinorUnitPreference, surchargePercentagePreference, taxPreference);
        return priceCalculator;
    }

    public final ChipDnaDeclinedTransactionDatabaseHelper provideChipDnaDeclinedHelper() {
        ChipDnaDeclinedTransactionDatabase declinedDatabase = ChipDnaDeclinedTransactionDatabase.instance;
        return declinedDatabase;
    }

    /**
     * Each call wires a new ChipDnaDeclineResetTask to the given transaction helper, action
     * notifier and declined-transaction helper; callers see it only as a Task.
     */
    public final Task provideDeclinedTransactionStore(TransactionDatabaseHelper databaseOpenHelper, ActionDatabaseHelper actionNotifier, ChipDnaDeclinedTransactionDatabaseHelper chipDnaDeclinedTransactionDatabaseHelper) {
        return new ChipDnaDeclineResetTask(databaseOpenHelper, actionNotifier, chipDnaDeclinedTransactionDatabaseHelper);
    }

    /**
     * Each call builds a separate service bound to the application context and the supplied key
     * store.
     */
    public final ChipDnaTransactionService provideChipDnaService(ApiKeyStore apiKeyStore) {
        return new ChipDnaTransactionService(this.context, apiKeyStore);
    }

    public final CustomerTable provideSessionStore() {
        return CustomerTable.INSTANCE;
    }

    public final TransactionDatabaseHelper provideDatabaseHelper(CredentialStore accountStore) {
        return new TransactionDatabaseHelper(this.context, accountStore);
    }

    public final SwipeCardListener provideDeviceInfo() {
        return new SwipeCardListener(this.context);
    }

    public final PriceSettings provideSaleDataFactory(com.f2prateek.rx.preferences2.Preference<String> currencyPreference, com.f2prateek.rx.preferences2.Preference<Integer> taxPercentagePreference, com.f2prateek.rx.preferences2.Preference<Integer> surchargePercentagePreference) {
        return new PriceSettings(currencyPreference, taxPercentagePreference, surchargePercentagePreference);
    }

    public final BehaviorProcessor<SaleData> provideSaleSubject(PriceSettings saleDataFactory) {
        return cacheSaleSubject(saleDataFactory);
    }

    /**
     * Wraps the ChipDNA service in a TmsChipDnaGateway and pairs it with the selected-device
     * preference.
     */
    public final TmsUpdateService provideTmsUpdate(ChipDnaTransactionService chipDnaService, com.f2prateek.rx.preferences2.Preference<String> selectedDevice) {
        return new TmsUpdateService(new TmsChipDnaGateway(chipDnaService), selectedDevice);
    }

    public final TransactionQueryBase provideTaxStore() {
        return TransactionTable.INSTANCE;
    }
}
