package com.EvbeVan.iProcess.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.EvbeVan.iProcess.di.AccountField;
import com.EvbeVan.iProcess.ui.settings.surcharge.SurchargePreferences;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.subjects.PublishSubject;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The settings screen's switches and percentages over the app's own preference keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaymentSettingsTest {
    private AccountField module;
    private RxSharedPreferences rx;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        module = new AccountField(context);
        rx = RxSharedPreferences.create(context.getSharedPreferences("settings-test", Context.MODE_PRIVATE));
    }

    @Test
    public void creditSwitchWritesItsPreferenceUntilDetached() {
        PaymentSettingsPresenter presenter = PaymentSettingsFactory.newInstance();
        PaymentSettingsInjector.injectCustomersTabPreference(presenter, module.getCreditEnabled(rx));
        PublishSubject<Boolean> checked = PublishSubject.create();
        presenter.bindEnableCreditPref(checked);

        checked.onNext(true);
        assertTrue(module.getCreditEnabled(rx).get());

        presenter.onDetached();
        checked.onNext(false);
        assertTrue(module.getCreditEnabled(rx).get());
    }

    @Test
    public void storedZeroIsTheOffPercentageAndOthersReadAsPermille() {
        PaymentSettingsPresenter presenter = PaymentSettingsFactory.newInstance();
        PaymentSettingsInjector.injectTaxRatePreference(presenter, module.getTaxRate(rx));

        module.getTaxRate(rx).set(0);
        assertEquals(PaymentSettingsPresenter.Companion.getOffPercentage(), presenter.getTaxPercentage().blockingFirst());
        module.getTaxRate(rx).set(8250);
        BigDecimal tax = presenter.getTaxPercentage().blockingFirst();
        assertEquals("8.250", tax.toPlainString());
        assertFalse(tax.equals(PaymentSettingsPresenter.Companion.getOffPercentage()));
    }

    @Test
    public void surchargeIsStoredAsTruncatedPermilleWithATrimmedLabel() {
        SurchargePreferences surcharge = new SurchargePreferences();
        surcharge.surchargePercentagePreference = module.getSurchargePercentage(rx);
        surcharge.surchargeLabelPreference = module.getSurchargeDisplayName(rx);

        surcharge.setPercentage(new BigDecimal("2.5259"));
        surcharge.setLabel("  Card fee ");

        assertEquals(2525, (int) module.getSurchargePercentage(rx).get());
        assertEquals("2.525", surcharge.getPercentage().toPlainString());
        assertEquals("Card fee", module.getSurchargeDisplayName(rx).get());
    }
}
