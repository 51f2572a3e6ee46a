package com.EvbeVan.iProcess.ui.capture;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The capture button's rule: an amount above zero and at most the authorised amount.
 */
public class CaptureAmountRuleTest {

    private static Object allowed(String entered, String authorised) {
        return AmountRangeValidator.INSTANCE.apply(new BigDecimal(entered), new BigDecimal(authorised));
    }

    @Test
    public void capturesAboveZeroUpToTheAuthorisedAmount() {
        assertEquals(true, allowed("0.01", "10.00"));
        assertEquals(true, allowed("10.0", "10.00"));
        assertEquals(false, allowed("10.01", "10.00"));
        assertEquals(false, allowed("0.00", "10.00"));
        assertEquals(false, allowed("-1", "10.00"));
    }
}
