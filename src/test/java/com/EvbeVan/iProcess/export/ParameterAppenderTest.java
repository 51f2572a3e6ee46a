package com.EvbeVan.iProcess.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import emv.terminal.TransactionFields;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ParameterAppenderTest {

    @Test
    public void merchantFieldsGoUnderTheirNumberedKeys() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("1", "order 7");
        values.put("20", "blue");
        values.put("5", "");
        TransactionFields fields = ParameterAppender.appendMerchantFields(new TransactionFields(), values);

        assertEquals("order 7", fields.get("MERCHANT_DEFINED_FIELD_01"));
        assertEquals("blue", fields.get("MERCHANT_DEFINED_FIELD_20"));
        // Empty values are left out.
        assertFalse(fields.containsField("MERCHANT_DEFINED_FIELD_05"));
        assertEquals(2, fields.size());

        Map<String, String> outOfRange = new LinkedHashMap<>();
        outOfRange.put("21", "x");
        assertThrows(IllegalArgumentException.class,
                () -> ParameterAppender.appendMerchantFields(new TransactionFields(), outOfRange));
    }

    @Test
    public void appendSkipsEmptyValuesOnlyWhenAsked() {
        TransactionFields fields = new TransactionFields();
        ParameterAppender.append(fields, "A", "", true);
        assertFalse(fields.containsField("A"));
        ParameterAppender.append(fields, "A", "", false);
        assertEquals("", fields.get("A"));
        ParameterAppender.append(fields, "AMOUNT", 1250);
        assertEquals("1250", fields.get("AMOUNT"));
    }
}
