package com.EvbeVan.iProcess.sync;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.settings.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.settings.database.actions.Action;
import com.EvbeVan.iProcess.settings.database.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.settings.database.chipdna2.Task;
import com.EvbeVan.iProcess.settings.database.transaction.TransactionDbKt;

import java.math.BigDecimal;

import kotlin.f0.d.j;
import kotlin.f0.d.k_2;
import kotlin.y;

import l.a.l_2;

public final class TransactionSync {
    /**
     * Fetches one transaction and returns its primary local action. RemoteTransactionFilter
     * accepts only responses that carry a remote transaction. TransactionMapper stores the
     * transaction if no row exists yet for transactionId, then picks the action. The three
     * percentages are passed unchanged to storeTransaction.
     */
    public static final l_2<Action> syncTransaction(final ApiRequests apiService, final TransactionDatabaseHelper databaseHelper, final ActionDatabaseHelper actionNotifier, final Task chipDnaDeclinedTransactionService, final String transactionId, final BigDecimal manualTaxPercentage, final BigDecimal manualSurchargePercentage, final BigDecimal manualTipPercentage) {
        j.c(apiService, "apiService");
        j.c(databaseHelper, "databaseHelper");
        j.c(actionNotifier, "actionNotifier");
        j.c(chipDnaDeclinedTransactionService, "chipDnaDeclinedTransactionService");
        j.c(transactionId, "transactionId");
        j.c(manualTaxPercentage, "manualTaxPercentage");
        j.c(manualSurchargePercentage, "manualSurchargePercentage");
        j.c(manualTipPercentage, "manualTipPercentage");
        final l_2<Action> result = apiService.getSingleTransaction(transactionId, "getTransaction - SyncHelper").l(RemoteTransactionFilter.INSTANCE).h(RemoteTransactionExtractor.INSTANCE).h(new TransactionMapper<Object, Object>(databaseHelper, transactionId, manualTaxPercentage, manualSurchargePercentage, manualTipPercentage, chipDnaDeclinedTransactionService, actionNotifier));
        j.b(result, "apiService\n        .getT\u2026  primaryAction\n        }");
        return result;
    }
    
    /**
     * Bits of n choose defaults for the tax, surcharge and tip arguments: 0x20 zeroes tax, 0x40
     * zeroes surcharge and 0x80 zeroes tip. For example, n = 0xE0 zeroes all three, and n = 0x40
     * zeroes only the surcharge. Other bits and o are ignored.
     */
    public static l_2 syncTransactionWithDefaults(final ApiRequests apiRequests, final TransactionDatabaseHelper transactionDatabaseHelper, final ActionDatabaseHelper actionDatabaseHelper, final Task task, final String s, BigDecimal zero, BigDecimal zero2, BigDecimal zero3, final int n, final Object o) {
        if ((n & 0x20) != 0x0) {
            zero = BigDecimal.ZERO;
            j.b((Object)zero, "BigDecimal.ZERO");
        }
        if ((n & 0x40) != 0x0) {
            zero2 = BigDecimal.ZERO;
            j.b((Object)zero2, "BigDecimal.ZERO");
        }
        if ((n & 0x80) != 0x0) {
            zero3 = BigDecimal.ZERO;
            j.b((Object)zero3, "BigDecimal.ZERO");
        }
        return syncTransaction(apiRequests, transactionDatabaseHelper, actionDatabaseHelper, task, s, zero, zero2, zero3);
    }
    
    /**
     * Updates the stored transaction whose id is s with saleData. The write runs inside
     * useDatabase.
     */
    public static final void saveSaleData(final TransactionDatabaseHelper transactionDatabaseHelper, final String s, final SaleData saleData) {
        j.c(transactionDatabaseHelper, "databaseHelper");
        j.c(s, "transactionId");
        j.c(saleData, "saleData");
        // Writes the sale data onto the stored transaction
        final class UpdateTransactionBlock extends k_2 implements kotlin.f0.c.l_2 {
            UpdateTransactionBlock() {
                super(1);
            }

            public final void invoke(final SQLiteDatabase sqLiteDatabase) {
                j.c(sqLiteDatabase, "$receiver");
                TransactionDbKt.updateTransaction(sqLiteDatabase, saleData, s);
            }

            @Override
            public Object w(Object o) {
                invoke((SQLiteDatabase) o);
                return y.a;
            }
        }
        transactionDatabaseHelper.useDatabase(new UpdateTransactionBlock());
    }
}
