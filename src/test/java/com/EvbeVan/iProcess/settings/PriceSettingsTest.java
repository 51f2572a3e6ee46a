package com.EvbeVan.iProcess.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The pricing start point of a new sale: the stored currency, tax and surcharge settings on an empty sale. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PriceSettingsTest {

    @Test
    public void storedRatesBecomeTheSalesManualPercentages() {
        RxSharedPreferences rx = RxSharedPreferences.create(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE));
        rx.getString("setting_currency").set("EUR");
        rx.getInteger("preference_tax").set(8250);
        rx.getInteger("setting_surcharge_percentage").set(3000);

        SaleData sale = new PriceSettings(rx.getString("setting_currency"), rx.getInteger("preference_tax"),
                rx.getInteger("setting_surcharge_percentage")).toPricingConfig();
        assertEquals("EUR", sale.getCurrencyCode());
        assertEquals(0, new BigDecimal("8.25").compareTo(sale.getManualTaxPercentage()));
        assertEquals(0, new BigDecimal("3").compareTo(sale.getManualSurchargePercentage()));
        assertEquals(SaleData.TransactionType.SALE, sale.getType());
        assertEquals(0, BigDecimal.ZERO.compareTo(sale.getAmount()));
        assertEquals(0, BigDecimal.ZERO.compareTo(sale.getManualTipPercentage()));
        assertEquals("", sale.getCardNumber());
    }
}
