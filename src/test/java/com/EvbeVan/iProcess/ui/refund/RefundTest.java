package com.EvbeVan.iProcess.ui.refund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.data.remote.TransactionApi;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.m.e.transaction.TransactionTable;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.stubs.gateway.GatewayConfig;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;
import com.EvbeVan.iProcess.ui.refund.RefundViewModel.RefundEventType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Refund of a stored sale against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefundTest {
    private GatewayServer gateway;
    private TransactionApi api;
    private TransactionDatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        // The app's AuthInterceptor adds the merchant's key the same way, as a query parameter.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().addQueryParameter("security_key", "loopback-key-merchant1").build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
        api = new Retrofit.Builder().baseUrl(gateway.getBaseUrl()).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(TransactionApi.class);
        Context context = RuntimeEnvironment.getApplication();
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    /** Sells on the gateway and stores the sale as the history sync would; returns its action id. */
    private String storedSale(String amount) throws Exception {
        Map<String, String> sale = new HashMap<>();
        sale.put("type", "sale");
        sale.put("amount", amount);
        sale.put("ccnumber", "4111111111111111");
        sale.put("ccexp", "1230");
        String transactionId = GatewayResponseParser.INSTANCE
                .parseResponse(api.postTransaction(sale).blockingGet().string()).getTransactionId();
        long[] actionId = new long[1];
        database.use(db -> {
            ContentValues transaction = new ContentValues();
            transaction.put("transaction_id", transactionId);
            transaction.put("currency_code", "USD");
            db.insert("Transactions", null, transaction);
            ContentValues action = new ContentValues();
            action.put("transaction_id", transactionId);
            action.put("action_type", "sale");
            action.put("amount", new BigDecimal(amount).movePointRight(2).longValueExact());
            action.put("success", 1);
            actionId[0] = db.insert("Actions", null, action);
            return Unit.INSTANCE;
        });
        return String.valueOf(actionId[0]);
    }

    /** Enters the amount on the refund screen's model and refunds; returns the outcome. */
    private RefundEventType refund(String actionId, String amount) throws InterruptedException {
        RefundViewModel viewModel = new RefundViewModel();
        RefundViewModelInjector.injectActionNotifier(viewModel, ActionDatabase.instance);
        RefundViewModelInjector.injectTransactionNotifier(viewModel, TransactionTable.INSTANCE);
        RefundViewModelInjector.injectDatabaseHelper(viewModel, database);
        RefundViewModelInjector.injectApi(viewModel, new TransactionRepository(api));
        viewModel.locale = Locale.US;
        List<RefundEventType> events = new ArrayList<>();
        viewModel.observeEvents().subscribe(event -> events.add(event.getContentIfNotHandled()));
        viewModel.loadActionDetail(actionId);
        shadowOf(Looper.getMainLooper()).idle();
        viewModel.enterAmount(new BigDecimal(amount));
        viewModel.requestRefund(viewModel.observeActionDetail().blockingFirst());
        for (int wait = 0; wait < 250 && (events.isEmpty()
                || events.get(events.size() - 1) == RefundEventType.REFUND_TRANSACTION_STARTED); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.get(events.size() - 1);
    }

    @Test
    public void refundWithinTheSaleIsApprovedAndAboveItIsRefused() throws Exception {
        String sale = storedSale("10.00");
        // Above the sale's amount: refused on the device, nothing is sent.
        assertEquals(RefundEventType.AMOUNT_EXCEEDING_TRANSACTION_AMOUNT, refund(sale, "10.01"));
        assertEquals(RefundEventType.REFUND_TRANSACTION_SUCCESS, refund(sale, "4.00"));
        // Within the sale but above what is left after the first refund: the gateway declines it.
        assertEquals(RefundEventType.REFUND_TRANSACTION_FAILED, refund(sale, "7.00"));
        assertEquals(RefundEventType.REFUND_TRANSACTION_SUCCESS, refund(sale, "6.00"));
    }
}
