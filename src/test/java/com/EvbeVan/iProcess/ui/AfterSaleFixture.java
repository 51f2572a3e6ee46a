package com.EvbeVan.iProcess.ui;

import android.content.ContentValues;
import android.content.Context;

import com.EvbeVan.iProcess.GatewayRetrofit;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.robolectric.RuntimeEnvironment;

/**
 * For the after-sale tests: the gateway stand-in with merchant1's API, and the local database
 * holding the sales as the history sync stores them.
 */
public final class AfterSaleFixture {
    public final GatewayServer gateway;
    public final TransactionApi api;
    public final TransactionDatabaseHelper database;
    private long clock = 1_700_000_000_000L;

    public AfterSaleFixture() throws IOException {
        gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        api = GatewayRetrofit.forMerchant1(gateway).create(TransactionApi.class);
        Context context = RuntimeEnvironment.getApplication();
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
    }

    /** A card sale (or auth) on the gateway; returns its transaction id. */
    public String charge(String type, String amount) throws IOException {
        Map<String, String> sale = new HashMap<>();
        sale.put("type", type);
        sale.put("amount", amount);
        sale.put("ccnumber", "4111111111111111");
        sale.put("ccexp", "1230");
        return GatewayResponseParser.INSTANCE
                .parseResponse(api.postTransaction(sale).blockingGet().string()).getTransactionId();
    }

    /** Stores an action of the transaction as the history sync does; returns the action id. */
    public String store(String transactionId, String type, String amount, boolean success) {
        long[] actionId = new long[1];
        database.use(db -> {
            ContentValues transaction = new ContentValues();
            transaction.put("transaction_id", transactionId);
            transaction.put("currency_code", "USD");
            db.insertWithOnConflict("Transactions", null, transaction, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
            ContentValues action = new ContentValues();
            action.put("transaction_id", transactionId);
            action.put("action_type", type);
            action.put("amount", new BigDecimal(amount).movePointRight(2).longValueExact());
            action.put("date", clock++);
            action.put("success", success ? 1 : 0);
            actionId[0] = db.insert("Actions", null, action);
            return Unit.INSTANCE;
        });
        return String.valueOf(actionId[0]);
    }

    public void stop() {
        gateway.stop();
    }
}
