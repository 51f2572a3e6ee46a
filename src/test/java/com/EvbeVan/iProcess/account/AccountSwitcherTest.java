package com.EvbeVan.iProcess.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.accounts.storage.AccountTable;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.converter.JsonConverterFactory;
import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.data.remote.SubscriptionRemoteSource;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.data.remote.obj.ProfileResponse;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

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

/** Job A1: signing in saves the merchant's profile as an account; logging out of one switches to the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountSwitcherTest {
    private GatewayServer gateway;
    private ApiRequests api;
    private Preference<Long> activeId;
    private KeyValueCredentialStore credentials;
    private TransactionDatabaseHelper helper;
    private AccountSwitcher switcher;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        Retrofit retrofit = new Retrofit.Builder().baseUrl(gateway.getBaseUrl())
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(new OkHttpClient()).build();
        api = new ApiRequests(retrofit.create(ReportApi.class));
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("test", Context.MODE_PRIVATE);
        RxSharedPreferences rx = RxSharedPreferences.create(prefs);
        activeId = rx.getLong("account_actual_id", -1L);
        credentials = new KeyValueCredentialStore(new SharedPreferencesStore(prefs));
        helper = new TransactionDatabaseHelper(context, credentials);
        CustomerSyncManager sync = new CustomerSyncManager(helper, api, new com.EvbeVan.iProcess.chipdna2.Task() {
            @Override
            public void run() {
            }
        }, activeId, rx.getBoolean("setting_enable_vault", false));
        SubscriptionRemoteSource billing = new SubscriptionRemoteSource(api,
                new TransactionRepository(retrofit.create(TransactionApi.class)), 400);
        switcher = new AccountSwitcher(sync, activeId, helper, AccountTable.INSTANCE, billing, credentials);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private boolean signIn(String user, String password) {
        ProfileResponse profile = api.login(user, password, "test").blockingGet();
        return switcher.saveProfileAccount(profile, user, password, null, null);
    }

    @Test
    public void signInSavesTheProfileAndAWrongPasswordSavesNothing() {
        assertTrue(signIn("merchant1", "Passw0rd1"));
        long id = activeId.get();
        Account account = AccountTable.INSTANCE.queryById(helper, String.valueOf(id));
        assertEquals(Color.parseColor("#AA5500"), account.getPrimaryColor());
        assertTrue(account.getProcessors(), account.getProcessors().contains("ccprocessora"));
        assertTrue(account.getMerchantDefinedFields(), account.getMerchantDefinedFields().contains("Server"));
        assertEquals("Passw0rd1", credentials.loadCredentials(id).getPassword());

        // signing in again finds the account by user name instead of adding one
        assertTrue(signIn("merchant1", "Passw0rd1"));
        assertEquals(id, (long) activeId.get());
        assertEquals(1, AccountTable.INSTANCE.getAllSynchronously(helper, 100, 0, new kotlin.Pair<>("account_id",
                org.jetbrains.anko.db.SqlOrderDirection.ASC)).size());

        assertFalse(signIn("merchant2", "wrong"));
        assertEquals(-1L, (long) activeId.get());
    }

    @Test
    public void aProfileWithoutAGatewayColorIsSavedWithTheDefaultColor() {
        gateway.merchant("merchant2").gateway("Loopback Payments", "support@loopback.invalid", "5550100",
                "http://127.0.0.1/", null);
        assertTrue(signIn("merchant2", "Passw0rd2"));
        Account account = AccountTable.INSTANCE.queryById(helper, String.valueOf(activeId.get()));
        assertEquals(57016, account.getPrimaryColor() & 0xFFFFFF);
    }

    @Test
    public void loggingOutOfTheActiveAccountSwitchesToTheNextThenToNone() {
        assertTrue(signIn("merchant1", "Passw0rd1"));
        long first = activeId.get();
        assertTrue(signIn("merchant2", "Passw0rd2"));
        long second = activeId.get();

        assertEquals(LogoutResult.SUCCESS_ACCOUNT_SWITCH, switcher.switchAccount(second).blockingGet());
        assertEquals(first, (long) activeId.get());
        assertNull(credentials.findAccountIdByUsername("merchant2"));

        assertEquals(LogoutResult.SUCCESS_NO_ACCOUNT, switcher.switchAccount(first).blockingGet());
        assertFalse(activeId.isSet());
    }
}
