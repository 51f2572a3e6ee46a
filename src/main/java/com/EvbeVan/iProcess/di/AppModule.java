package com.EvbeVan.iProcess.di;

import android.content.Context;
import android.content.res.Resources;

import com.EvbeVan.iProcess.core.PriceSettings;
import com.EvbeVan.iProcess.core.SaleData;
import com.EvbeVan.iProcess.core.db.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.core.db.account.AccountTable;
import com.EvbeVan.iProcess.core.db.account.AccountTableBase;
import com.EvbeVan.iProcess.core.db.account.CredentialStore;
import com.EvbeVan.iProcess.core.db.action.ActionDatabase;
import com.EvbeVan.iProcess.core.db.action.ActionDatabaseHelper;
import com.EvbeVan.iProcess.core.db.customer.CustomerTable;
import com.EvbeVan.iProcess.core.db.declined.ChipDnaDeclineResetTask;
import com.EvbeVan.iProcess.core.db.declined.ChipDnaDeclinedTransactionDatabase;
import com.EvbeVan.iProcess.core.db.declined.ChipDnaDeclinedTransactionDatabaseHelper;
import com.EvbeVan.iProcess.core.db.declined.Task;
import com.EvbeVan.iProcess.core.db.transaction.TransactionQueryBase;
import com.EvbeVan.iProcess.core.db.transaction.TransactionTable;
import com.EvbeVan.iProcess.core.prefs.ApiKeyStore;
import com.EvbeVan.iProcess.di.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.ui.help.tms.TmsChipDnaGateway;
import com.EvbeVan.iProcess.ui.help.tms.TmsUpdateService;
import com.EvbeVan.iProcess.ui.pricing.calculator.PriceCalculator;
import com.EvbeVan.iProcess.util.ext.ResourcesKt;

import io.reactivex.processors.BehaviorProcessor;

import java.util.Locale;

/**
 * Application-level module. It holds one Context and one sale processor for its whole lifetime.
 */
public final class AppModule {
    private final Context context;

    private final BehaviorProcessor<SaleData> saleSubject;

    /**
     * Expects the application context. The module stores it and hands it to every object built
     * below that takes a Context.
     */
    public AppModule(Context applicationContext) {
        this.context = applicationContext;
        // Starts empty and gets its first value in cacheSaleSubject.
        BehaviorProcessor<SaleData> processor = BehaviorProcessor.create();
        this.saleSubject = processor;
    }

    // Seeds the processor with the initial sale data only once
    private final BehaviorProcessor<SaleData> cacheSaleSubject(PriceSettings relay) {
        // Only the first PriceSettings seeds the value. Later callers get the same processor back
        // without reseeding, whatever PriceSettings they pass.
        if (!this.saleSubject.n0()) {
            this.saleSubject.o0(relay.toPricingConfig());
        }
        return this.saleSubject;
    }

    /**
     * Returns the shared AccountTable singleton, so every consumer sees one table.
     */
    public final AccountTableBase provideAccountTable() {
        return AccountTable.INSTANCE;
    }

    public final ActionDatabaseHelper provideActionNotifier() {
        return ActionDatabase.INSTANCE;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Read from the context's Resources at each provision, not cached in the module.
     */
    public final Locale provideLocale() {
        Resources resources = this.context.getResources();
        return ResourcesKt.currentLocale(resources);
    }

    /**
     * The three Integer preferences are passed by position as cash discount, surcharge, tax. Since
     * all share one type, a swapped order still compiles.
     */
    public final PriceCalculator provideReceiptSettings(i.d.a.a.e_2<Integer> cashDiscountInMinorUnitPreference, i.d.a.a.e_2<Integer> surchargePercentagePreference, i.d.a.a.e_2<Integer> taxPreference) {
        PriceCalculator priceCalculator = new PriceCalculator(cashDiscountInMinorUnitPreference, surchargePercentagePreference, taxPreference);
        return priceCalculator;
    }

    public final ChipDnaDeclinedTransactionDatabaseHelper provideChipDnaDeclinedHelper() {
        ChipDnaDeclinedTransactionDatabase declinedDatabase = ChipDnaDeclinedTransactionDatabase.INSTANCE;
        return declinedDatabase;
    }

    /**
     * Creates a new reset task on every call, wired to the transaction database, action notifier
     * and declined-transaction store.
     */
    public final Task provideDeclinedTransactionStore(TransactionDatabaseHelper databaseOpenHelper, ActionDatabaseHelper actionNotifier, ChipDnaDeclinedTransactionDatabaseHelper chipDnaDeclinedTransactionDatabaseHelper) {
        return new ChipDnaDeclineResetTask(databaseOpenHelper, actionNotifier, chipDnaDeclinedTransactionDatabaseHelper);
    }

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

    /**
     * The order here is currency, tax, surcharge, which differs from provideReceiptSettings.
     */
    public final PriceSettings provideSaleDataFactory(i.d.a.a.e_2<String> currencyPreference, i.d.a.a.e_2<Integer> taxPercentagePreference, i.d.a.a.e_2<Integer> surchargePercentagePreference) {
        return new PriceSettings(currencyPreference, taxPercentagePreference, surchargePercentagePreference);
    }

    public final BehaviorProcessor<SaleData> provideSaleSubject(PriceSettings saleDataFactory) {
        return cacheSaleSubject(saleDataFactory);
    }

    /**
     * Wraps chipDnaService in a new TmsChipDnaGateway on every call.
     */
    public final TmsUpdateService provideTmsUpdate(ChipDnaTransactionService chipDnaService, i.d.a.a.e_2<String> selectedDevice) {
        return new TmsUpdateService(new TmsChipDnaGateway(chipDnaService), selectedDevice);
    }

    /**
     * Returns the TransactionTable singleton typed as TransactionQueryBase.
     */
    public final TransactionQueryBase provideTaxStore() {
        return TransactionTable.INSTANCE;
    }
}
