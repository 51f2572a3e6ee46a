package com.EvbeVan.iProcess.data.remote;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

/** Customer-vault form fields for api/transact.php (jobs B1: vault add / update / delete). */
public class TransactionApiParamsTest {

    @Test
    public void addSendsCardAndSetFieldsOnlyWithPrefixedMerchantFields() {
        Map<String, String> mdf = new LinkedHashMap<>();
        mdf.put("3", "blue");
        Map<String, String> params = TransactionApi.Companion.buildAddCustomerParams(
                "4111111111111111", "1225", "Ann", null, "1 Main St", "Town", null, "12345", "US", null, "a@b.c", mdf);
        assertEquals("{address1=1 Main St, ccexp=1225, ccnumber=4111111111111111, city=Town, country=US, "
                + "customer_vault=add_customer, email=a@b.c, first_name=Ann, merchant_defined_field_3=blue, zip=12345}",
                new TreeMap<>(params).toString());
    }

    @Test
    public void updateSendsNoCardAndDeleteOnlyTheId() {
        Map<String, String> params = TransactionApi.Companion.buildUpdateCustomerParams(
                "777", null, "Bo", null, null, "CA", null, null, "555", null, Collections.singletonMap("1", "x"));
        assertEquals("{customer_vault=update_customer, customer_vault_id=777, last_name=Bo, merchant_defined_field_1=x, "
                + "phone=555, state=CA}", new TreeMap<>(params).toString());

        assertEquals("{customer_vault=delete_customer, customer_vault_id=777}",
                new TreeMap<>(TransactionApi.Companion.buildDeleteCustomerParams("777")).toString());
    }
}
