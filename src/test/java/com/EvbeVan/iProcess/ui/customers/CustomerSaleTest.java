package com.EvbeVan.iProcess.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.data.database.shared.model.MerchantDefinedFieldsValues;
import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.settings.SaleData;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.TestSubscriber;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Job A9: a customer with every required field starts a sale pre-filled with the vault customer. */
public class CustomerSaleTest {

    @Test
    public void customerMissingARequiredFieldIsHeldBackAndACompleteOneStartsASale() {
        Customer complete = new Customer("77", "Ann", "Lee", "4xxxxxxxxxxx1111", "1299", "ann@example.com", "", "1 Main St",
                "", "Town", "CA", "90210", "US", 0L, new MerchantDefinedFieldsValues(Collections.singletonMap("1", "Table 4")));
        Customer noEmail = new Customer("78", "Bob", "Young", "4xxxxxxxxxxx1111", "1299", " ", "", "", "", "", "", "", "",
                0L, new MerchantDefinedFieldsValues(null));
        BehaviorProcessor<SaleData> sale = BehaviorProcessor.createDefault(new SaleData(SaleData.TransactionType.SALE, "USD",
                new BigDecimal("9.00"), BigDecimal.ONE, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ONE, true, null, null, "123",
                null, null, null, null, null, null, null, null, null, null, null, null, null, "order", null, null, null, true,
                null, null, null, null, null, 0x3FFFFF00, 3, null));
        PublishProcessor<NavigationHub.NavigationData> navigator = PublishProcessor.create();
        TestSubscriber<NavigationHub.NavigationData> screens = navigator.test();
        CustomerPresenter presenter = CustomerListViewModelProvider.createViewModel();
        CustomerListViewModelInjector.setResultSubject(presenter, sale);
        CustomerListViewModelInjector.setSelectionSubject(presenter, navigator);
        CustomerListViewModelInjector.setRequiredFields(presenter,
                Flowable.just(Arrays.asList(RequiredField.Companion.fromString("first_name"),
                        RequiredField.Companion.fromString("email"))));

        assertFalse(presenter.validateRequiredFields(noEmail).blockingFirst().getSecond());
        assertTrue(presenter.validateRequiredFields(complete).blockingFirst().getSecond());

        presenter.openSale(complete);
        SaleData prefilled = sale.getValue();
        assertEquals(0, BigDecimal.ZERO.compareTo(prefilled.getAmount()));
        assertEquals("4xxxxxxxxxxx1111/1299/77/", prefilled.getCardNumber() + "/" + prefilled.getExpiration() + "/"
                + prefilled.getCustomerId() + "/" + prefilled.getCvv());
        assertEquals("Table 4", prefilled.getMerchantDefinedFieldsValues().get("1"));
        assertEquals("USD", prefilled.getCurrencyCode());
        NavigationHub.NavigationData screen = screens.values().get(0);
        assertEquals(NavigationHub.Screen.SALE, screen.getScreen());
        assertSame(complete, screen.getPayload());
    }
}
