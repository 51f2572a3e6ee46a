package com.EvbeVan.iProcess.ui.receipt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.m.e.transaction.TransactionTable;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which of void, capture and refund the receipt offers for a transaction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiptActionsTest {
    private TransactionDatabaseHelper database;
    private long clock = 1_700_000_000_000L;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
    }

    private String action(String transactionId, String originalTransactionId, String type, boolean success) {
        long[] id = new long[1];
        database.use(db -> {
            ContentValues transaction = new ContentValues();
            transaction.put("transaction_id", transactionId);
            transaction.put("original_transaction_id", originalTransactionId);
            db.insertWithOnConflict("Transactions", null, transaction, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
            ContentValues action = new ContentValues();
            action.put("transaction_id", transactionId);
            action.put("action_type", type);
            action.put("amount", 1000);
            action.put("date", clock++);
            action.put("success", success ? 1 : 0);
            id[0] = db.insert("Actions", null, action);
            return Unit.INSTANCE;
        });
        return String.valueOf(id[0]);
    }

    /** void, capture, refund as the receipt's option menu sees them. */
    private List<Boolean> offered(String actionId) {
        ReceiptViewModel viewModel = new ReceiptViewModel();
        viewModel.actionNotifier = ActionDatabase.instance;
        viewModel.transactionNotifier = TransactionTable.INSTANCE;
        viewModel.databaseHelper = database;
        viewModel.loadAction(actionId);
        shadowOf(Looper.getMainLooper()).idle();
        return Arrays.asList(viewModel.observeCanVoid().blockingFirst(),
                viewModel.observeCanCapture().blockingFirst(), viewModel.observeCanRefund().blockingFirst());
    }

    @Test
    public void authIsVoidableAndCapturableAndASaleIsVoidableAndRefundable() {
        assertEquals(Arrays.asList(true, true, false), offered(action("auth", null, "auth", true)));
        action("captured", null, "auth", true);
        assertEquals(Arrays.asList(true, false, true), offered(action("captured", null, "capture", true)));
        String sale = action("sale", null, "sale", true);
        assertEquals(Arrays.asList(true, false, true), offered(sale));
        // A refund of the sale stands: it has to be voided before the sale can be.
        action("refund", "sale", "refund", true);
        assertEquals(Arrays.asList(false, false, true), offered(sale));
        assertEquals(Arrays.asList(true, false, false), offered(action("credit", null, "credit", true)));
        String voided = action("voided", null, "sale", true);
        action("voided", null, "void", true);
        assertEquals(Arrays.asList(false, false, false), offered(voided));
        assertEquals(Arrays.asList(false, false, false), offered(action("declined", null, "sale", false)));
    }
}
