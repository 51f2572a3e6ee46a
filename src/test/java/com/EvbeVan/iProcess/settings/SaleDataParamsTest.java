package com.EvbeVan.iProcess.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** The api/transact.php form of a card sale and of the ChipDNA follow-up update (jobs B1). */
public class SaleDataParamsTest {

    private static SaleData sale(SaleData.TransactionType type, String cashDiscount, String surcharge, String track1,
                                 String customerId, boolean storeCustomer) {
        return new SaleData(type, "USD", new BigDecimal("10.50"), new BigDecimal("0.80"), new BigDecimal(surcharge),
                new BigDecimal(cashDiscount), new BigDecimal("1.00"), true,
                "4111111111111111", "1225", "123", track1, "", "",
                "Ann", "Lee", "1 Main St", "", "Town", "CA", "90210", "US", "", "a@b.c",
                "42", "", null, customerId, storeCustomer, Collections.singletonMap("3", "blue"),
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
    }

    private static String sorted(Map<String, String> params) {
        return new TreeMap<>(params).toString();
    }

    @Test
    public void keyedSaleSendsAmountsCardBillingAndVaultRequest() {
        assertEquals("{address1=1 Main St, amount=10.50, ccexp=1225, ccnumber=4111111111111111, city=Town, country=US, "
                        + "currency=USD, customer_receipt=true, customer_vault=add_customer, cvv=123, email=a@b.c, "
                        + "first_name=Ann, last_name=Lee, merchant_defined_field_3=blue, orderid=42, state=CA, "
                        + "surcharge=0.30, tax=0.80, tip=1.00, type=sale, zip=90210}",
                sorted(sale(SaleData.TransactionType.SALE, "0", "0.30", "", "", true).buildSaleParams()));
        // a cash discount above zero is sent; auth uses its own type
        Map<String, String> auth = sale(SaleData.TransactionType.AUTH, "0.25", "0", "", "", false).buildSaleParams();
        assertEquals("auth", auth.get("type"));
        assertEquals("0.25", auth.get("cash_discount"));
        assertTrue(!auth.containsKey("customer_vault"));
    }

    @Test
    public void vaultAndSwipedSalesSendNoKeyedCard() {
        assertEquals("{amount=10.50, currency=USD, customer_receipt=true, customer_vault_id=777, "
                        + "merchant_defined_field_3=blue, orderid=42, surcharge=0, tax=0.80, tip=1.00, type=sale}",
                sorted(sale(SaleData.TransactionType.SALE, "0", "0", "", "777", true).buildSaleParams()));
        Map<String, String> swiped = sale(SaleData.TransactionType.SALE, "0", "0", "%B4111", "", false).buildSaleParams();
        assertEquals("%B4111", swiped.get("encrypted_track_1"));
        assertTrue(!swiped.containsKey("ccnumber") && !swiped.containsKey("cvv"));
        assertEquals("Ann", swiped.get("first_name"));
    }

    @Test
    public void followUpUpdateUsesEditedValuesAndLeavesAddressOutForVaultCustomers() {
        Map<String, String> update = sale(SaleData.TransactionType.SALE, "0", "0", "", "", false)
                .buildUpdateTransactionParams("T1", "sig", key -> key.equals("first_name") ? "Anna" : "");
        assertEquals("{address1=1 Main St, city=Town, country=US, customer_receipt=true, email=a@b.c, "
                        + "emv_auth_request_data=BF50:63686970646E61;, first_name=Anna, last_name=Lee, "
                        + "signature_image=sig, state=CA, tip=1.00, transactionid=T1, type=update, zip=90210}",
                sorted(update));
        Map<String, String> vault = sale(SaleData.TransactionType.SALE, "0", "0.30", "", "777", false)
                .buildUpdateTransactionParams("T1", "", key -> "");
        assertEquals("0.30", vault.get("surcharge"));
        assertEquals("777", vault.get("customer_vault_id"));
        assertTrue(!vault.containsKey("address1"));

        assertTrue(sale(SaleData.TransactionType.SALE, "0", "0", "", "", false).buildUpdateCustomerParams("777", key -> "").isEmpty());
        assertEquals("update_customer", sale(SaleData.TransactionType.SALE, "0", "0", "", "", true)
                .buildUpdateCustomerParams("777", key -> "").get("customer_vault"));
    }
}
