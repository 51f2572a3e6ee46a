package com.EvbeVan.iProcess.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.converter.JsonConverterFactory;
import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.customers.CustomerQueriesKt;
import com.EvbeVan.iProcess.data.remote.AuthHeaderProvider;
import com.EvbeVan.iProcess.data.remote.AuthInterceptor;
import com.EvbeVan.iProcess.data.remote.DeviceHeaderInterceptor;
import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs A8/A9 (background sync, vault): what the gateway holds comes back into the local tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncJobsTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private Retrofit retrofit(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(gateway.getBaseUrl())
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client).build();
    }

    private AuthHeaderProvider auth;
    private KeyValueCredentialStore credentials;
    private RxSharedPreferences rx;

    private TransactionApi transact;
    private ReportApi reports;
    private TransactionDatabaseHelper helper;

    /** merchant1 signed in: the app's transaction and report APIs on the gateway stand-in, and its history tables. */
    private void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        rx = RxSharedPreferences.create(prefs);
        Preference<Long> accountId = rx.getLong("account_actual_id", -1L);
        accountId.set(1L);
        SharedPreferencesStore store = new SharedPreferencesStore(prefs);
        credentials = new KeyValueCredentialStore(store);
        credentials.saveCredentials(1L, new AccountCredentials("merchant1", "Passw0rd1"));
        auth = new AuthHeaderProvider(accountId, new ApiKeyStore(store, accountId), credentials);
        transact = retrofit(new OkHttpClient.Builder()
                .addInterceptor(new DeviceHeaderInterceptor("android_1", rx.getString("preference_nick", "desk"), auth)).build())
                .create(TransactionApi.class);
        reports = retrofit(new OkHttpClient.Builder().addInterceptor(new AuthInterceptor(auth)).build()).create(ReportApi.class);
        helper = new TransactionDatabaseHelper(context, credentials);
    }

    @Test
    public void saleIsSyncedIntoHistoryAndCountedInTheStatistics() throws Exception {
        signIn();
        java.util.Map<String, String> sale = new java.util.HashMap<>();
        sale.put("type", "sale");
        sale.put("amount", "12.34");
        sale.put("tax", "1.00");
        sale.put("tip", "2.00");
        sale.put("currency", "USD");
        sale.put("ccnumber", "4111111111111111");
        sale.put("ccexp", "1230");
        sale.put("first_name", "Bo");
        String reply = transact.postTransaction(sale).blockingGet().string();
        assertTrue(reply, reply.contains("response=1"));

        int[] declineResets = new int[1];
        com.EvbeVan.iProcess.chipdna2.Task resetDeclines = new com.EvbeVan.iProcess.chipdna2.Task() {
            @Override
            public void run() {
                declineResets[0]++;
            }
        };
        assertTrue(new TransactionHistorySync(helper, new ApiRequests(reports), resetDeclines).syncAll(true).blockingGet());
        assertEquals(1, declineResets[0]);

        long now = System.currentTimeMillis();
        assertEquals(1, com.EvbeVan.iProcess.m.e.transaction.TransactionStatsKt.getTransactionCount(helper, 0, now + 86400000L, "sale", "USD"));
        assertEquals(0, new java.math.BigDecimal("12.34").compareTo(
                com.EvbeVan.iProcess.m.e.transaction.TransactionStatsKt.getTransactionAmountSum(helper, 0, now + 86400000L, "sale", "USD")));
        assertEquals(0, new java.math.BigDecimal("2.00").compareTo(
                com.EvbeVan.iProcess.m.e.transaction.TransactionStatsKt.getTipSum(helper, 0, now + 86400000L, "USD")));
    }

    @Test
    public void saleIsFetchedByIdAndItsPrimaryActionStoredWithTheManualRates() throws Exception {
        signIn();
        java.util.Map<String, String> sale = new java.util.HashMap<>();
        sale.put("type", "sale");
        sale.put("amount", "20.00");
        sale.put("currency", "USD");
        sale.put("ccnumber", "4111111111111111");
        sale.put("ccexp", "1230");
        String reply = transact.postTransaction(sale).blockingGet().string();
        String transactionId = reply.replaceAll(".*transactionid=([^&]*).*", "$1");

        com.EvbeVan.iProcess.actions.Action action = TransactionSync.syncTransaction(new ApiRequests(reports), helper,
                com.EvbeVan.iProcess.actions.ActionDatabase.instance, new com.EvbeVan.iProcess.chipdna2.Task() {
                    @Override
                    public void run() {
                    }
                }, transactionId, new java.math.BigDecimal("0.085"), java.math.BigDecimal.ZERO, new java.math.BigDecimal("0.15"))
                .blockingGet();
        assertEquals(transactionId, action.getTransactionId());
        assertEquals(com.EvbeVan.iProcess.actions.TransactionType.SALE, action.getType());
        assertEquals(0, new java.math.BigDecimal("20.00").compareTo(action.getAmount()));
        com.EvbeVan.iProcess.m.e.transaction.Transaction stored =
                com.EvbeVan.iProcess.m.e.transaction.TransactionTable.INSTANCE.queryById(helper, "1");
        assertEquals(transactionId, stored.getTransactionId());
        assertEquals(0, new java.math.BigDecimal("0.085").compareTo(stored.getTaxOverride()));
        assertEquals(0, new java.math.BigDecimal("0.15").compareTo(stored.getTipOverride()));
    }

    @Test
    public void vaultCustomerIsSyncedIntoTheLocalTable() throws Exception {
        signIn();
        String reply = transact.postTransaction(TransactionApi.Companion.buildAddCustomerParams("4111111111111111", "1230",
                "Ann", "Lee", "1 Main St", "Town", "CA", "90210", "US", "5550100", "ann@example.test",
                Collections.singletonMap("1", "T4"))).blockingGet().string();
        assertTrue(reply, reply.contains("response=1"));

        assertTrue(new CustomerVaultSync(helper, new ApiRequests(reports)).syncAll(true).blockingGet());

        List<Customer> customers = CustomerQueriesKt.getCustomers(helper).blockingFirst();
        assertEquals(1, customers.size());
        Customer customer = customers.get(0);
        assertEquals("Ann Lee", customer.getFullName());
        assertTrue(customer.getCcNumber(), customer.getCcNumber().endsWith("1111"));
        assertEquals("90210", customer.getZip());
    }
}
