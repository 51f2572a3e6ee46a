package com.EvbeVan.iProcess.ui.cash.received;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.settings.SaleData;

import io.reactivex.processors.BehaviorProcessor;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

/**
 * Tendered amounts offered on the cash received screen and the change owed.
 */
public class CashAmountsTest {

    private static List<BigDecimal> amounts(String... values) {
        BigDecimal[] result = new BigDecimal[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = new BigDecimal(values[i]);
        }
        return Arrays.asList(result);
    }

    @Test
    public void suggestionsStartAtTheExactAmountThenRoundUpToFives() {
        CashAmountCalculator calculator = new CashAmountCalculator(Locale.US);
        assertEquals(amounts("12.34", "13.00", "15.00", "20.00"), calculator.suggestChangeAmounts(new BigDecimal("12.34"), 4));
        assertEquals(amounts("10.00", "15.00", "20.00", "25.00"), calculator.suggestChangeAmounts(new BigDecimal("10"), 4));
    }

    @Test
    public void changeOwedIsWhatIsTenderedOverTheSaleAmount() {
        SaleData sale = new SaleData(SaleData.TransactionType.SALE, "USD", new BigDecimal("12.34"), BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, false, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, false, null, BigDecimal.ZERO,
                BigDecimal.ZERO, null, null, 0x3FFFFF80, 3, null);
        CashAmountCalculator calculator = new CashAmountCalculator(Locale.US);
        CashPaymentViewModel viewModel = new CashPaymentViewModel(BehaviorProcessor.createDefault(sale), null, null, null, calculator);

        List<AmountButtonModel> buttons = viewModel.getAmountButtons().blockingFirst();
        assertEquals("$12.34", buttons.get(0).getTitle());
        assertEquals("$0.00", buttons.get(0).getChangeAmount());
        assertEquals("$7.66", buttons.get(3).getChangeAmount());

        assertEquals(new BigDecimal("7.66"), viewModel.changeOwed(new BigDecimal("20.00")));
        assertTrue(viewModel.covers(new BigDecimal("12.34")));
        assertFalse(viewModel.covers(new BigDecimal("12.33")));
    }
}
