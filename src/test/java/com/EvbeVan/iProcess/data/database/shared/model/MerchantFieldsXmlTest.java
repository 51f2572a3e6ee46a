package com.EvbeVan.iProcess.data.database.shared.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.EvbeVan.iProcess.data.remote.obj.Processor;
import com.EvbeVan.iProcess.data.remote.obj.Processors;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** Merchant field values and processors are kept in the database as XML and read back from it. */
public class MerchantFieldsXmlTest {

    @Test
    public void merchantFieldValuesRoundTripAndDropEmptyOnes() {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("2", "Ann");
        values.put("3", "yes");
        values.put("5", "");
        String xml = new MerchantDefinedFieldsValues(values).convertToXml();
        assertEquals("{2=Ann, 3=yes}", new TreeMap<>(MerchantDefinedFieldsValues.Companion.parseString(xml).getValues()).toString());
        // a single field is written as one element and must come back as a one-element list
        String single = new MerchantDefinedFieldsValues(java.util.Collections.singletonMap("7", "x")).convertToXml();
        assertEquals("{7=x}", MerchantDefinedFieldsValues.Companion.parseString(single).getValues().toString());
        assertNull(MerchantDefinedFieldsValues.Companion.parseString("").getValues());
        assertEquals("", new MerchantDefinedFieldsValues(null).convertToXml());
    }

    @Test
    public void processorsRoundTrip() {
        Processors processors = new Processors(Arrays.asList(new Processor("ccprocessora", "cc", "loopback", null),
                new Processor("swipe", "cs", "loopback", null)));
        Processors back = Processors.Companion.parseString(processors.convertToXml());
        assertEquals(2, back.getProcessors().size());
        assertEquals("ccprocessora", back.getProcessors().get(0).getId());
        assertEquals("cs", back.getProcessors().get(1).getType());
        assertNull(Processors.Companion.parseString("not xml <").getProcessors());
    }
}
