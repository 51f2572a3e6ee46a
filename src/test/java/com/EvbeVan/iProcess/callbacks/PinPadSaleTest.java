package com.EvbeVan.iProcess.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.EvbeVan.iProcess.chipdna.ChipDnaInitializer;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.settings.SaleData;

import com.EvbeVan.iProcess.PinPadOverBluetooth;
import emv.terminal.FieldNames;
import emv.terminal.PaymentTerminal;
import emv.terminal.TransactionFields;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.BaseTestConsumer;
import io.reactivex.subscribers.TestSubscriber;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * PIN pad sales as TransactionController runs them: connect and configure, start, and the
 * finished callback, through the SDK entry point and its PIN pad session, the PIN pad stand-in
 * (paired over Bluetooth), the TMS stand-in and the gateway stand-in (which declines above 500.00).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PinPadOverBluetooth.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PinPadSaleTest {
    private PinPadOverBluetooth pair;
    private ChipDnaTransactionService service;
    private TestSubscriber<ConnectAndConfigureUpdateStatus> progress;

    @Before
    public void connect() throws Exception {
        com.EvbeVan.iProcess.AppStart.endTerminalSdk(); // a new process: no SDK left from an earlier test
        pair = PinPadOverBluetooth.pair();
        service = new ChipDnaTransactionService(RuntimeEnvironment.getApplication(), null);
        assertTrue(ChipDnaInitializer.initialize(service, "merchant-pass").blockingGet());

        TransactionFields pinPadName = new TransactionFields();
        pinPadName.put(FieldNames.pinPadName, PinPadOverBluetooth.NAME);
        service.getChipDnaMobile().setProperties(pinPadName);

        progress = TransactionController.getTerminationEvents().test();
        configure(false);
    }

    private void configure(boolean tmsUpdate) {
        TestSubscriber<ConnectAndConfigureRequest> configured = TransactionController.getConnectAndConfigureRequests().test();
        assertTrue(TransactionController.connectAndConfigure(service, tmsUpdate, false).blockingGet());
        configured.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 10000);
        assertTrue(configured.values().get(0).getSuccess());
    }

    @After
    public void close() throws Exception {
        com.EvbeVan.iProcess.AppStart.endTerminalSdk();
        pair.unpair();
    }

    private FinishedRequest sell(int amount) {
        return run(amount, SaleData.TransactionType.SALE, UUID.randomUUID().toString());
    }

    private FinishedRequest run(int amount, SaleData.TransactionType type, String reference) {
        TestSubscriber<FinishedRequest> finished = TransactionController.getIdVerificationEvents().test();
        InitResult started = TransactionController.initTransaction(service, amount, "USD", true, 0, 0,
                type, reference, false,
                Collections.<String, String>emptyMap()).blockingGet();
        assertEquals(InitResult.INIT_SUCCESS, started);
        finished.awaitCount(1, BaseTestConsumer.TestWaitStrategy.SLEEP_10MS, 20000);
        return finished.values().get(0);
    }

    @Test
    public void saleWithTipKeyedOnThePadIsApproved() {
        // the merchant turns on tipping on the pad at the TMS; the terminal takes it at its update
        pair.tms.setTipsOnThePad(true);
        configure(true);
        pair.pinPad.keyTip(150);
        FinishedRequest result = sell(1250);
        assertEquals("APPROVED", result.getTransactionResult());
        assertEquals("COMMITTED", result.getTransactionState());
        assertEquals(1400, result.getAmountMicro());
    }

    @Test
    public void terminalRegistersAtItsFirstConnectAndItsSalesNameIt() {
        assertTrue(progress.values().toString().contains("REGISTERING"));
        sell(1250);
        java.util.List<String> terminalIds = pair.gateway.terminalIds();
        assertTrue(terminalIds.toString(), terminalIds.get(terminalIds.size() - 1).matches("\\d{8}"));
    }

    @Test
    public void saleAboveTheGatewayLimitIsDeclined() {
        FinishedRequest result = sell(60000);
        assertEquals("DECLINED", result.getTransactionResult());
    }

    @Test
    public void saleSignedForIsDeclinedWhenTheSignatureIsRefused() {
        pair.pinPad.insertCard("4761739001010119D22122011143804489", null);
        Disposable answer = TransactionController.getPaymentEvents().subscribe(
                request -> TransactionController.continueSignatureVerification(service, false, false, ""));
        FinishedRequest result = sell(2000);
        answer.dispose();
        assertEquals("DECLINED", result.getTransactionResult());
    }

    @Test
    public void authIsLeftUncommittedUntilConfirmedAndIsVoidedOnce() {
        String reference = UUID.randomUUID().toString();
        assertEquals("UNCOMMITTED", run(3000, SaleData.TransactionType.AUTH, reference).getTransactionState());
        assertTrue(service.isUncommitted(reference).blockingGet());

        assertTrue(((Boolean) ChipDnaTransactionService.confirmTransaction$default(service, reference, 0, 0, true, 6, null)
                .blockingGet()));
        assertFalse(service.isUncommitted(reference).blockingGet());

        assertTrue(VoidTransactionKt.voidTransaction(service, reference).blockingGet().getVoided());
        assertFalse(VoidTransactionKt.voidTransaction(service, reference).blockingGet().getVoided());
    }
}
