package com.EvbeVan.iProcess.ui.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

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
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.math.BigDecimal;
import java.util.Locale;

import retrofit2.Retrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tip screen's view model: tip amounts, and the keyed card sale sent to the gateway, fetched
 * back and stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardSaleTest {

    private GatewayServer gateway;
    private SaleTipViewModel viewModel;
    private BehaviorProcessor<SaleData> sale;
    private TransactionDatabaseHelper database;

    private static SaleData keyedSale(String amount, String cardNumber) {
        // Only the card fields (bits 8 to 10) and the amounts are given; the rest take defaults.
        return new SaleData(SaleData.TransactionType.SALE, "USD", new BigDecimal(amount), BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, false, cardNumber, "1230", "123", null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null,
                BigDecimal.ZERO, BigDecimal.ZERO, null, null, 0x3FFFF880, 3, null);
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        gateway = GatewayServer.start(0, GatewayConfig.defaultMerchants());
        Retrofit retrofit = GatewayRetrofit.forMerchant1(gateway);
        database = new TransactionDatabaseHelper(context, new KeyValueCredentialStore(
                new SharedPreferencesStore(context.getSharedPreferences("test", Context.MODE_PRIVATE))));

        viewModel = new CashTipControllerImpl();
        viewModel.locale = Locale.US;
        viewModel.sale = sale = BehaviorProcessor.create();
        viewModel.saleSession = new TransactionRepository(retrofit.create(TransactionApi.class));
        viewModel.apiProvider = new ApiRequests(retrofit.create(ReportApi.class));
        viewModel.dataSource = database;
        viewModel.tipConfig = ActionDatabase.instance;
        viewModel.tipCalculator = new ChipDnaDeclineResetTask(database, ActionDatabase.instance, ChipDnaDeclinedTransactionDatabase.instance);
        viewModel.resultSubject = BehaviorProcessor.create();
        viewModel.eventObserver = PublishProcessor.create();
        viewModel.tipEnabled = RxSharedPreferences.create(context.getSharedPreferences("tips", Context.MODE_PRIVATE))
                .getBoolean("setting_enable_tip", true);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void tipIsAPercentageOfTheAmountWithoutTipOrATypedAmount() {
        sale.onNext(keyedSale("40.00", "4111111111111111"));
        viewModel.applyTipPercentage(viewModel.getTipRateLow());
        assertEquals(new BigDecimal("6.00"), sale.getValue().getTip());
        assertEquals(new BigDecimal("46.00"), sale.getValue().getAmount());
        assertEquals("$46.00", viewModel.observeTotalWithTip().blockingFirst());
        assertEquals("$40.00", viewModel.observeTotalWithoutTip().blockingFirst());

        // A new choice replaces the tip, it does not add to it.
        viewModel.applyTipPercentage(viewModel.getTipRateHigh());
        assertEquals(new BigDecimal("48.00"), sale.getValue().getAmount());
        viewModel.addTip(new BigDecimal("2.5"));
        assertEquals(new BigDecimal("42.50"), sale.getValue().getAmount());
        viewModel.applyTipPercentage(BigDecimal.ZERO);
        assertEquals(new BigDecimal("40.00"), sale.getValue().getAmount());
    }

    @Test
    public void approvedKeyedSaleIsStoredAndItsActionReturned() {
        sale.onNext(keyedSale("12.00", "4111111111111111"));
        viewModel.applyTipPercentage(viewModel.getTipRateMid());

        Action action = viewModel.submitTransaction().blockingGet();

        assertTrue(action.isSuccess());
        assertEquals(0, new BigDecimal("14.16").compareTo(action.getAmount()));
        try (android.database.Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT amount FROM Actions WHERE transaction_id = ?", new String[] {action.getTransactionId()})) {
            assertTrue(cursor.moveToFirst());
        }
    }

    @Test
    public void declinedCardEndsInTheDeclinedError() {
        sale.onNext(keyedSale("12.00", "4000000000000002"));
        try {
            viewModel.submitTransaction().blockingGet();
            fail("a declined sale must not give an action");
        } catch (SaleTipViewModel.TransactionDeclinedException expected) {
            // the issuer's text is shown to the merchant
        }
    }
}
