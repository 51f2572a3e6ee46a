package com.EvbeVan.iProcess.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.actions.ActionDetail;
import com.EvbeVan.iProcess.actions.TransactionType;
import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvExporterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static ActionDetail sale(long date, String ccType) {
        return new ActionDetail(7L, new BigDecimal("1234.5"), TransactionType.SALE, true, 0f, 0f, date,
                "987654", "", "A-1", "Two coffees", "Jane", "Doe", "1 Main St", "", "xxxxxxxxxxxx1111",
                "Austin", "TX", "78701", "US", "jane@example.com", "5125550100", "", "1227",
                new BigDecimal("1"), "USD", new BigDecimal("0.5"), new BigDecimal("2"), "", ccType,
                new MerchantDefinedFieldsValues(), "123456", BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
                BigDecimal.ZERO);
    }

    @Test
    public void writesHeaderAndOneLinePerAction() throws Exception {
        File file = folder.newFile("history.csv");
        // 2025-12-31 23:59:58 UTC
        List<ActionDetail> entries = Arrays.asList(sale(1767225598000L, "Visa"), sale(1767225598000L, "amex"));
        assertTrue(CsvExporterKt.writeCsvAsync(file, entries, Locale.US).blockingGet());

        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals(3, lines.size());
        assertEquals("\"ID\",\"Date\",\"Time\",\"Action\",\"Tax\",\"Surcharge\",\"Tip\",\"Amount\",\"Masked CC\","
                + "\"Card Scheme\",\"Transaction ID\",\"Cardholder\",\"Email\",\"Phone\",\"Address 1\",\"Address 2\","
                + "\"City\",\"State\",\"Zip\",\"Country\",\"Order ID\",\"Order Description\"", lines.get(0));
        assertEquals("\"0\",\"12/31/25\",\"23:59:58\",\"SALE\",\"1.00\",\"0.50\",\"2.00\",\"1,234.50\",\"****1111\","
                + "\"VISA\",\"987654\",\"Jane Doe\",\"jane@example.com\",\"5125550100\",\"1 Main St\",\"\","
                + "\"Austin\",\"TX\",\"78701\",\"US\",\"A-1\",\"Two coffees\"", lines.get(1));
        assertTrue(lines.get(2).startsWith("\"1\",") && lines.get(2).contains("\"AMEX\""));
    }
}
