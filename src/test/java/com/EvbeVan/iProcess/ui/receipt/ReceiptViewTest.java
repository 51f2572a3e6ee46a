package com.EvbeVan.iProcess.ui.receipt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the receipt shows of a stored action: title, amount, customer and card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiptViewTest {
    private TransactionDatabaseHelper database;

    private ReceiptViewModel receipt(String transactionId, String type, boolean success, String first, String last,
                                     String address, String city, String card) {
        long[] id = new long[1];
        database.use(db -> {
            ContentValues transaction = new ContentValues();
            transaction.put("transaction_id", transactionId);
            transaction.put("first_name", first);
            transaction.put("last_name", last);
            transaction.put("address_1", address);
            transaction.put("city", city);
            transaction.put("cc_number", card);
            transaction.put("cc_type", card.isEmpty() ? "" : "visa");
            transaction.put("currency_code", "USD");
            db.insert("Transactions", null, transaction);
            ContentValues action = new ContentValues();
            action.put("transaction_id", transactionId);
            action.put("action_type", type);
            action.put("amount", 1250);
            action.put("success", success ? 1 : 0);
            id[0] = db.insert("Actions", null, action);
            return Unit.INSTANCE;
        });
        ReceiptViewModel viewModel = new ReceiptViewModel();
        viewModel.actionNotifier = ActionDatabase.instance;
        viewModel.databaseHelper = database;
        viewModel.context = RuntimeEnvironment.getApplication();
        viewModel.locale = Locale.US;
        viewModel.loadAction(String.valueOf(id[0]));
        shadowOf(Looper.getMainLooper()).idle();
        return viewModel;
    }

    private static List<Object> shown(ReceiptViewModel receipt) {
        return Arrays.asList(receipt.observeTotalLabel().blockingFirst(), receipt.observeFormattedTotal().blockingFirst(),
                receipt.observeCustomerName().blockingFirst(), receipt.observeBillingAddress().blockingFirst(),
                receipt.observeCardIcon().blockingFirst());
    }

    @Test
    public void receiptShowsTitleAmountCustomerAndCard() {
        Context context = RuntimeEnvironment.getApplication();
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
        assertEquals(Arrays.asList(R.string.receipt_total_sale, "$12.50", "Ann Lee", "12 Main St\nSpringfield", R.drawable.card_visa),
                shown(receipt("t1", "sale", true, "Ann", "Lee", "  12 Main St ", "Springfield", "4111111111111111")));
        assertEquals(Arrays.asList(R.string.receipt_declined, "$12.50", "Lee", "", R.drawable.card_cash),
                shown(receipt("t2", "sale", false, "", "Lee", "", "", "")));
        assertEquals(Arrays.asList(R.string.receipt_total_void, "-$12.50", "", "Springfield", R.drawable.card_visa),
                shown(receipt("t3", "void", true, "", "", "", "Springfield", "4111111111111111")));
    }
}
