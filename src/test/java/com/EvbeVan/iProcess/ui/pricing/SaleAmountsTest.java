package com.EvbeVan.iProcess.ui.pricing;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.ui.cash.manual.ManualCashDiscountViewModel;
import com.EvbeVan.iProcess.ui.tax.SaleTaxViewModel;
import com.EvbeVan.iProcess.ui.transactionsurcharge.TransactionSurchargeViewModel;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.processors.BehaviorProcessor;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The summary totals: tax, surcharge and cash discount, from the settings and per sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SaleAmountsTest {

    static SaleData sale(String amount, String tax, String surcharge, String discount, String tip, String manualTax) {
        return new SaleData(SaleData.TransactionType.SALE, "USD", new BigDecimal(amount), new BigDecimal(tax),
                new BigDecimal(surcharge), new BigDecimal(discount), new BigDecimal(tip), false,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, false, null, new BigDecimal(manualTax), BigDecimal.ZERO, null, null,
                0x3FFFFF80, 3, null);
    }

    private static PriceCalculator calculator(int cashDiscount, int surcharge, int tax) {
        RxSharedPreferences prefs = RxSharedPreferences.create(RuntimeEnvironment.getApplication()
                .getSharedPreferences("prices", Context.MODE_PRIVATE));
        // Percentages are kept in thousandths of a percent, as the settings screens write them.
        prefs.getInteger("cash", 0).set(cashDiscount);
        prefs.getInteger("surcharge", 0).set(surcharge);
        prefs.getInteger("tax", 0).set(tax);
        return new PriceCalculator(prefs.getInteger("cash", 0), prefs.getInteger("surcharge", 0), prefs.getInteger("tax", 0));
    }

    @Test
    public void cashTabDiscountsTheNetTotalAndCardTabsPutTaxAndSurchargeBack() {
        PriceCalculator calculator = calculator(3000, 3000, 8000);

        // 3 % of 100.00 off, then 10 % tax on the 97.00 left.
        SaleData cash = calculator.applyCashDiscountFromPreference(sale("100.00", "0", "0", "0", "0", "10"));
        assertEquals(new BigDecimal("3.00"), cash.getCashDiscount());
        assertEquals(new BigDecimal("9.70"), cash.getTax());
        assertEquals(new BigDecimal("106.70"), cash.getAmount());
        assertEquals(new BigDecimal("100.00"), cash.getBaseAmount());

        // Back on a card tab: 8 % tax and 3 % surcharge of the same net total, no discount.
        SaleData card = calculator.applyTaxAndSurchargeFromPreference(cash);
        assertEquals(new BigDecimal("8.00"), card.getTax());
        assertEquals(new BigDecimal("3.00"), card.getSurcharge());
        assertEquals(0, card.getCashDiscount().signum());
        assertEquals(new BigDecimal("111.00"), card.getAmount());

        // A discount typed on the cash tab replaces the one from the settings.
        ManualCashDiscountViewModel manual = new ManualCashDiscountViewModel();
        manual.saleData = BehaviorProcessor.createDefault(cash);
        manual.cashDiscountCalculator = calculator;
        manual.applyCashDiscount(new BigDecimal("5"));
        assertEquals(new BigDecimal("5.00"), manual.saleData.getValue().getCashDiscount());
        assertEquals(new BigDecimal("104.50"), manual.saleData.getValue().getAmount());
        assertEquals(new BigDecimal("5"), manual.getCashDiscountPercentage().blockingGet());
    }

    @Test
    public void perSaleTaxAndSurchargeReplaceOnlyTheirOwnPart() {
        // net 100.00 + tax 8.00 + surcharge 3.00 + tip 5.00
        BehaviorProcessor<SaleData> saleData = BehaviorProcessor.createDefault(sale("116.00", "8.00", "3.00", "0", "5.00", "8"));

        SaleTaxViewModel tax = new SaleTaxViewModel();
        tax.saleDataSubject = saleData;
        tax.applyManualTax(new BigDecimal("5"));
        assertEquals(new BigDecimal("5.00"), saleData.getValue().getTax());
        assertEquals(new BigDecimal("113.00"), saleData.getValue().getAmount());
        assertEquals(new BigDecimal("5"), tax.getManualTaxPercentage().blockingGet());

        TransactionSurchargeViewModel surcharge = new TransactionSurchargeViewModel();
        surcharge.saleDataSubject = saleData;
        surcharge.updateManualSurcharge(new BigDecimal("2.5"));
        assertEquals(new BigDecimal("2.50"), saleData.getValue().getSurcharge());
        assertEquals(0, new BigDecimal("112.50").compareTo(saleData.getValue().getAmount()));
        assertEquals(new BigDecimal("2.500"), surcharge.observeSurchargePercentage().blockingGet());
    }
}
