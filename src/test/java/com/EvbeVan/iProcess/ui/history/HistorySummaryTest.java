package com.EvbeVan.iProcess.ui.history;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;

import java.text.DateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The history summary panel: counts and sums of the last month in the app currency. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HistorySummaryTest {
    private TransactionDatabaseHelper database;

    private void action(String transactionId, String type, long amount, long tip, String currency, long date) {
        database.use(db -> {
            ContentValues transaction = new ContentValues();
            transaction.put("transaction_id", transactionId);
            transaction.put("tip", tip);
            transaction.put("currency_code", currency);
            db.insert("Transactions", null, transaction);
            ContentValues action = new ContentValues();
            action.put("transaction_id", transactionId);
            action.put("action_type", type);
            action.put("amount", amount);
            action.put("date", date);
            action.put("success", 1);
            db.insert("Actions", null, action);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void summaryCountsAndSumsTheLastMonthInTheAppCurrency() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App);
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        action("s1", "sale", 1000, 200, "USD", yesterday);
        action("s2", "sale", 2550, 0, "USD", yesterday);
        action("s3", "sale", 9900, 0, "EUR", yesterday);
        action("old", "sale", 7000, 0, "USD", yesterday - 40L * 24 * 60 * 60 * 1000);
        action("r1", "refund", 300, 0, "USD", yesterday);
        action("c1", "credit", 200, 0, "USD", yesterday);
        action("v1", "void", 1000, 0, "USD", yesterday);

        HistoryAdapter.ViewHolderSummary summary = (HistoryAdapter.ViewHolderSummary)
                new HistoryAdapter("USD", Locale.US, database).onCreateViewHolder(new FrameLayout(context), 4);

        assertEquals("Sales (2)", summary.salesTitle.getText().toString());
        assertEquals("$35.50", summary.salesValue.getText().toString());
        assertEquals("Credits / Refunds (2)", summary.crTitle.getText().toString());
        assertEquals("-$5.00", summary.crValue.getText().toString());
        assertEquals("Voids (1)", summary.voidsTitle.getText().toString());
        assertEquals("$10.00", summary.voidsValue.getText().toString());
        assertEquals("Tips (1)", summary.tipsTitle.getText().toString());
        assertEquals("$2.00", summary.tipsValue.getText().toString());
    }

    @Test
    public void pickedEndDateIsTheDayShown() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App);
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
        HistoryAdapter.ViewHolderSummary summary = (HistoryAdapter.ViewHolderSummary)
                new HistoryAdapter("USD", Locale.US, database).onCreateViewHolder(new FrameLayout(context), 4);

        summary.summaryToLayout.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, 2, 10);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(new GregorianCalendar(2024, 2, 10).getTime()),
                summary.summaryTo.getText().toString());
    }
}
