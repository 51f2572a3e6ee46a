package com.EvbeVan.iProcess.m.e.transaction;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;

import java.math.BigDecimal;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** History statistics over the iProcess database: half-open date range, currency, success and tip filters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TransactionStatsTest {
    private TransactionDatabaseHelper helper;

    private void row(String id, String type, long amount, long tip, String currency, long date, int success) {
        helper.use(db -> {
            ContentValues t = new ContentValues();
            t.put("transaction_id", id);
            t.put("tip", tip);
            t.put("currency_code", currency);
            db.insert("Transactions", null, t);
            ContentValues a = new ContentValues();
            a.put("transaction_id", id);
            a.put("action_type", type);
            a.put("amount", amount);
            a.put("date", date);
            a.put("success", success);
            db.insert("Actions", null, a);
            return Unit.INSTANCE;
        });
    }

    private static void assertAmount(String expected, BigDecimal actual) {
        assertEquals(expected + " vs " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        helper = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
        row("t1", "sale", 1000, 200, "USD", 100, 1);
        row("t2", "sale", 2000, 101, "USD", 150, 1);
        row("t3", "sale", 500, 0, "USD", 160, 1);
        row("t4", "sale", 700, 300, "USD", 170, 0);
        row("t5", "sale", 900, 50, "EUR", 120, 1);
        row("t6", "sale", 800, 400, "USD", 200, 1);
        row("t7", "refund", 300, 0, "USD", 130, 1);
    }

    @Test
    public void salesAndRefundsAreCountedAndSummedInRange() {
        assertEquals(3, TransactionStatsKt.getTransactionCount(helper, 100, 200, "sale", "USD"));
        assertAmount("35.00", TransactionStatsKt.getTransactionAmountSum(helper, 100, 200, "sale", "USD"));
        assertEquals(1, TransactionStatsKt.getTransactionCount(helper, 100, 200, "refund", "USD"));
        assertAmount("3.00", TransactionStatsKt.getTransactionAmountSum(helper, 100, 200, "refund", "USD"));
        assertEquals(1, TransactionStatsKt.getTransactionCount(helper, 0, 1000, "sale", "EUR"));
    }

    @Test
    public void tipStatisticsCountOnlyTippedSuccessfulSales() {
        assertEquals(2, TransactionStatsKt.getTipCount(helper, 100, 200, "USD"));
        assertAmount("3.01", TransactionStatsKt.getTipSum(helper, 100, 200, "USD"));
        // (200 + 101) / 2 = 150.5 minor units, rounded to 151
        assertAmount("1.51", TransactionStatsKt.getAverageTip(helper, 100, 200, "USD"));
    }
}
