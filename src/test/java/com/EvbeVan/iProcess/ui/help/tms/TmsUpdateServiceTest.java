package com.EvbeVan.iProcess.ui.help.tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.EvbeVan.iProcess.PinPadOverBluetooth;
import com.EvbeVan.iProcess.callbacks.FinishedRequest;
import com.EvbeVan.iProcess.callbacks.InitResult;
import com.EvbeVan.iProcess.callbacks.TransactionController;
import com.EvbeVan.iProcess.chipdna.ChipDnaInitializer;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.preferences.ApiKeyStore;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.settings.SaleData;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import emv.terminal.PaymentTerminal;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A TMS update of the selected PIN pad, as the help screen runs it, configures the gateway the
 * next sale goes to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PinPadOverBluetooth.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TmsUpdateServiceTest {
    private PinPadOverBluetooth pinPad;

    @After
    public void close() throws Exception {
        com.EvbeVan.iProcess.AppStart.endTerminalSdk();
        pinPad.unpair();
    }

    @Test
    public void updateOfTheSelectedPinPadPointsSalesAtTheConfiguredGateway() throws Exception {
        pinPad = PinPadOverBluetooth.pair();

        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("tms-test", Context.MODE_PRIVATE);
        RxSharedPreferences rx = RxSharedPreferences.create(preferences);
        ChipDnaTransactionService service = new ChipDnaTransactionService(context,
                new ApiKeyStore(new SharedPreferencesStore(preferences), rx.getLong("account", 1L)));
        assertTrue(ChipDnaInitializer.initialize(service, "merchant-pass").blockingGet());
        Preference<String> selected = rx.getString("pin-pad");
        selected.set(PinPadOverBluetooth.NAME);

        TmsUpdateResult result = new TmsUpdateService(new TmsChipDnaGateway(service), selected)
                .performUpdate().timeout(20, TimeUnit.SECONDS).blockingGet();
        assertSame(UpdateSucceededState.INSTANCE, result);

        TestSubscriber<FinishedRequest> finished = TransactionController.getIdVerificationEvents().test();
        assertEquals(InitResult.INIT_SUCCESS, TransactionController.initTransaction(service, 900, "USD", false, 0, 0,
                SaleData.TransactionType.SALE, UUID.randomUUID().toString(), false,
                Collections.<String, String>emptyMap()).blockingGet());
        finished.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 20000);
        assertEquals("APPROVED", finished.values().get(0).getTransactionResult());
    }
}
