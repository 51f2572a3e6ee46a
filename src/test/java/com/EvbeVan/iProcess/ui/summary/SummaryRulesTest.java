package com.EvbeVan.iProcess.ui.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.settings.SaleData;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Rules of the summary tabs: required customer fields, the card number check, and what the form writes into
 * the sale.
 */
public class SummaryRulesTest {

    private static Customer customer(String firstName, String lastName) {
        return new Customer("", firstName, lastName, "", "", "", "", "", "", "", "", "", "", 0L,
                new MerchantDefinedFieldsValues(null));
    }

    /** Required fields as the profile's processors name them. */
    private static SummaryPresenter presenter(String... required) {
        SummaryPresenter presenter = new SummaryPresenter();
        RequiredField[] fields = new RequiredField[required.length];
        for (int i = 0; i < required.length; i++) {
            fields[i] = RequiredField.Companion.fromString(required[i]);
        }
        presenter.requiredFields = Flowable.just(Arrays.asList(fields));
        return presenter;
    }

    @Test
    public void requiredCustomerFieldsMustBeFilledIn() {
        SummaryPresenter nameRequired = presenter("first_name", "orderid");
        assertFalse(nameRequired.validateCustomerFields(null));
        assertFalse(nameRequired.validateCustomerFields(customer("  ", "Roe")));
        assertTrue(nameRequired.validateCustomerFields(customer("Ann", "")));
        // Without a required customer field no customer is needed.
        assertTrue(presenter("orderid").validateCustomerFields(null));

        assertTrue(nameRequired.allValidationsPassed(Collections.<Boolean>emptyList()));
        assertFalse(nameRequired.allValidationsPassed(Arrays.asList(true, false, true)));
    }

    @Test
    public void summaryFormIsWrittenIntoTheSaleAndTheCashTabTakesNoAuthOnly() {
        SummaryPresenter presenter = presenter();
        SaleData sale = new SaleData(SaleData.TransactionType.SALE, "USD", new BigDecimal("20.00"), BigDecimal.ZERO,
                BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, false, "4111111111111111", "1230", "123", null, null,
                null, "Ann", "Roe", null, null, null, null, null, null, null, null, null, null, null, "cust-9", false,
                null, BigDecimal.ZERO, BigDecimal.ZERO, null, null, 0x37FF3880, 3, null);
        presenter.saleDataProcessor = BehaviorProcessor.createDefault(sale);

        Map<String, String> fields = new HashMap<>();
        fields.put("1", "Table 4");
        // 7: the card number, expiry and CVV keep the sale's values.
        PaymentSummaryViewModel.setTransactionDataWithDefaults(presenter, null, null, null, "order-1", "lunch", true,
                true, fields, 7, null);
        SaleData written = presenter.getSaleData().getValue();
        assertEquals("4111111111111111", written.getCardNumber());
        assertEquals("order-1", written.getOrderId());
        assertEquals("lunch", written.getOrderDescription());
        assertTrue(written.getCustomerReceipt());
        assertEquals(fields, written.getMerchantDefinedFieldsValues());

        // Cash sales are never authorize-only.
        assertFalse(presenter.isAuthorizeOnlyAvailable());
        assertEquals(Boolean.TRUE, presenter.getHideStoreCustomer().blockingFirst());

        presenter.resetSaleData();
        SaleData reset = presenter.getSaleData().getValue();
        assertEquals("", reset.getFirstName());
        assertEquals("", reset.getCustomerId());
        assertEquals("", reset.getCardNumber());
        assertEquals("order-1", reset.getOrderId());
        assertEquals("", presenter.getCustomer().blockingFirst().getFullName());
    }

    @Test
    public void cardNumberIsCheckedUnlessASwipeOrAVaultCustomerSuppliesIt() {
        SaleSummaryPresenter presenter = new SaleSummaryPresenter();
        presenter.saleDataProcessor = BehaviorProcessor.createDefault(new SaleData(SaleData.TransactionType.SALE, "USD",
                new BigDecimal("20.00"), BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, false, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, null, false, null, BigDecimal.ZERO, BigDecimal.ZERO, null, null, 0x3FFFFF80, 3, null));
        // Keyed: the number must pass the Luhn check.
        assertTrue(presenter.isCardNumberValid("4111111111111111"));
        assertFalse(presenter.isCardNumberValid("4111111111111112"));
        assertFalse(presenter.isCardNumberValid(" "));

        // A vault customer's masked number is accepted as it is.
        presenter.saleDataProcessor.onNext(SaleData.copyWithDefaults(presenter.saleDataProcessor.getValue(), null, null,
                null, null, null, null, null, false, null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, "cust-9", false, null, null, null, null, null,
                ~0x8000000, ~0, null));
        assertTrue(presenter.isCardNumberValid("************1111"));
    }
}
