package com.EvbeVan.iProcess.ui.history;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.export.CardUtilsKt;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The history list: one header per day, newest day and newest action first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistoryGroupingTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long MONDAY = 1_700_000_000_000L;

    private TransactionDatabaseHelper database;

    private void action(String transactionId, String type, long date) {
        database.use(db -> {
            ContentValues transaction = new ContentValues();
            transaction.put("transaction_id", transactionId);
            db.insertWithOnConflict("Transactions", null, transaction, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
            ContentValues action = new ContentValues();
            action.put("transaction_id", transactionId);
            action.put("action_type", type);
            action.put("amount", 1000);
            action.put("date", date);
            action.put("success", 1);
            db.insert("Actions", null, action);
            return Unit.INSTANCE;
        });
    }

    private static List<String> rows(List<HistoryAdapter.HistoryItem> items) {
        List<String> rows = new ArrayList<>();
        for (HistoryAdapter.HistoryItem item : items) {
            if (item instanceof HistoryAdapter.DateItem) {
                rows.add(((HistoryAdapter.DateItem) item).getDate());
            } else if (item instanceof HistoryAdapter.TransactionItem) {
                HistoryAdapter.TransactionItem row = (HistoryAdapter.TransactionItem) item;
                rows.add(row.getTransaction().getTransactionId() + " " + row.getTransaction().getType());
            } else {
                rows.add("header");
            }
        }
        return rows;
    }

    @Test
    public void actionsAreGroupedByDayNewestFirstAndACapturedAuthIsHidden() {
        Context context = RuntimeEnvironment.getApplication();
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
        action("t1", "sale", MONDAY);
        action("t2", "auth", MONDAY + 1000);
        action("t3", "auth", MONDAY + DAY);
        action("t3", "capture", MONDAY + DAY + 1000);
        action("t4", "sale", MONDAY + DAY + 2000);
        HistoryProvider provider = new HistoryProvider();
        HistoryProviderInjector.setDatabaseHelper(provider, database);

        List<String> expected = new ArrayList<>();
        expected.add("header");
        expected.add(CardUtilsKt.formatDate(new Date(MONDAY + DAY)));
        expected.add("t4 SALE");
        expected.add("t3 CAPTURE");
        expected.add(CardUtilsKt.formatDate(new Date(MONDAY)));
        expected.add("t2 AUTH");
        expected.add("t1 SALE");
        assertEquals(expected, rows(provider.createHistoryItems().blockingFirst()));
    }
}
