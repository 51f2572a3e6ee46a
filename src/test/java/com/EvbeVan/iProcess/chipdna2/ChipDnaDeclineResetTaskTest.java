package com.EvbeVan.iProcess.chipdna2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A PIN pad decline recorded during a sale marks the transaction's latest action as failed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChipDnaDeclineResetTaskTest {

    private TransactionDatabaseHelper database;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
    }

    private void addAction(String transactionId, long date) {
        database.getWritableDatabase().execSQL(
                "INSERT INTO Actions (amount, action_type, success, date, transaction_id) VALUES (?, ?, ?, ?, ?)",
                new Object[] {1000, "sale", 1, date, transactionId});
    }

    private String successByDate() {
        StringBuilder out = new StringBuilder();
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT transaction_id, date, success FROM Actions ORDER BY transaction_id, date", null)) {
            while (cursor.moveToNext()) {
                out.append(cursor.getString(0)).append('@').append(cursor.getLong(1))
                        .append('=').append(cursor.getInt(2)).append(' ');
            }
        }
        return out.toString().trim();
    }

    private long declines() {
        SQLiteDatabase db = database.getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM ChipDnaDeclinedTransaction", null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private void runTask() {
        new ChipDnaDeclineResetTask(database, ActionDatabase.instance, ChipDnaDeclinedTransactionDatabase.instance).run();
    }

    @Test
    public void declineMarksOnlyTheLatestActionOfThatTransactionAndIsThenDropped() {
        addAction("T1", 100);
        addAction("T1", 300);
        addAction("T1", 200);
        addAction("T2", 400);
        ChipDnaDeclinedTransactionDatabase.instance.insert(database, "T1", "15/12/2026 10:00:00").blockingAwait();
        assertEquals(1, declines());

        runTask();

        assertEquals("T1@100=1 T1@200=1 T1@300=0 T2@400=1", successByDate());
        assertEquals(0, declines());
    }

    @Test
    public void declineWithoutActionsIsKeptForTheNextRun() {
        ChipDnaDeclinedTransactionDatabase.instance.insert(database, "T9", "15/12/2026 10:00:00").blockingAwait();

        runTask();
        assertEquals(1, declines());

        addAction("T9", 500);
        runTask();

        assertEquals("T9@500=0", successByDate());
        assertEquals(0, declines());
    }
}
