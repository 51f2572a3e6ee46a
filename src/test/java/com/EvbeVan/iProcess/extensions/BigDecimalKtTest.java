package com.EvbeVan.iProcess.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.Test;

public class BigDecimalKtTest {

    @Test
    public void formatsAmountsWithTwoDecimalsInTheLocale() {
        assertEquals("1,234.50", BigDecimalKt.formattedAmount(new BigDecimal("1234.5"), Locale.US));
        assertEquals("1.234,50", BigDecimalKt.formattedAmount(new BigDecimal("1234.5"), Locale.GERMANY));
        assertEquals("$12.35", BigDecimalKt.formattedCurrency(new BigDecimal("12.345"), Locale.US, "USD"));
    }

    @Test
    public void minorUnitRules() {
        assertEquals(1235L, BigDecimalKt.inMinorUnit(new BigDecimal("12.345")));
        assertEquals(123, BigDecimalKt.inPercentageMinorUnit(new BigDecimal("0.1239")));
        assertEquals(new BigDecimal("123.45"), LongKt.minorUnitsToDecimal(12345L));
        assertEquals(new BigDecimal("1.234"), LongKt.permilleToDecimal(1234L));
    }

    @Test
    public void multiplesAndRounding() {
        assertTrue(BigDecimalKt.isMultipleOf(new BigDecimal("7.5"), new BigDecimal("2.5")));
        assertFalse(BigDecimalKt.isMultipleOf(new BigDecimal("7"), new BigDecimal("2")));
        assertFalse(BigDecimalKt.isMultipleOf(new BigDecimal("7"), BigDecimal.ZERO));
        assertTrue(BigDecimalKt.equalsTo(new BigDecimal("1.0"), new BigDecimal("1.00")));
        assertEquals(new BigDecimal("2.35"), BigDecimalKt.roundHalfUp(new BigDecimal("2.345"), 2));
    }
}
