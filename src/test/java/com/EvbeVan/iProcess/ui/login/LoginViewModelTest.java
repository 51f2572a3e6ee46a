package com.EvbeVan.iProcess.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.EvbeVan.iProcess.account.AccountSwitcher;
import com.EvbeVan.iProcess.accounts.storage.AccountTable;
import com.EvbeVan.iProcess.accounts.storage.CredentialStore;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.converter.JsonConverterFactory;
import com.EvbeVan.iProcess.data.remote.ReportApi;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.subscribers.TestSubscriber;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Login through the view model against the gateway stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginViewModelTest {

    private GatewayServer gateway;
    private Application app;
    private Preference<Long> accountId;
    private CredentialStore credentials;
    private LoginViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        app = RuntimeEnvironment.getApplication();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(gateway.getBaseUrl())
                .addConverterFactory(new JsonConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(new OkHttpClient())
                .build();
        SharedPreferences preferences = app.getSharedPreferences("login-test", Context.MODE_PRIVATE);
        accountId = RxSharedPreferences.create(preferences).getLong("account_actual_id", -1L);
        credentials = new KeyValueCredentialStore(new SharedPreferencesStore(
                app.getSharedPreferences("login-test-credentials", Context.MODE_PRIVATE)));
        AccountSwitcher switcher = new AccountSwitcher(null, accountId,
                new TransactionDatabaseHelper(app, credentials), AccountTable.INSTANCE, null, credentials);

        viewModel = LoginViewModelFactory.newInstance();
        LoginViewModelInjector.injectAccountIdPreference(viewModel, accountId);
        LoginViewModelInjector.injectLoginApiRequests(viewModel, new ApiRequests(retrofit.create(ReportApi.class)));
        LoginViewModelInjector.injectAccountSwitcher(viewModel, switcher);
        LoginViewModelInjector.injectLoadingSubject(viewModel, BehaviorProcessor.create());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void merchantLoginStoresTheAccountAndItsCredentials() {
        viewModel.login(app, "merchant1", "Passw0rd1");

        settleUntil(() -> accountId.get() > 0);
        assertEquals("merchant1", credentials.loadCredentials(accountId.get()).getUsername());
    }

    @Test
    public void wrongPasswordIsRefusedAsServerErrorAndNoAccountIsSet() {
        TestSubscriber<LoginViewModel.LoadingStatus> status = viewModel.observeLoading().test();

        viewModel.login(app, "merchant1", "wrong");

        settleUntil(() -> status.valueCount() > 0);
        status.assertValues(LoginViewModel.LoadingStatus.SERVER_ERROR);
        assertEquals(-1L, (long) accountId.get());
    }

    private static void settleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
