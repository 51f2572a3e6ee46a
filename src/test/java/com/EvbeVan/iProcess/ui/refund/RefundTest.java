package com.EvbeVan.iProcess.ui.refund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.EvbeVan.iProcess.actions.ActionDatabase;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.m.e.transaction.TransactionTable;
import com.EvbeVan.iProcess.ui.AfterSaleFixture;
import com.EvbeVan.iProcess.ui.refund.RefundViewModel.RefundEventType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Refund of a stored sale against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefundTest {
    private AfterSaleFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new AfterSaleFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** Enters the amount on the refund screen's model and refunds; returns the outcome. */
    private RefundEventType refund(String actionId, String amount) throws InterruptedException {
        RefundViewModel viewModel = new RefundViewModel();
        RefundViewModelInjector.injectActionNotifier(viewModel, ActionDatabase.instance);
        RefundViewModelInjector.injectTransactionNotifier(viewModel, TransactionTable.INSTANCE);
        RefundViewModelInjector.injectDatabaseHelper(viewModel, fixture.database);
        RefundViewModelInjector.injectApi(viewModel, new TransactionRepository(fixture.api));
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
        String sale = fixture.store(fixture.charge("sale", "10.00"), "sale", "10.00", true);
        // Above the sale's amount: refused on the device, nothing is sent.
        assertEquals(RefundEventType.AMOUNT_EXCEEDING_TRANSACTION_AMOUNT, refund(sale, "10.01"));
        assertEquals(RefundEventType.REFUND_TRANSACTION_SUCCESS, refund(sale, "4.00"));
        // Within the sale but above what is left after the first refund: the gateway declines it.
        assertEquals(RefundEventType.REFUND_TRANSACTION_FAILED, refund(sale, "7.00"));
        assertEquals(RefundEventType.REFUND_TRANSACTION_SUCCESS, refund(sale, "6.00"));
    }
}
