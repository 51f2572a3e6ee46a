package com.EvbeVan.iProcess.ui.cash.received;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.EvbeVan.iProcess.GatewayRetrofit;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclineResetTask;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabase;
import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;

import java.math.BigDecimal;

import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A cash sale is posted to the gateway, fetched back by its transaction id and stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CashSaleTest {

    private GatewayServer gateway;

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void approvedCashSaleIsStoredWithItsManualPercentages() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        Retrofit retrofit = GatewayRetrofit.forMerchant1(gateway);
        TransactionDatabaseHelper database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
        CashPaymentRepository repository = new CashPaymentRepository(
                new TransactionRepository(retrofit.create(TransactionApi.class)), new ApiRequests(retrofit.create(ReportApi.class)),
                database, ActionDatabase.instance,
                new ChipDnaDeclineResetTask(database, ActionDatabase.instance, ChipDnaDeclinedTransactionDatabase.instance));
        // 20.00 with 8 % tax (1.60) and 2 % surcharge (0.40) on a net of 18.00.
        SaleData sale = new SaleData(SaleData.TransactionType.SALE, "USD", new BigDecimal("20.00"), new BigDecimal("1.60"),
                new BigDecimal("0.40"), BigDecimal.ZERO, BigDecimal.ZERO, false, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, false, null,
                new BigDecimal("8"), new BigDecimal("2"), null, null, 0x3FFFFF80, 3, null);

        Action action = repository.submitSale(sale).blockingGet();

        assertTrue(action.isSuccess());
        assertEquals(0, new BigDecimal("20.00").compareTo(action.getAmount()));
        try (Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT tax_override, surcharge_override FROM Transactions WHERE transaction_id = ?",
                new String[] {action.getTransactionId()})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(8000, cursor.getInt(0));
            assertEquals(2000, cursor.getInt(1));
        }
    }
}
