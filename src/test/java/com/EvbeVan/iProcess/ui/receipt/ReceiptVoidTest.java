package com.EvbeVan.iProcess.ui.receipt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.ui.AfterSaleFixture;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Void from the receipt against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReceiptVoidTest {
    private AfterSaleFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new AfterSaleFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** The snack the receipt shows after Yes in the void dialog. */
    private String voidOnReceipt(String transactionId) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        RxSharedPreferences preferences = RxSharedPreferences.create(context.getSharedPreferences("sync", Context.MODE_PRIVATE));
        ReceiptViewModel viewModel = new ReceiptViewModel();
        viewModel.postApi = new TransactionRepository(fixture.api);
        viewModel.loading = BehaviorProcessor.create();
        viewModel.snackProcessor = PublishProcessor.create();
        viewModel.syncProcessor = new CustomerSyncManager(fixture.database, null, null,
                preferences.getLong("account", 0L), preferences.getBoolean("vault", false));
        List<String> snacks = new ArrayList<>();
        viewModel.snackProcessor.subscribe(snack -> snacks.add(snack.getText()));
        viewModel.voidTransaction(transactionId, null);
        for (int wait = 0; wait < 250 && snacks.isEmpty(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(false, viewModel.loading.getValue().isLoading());
        return snacks.get(0);
    }

    @Test
    public void voidIsApprovedOnceAndRefusedAfterwards() throws Exception {
        String sale = fixture.charge("sale", "10.00");
        assertEquals("Void successful", voidOnReceipt(sale));
        assertEquals("Void error - Server error", voidOnReceipt(sale));
    }
}
