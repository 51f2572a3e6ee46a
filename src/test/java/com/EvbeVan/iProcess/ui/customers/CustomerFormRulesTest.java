package com.EvbeVan.iProcess.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsViewModel;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionFormPresenter;
import com.EvbeVan.iProcess.ui.recurringsubscriptions.SubscriptionFormPresenterInjector;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** Field rules of the customer, merchant-field and subscription forms. */
public class CustomerFormRulesTest {

    @Test
    public void customerFormValidatorsJudgeCardExpiryAndBlankFields() {
        TransactionViewModel viewModel = TransactionViewModelProvider.create();
        assertEquals(true, new CardNumberValidator(viewModel).invoke("4111111111111111"));
        assertEquals(false, new CardNumberValidator(viewModel).invoke("4111111111111112"));
        assertEquals(false, new CardNumberValidator(viewModel).invoke(" "));
        assertEquals(true, new ExpiryDateValidator(viewModel).invoke("1299"));
        assertEquals(false, new ExpiryDateValidator(viewModel).invoke("0101"));
        assertEquals(false, new CityValidator(viewModel).invoke("  "));
        assertTrue(viewModel.allValid(Collections.emptyList()));
        assertFalse(viewModel.allValid(Arrays.asList(true, false, true)));
    }

    @Test
    public void merchantFieldValidatorsDependOnTheFieldType() {
        MerchantDefinedFieldsViewModel viewModel = new MerchantDefinedFieldsViewModel();
        assertTrue(viewModel.basicValidator("Table 4"));
        assertFalse(viewModel.basicValidator(" "));
        assertTrue(viewModel.checkBoxValidator("true"));
        assertFalse(viewModel.checkBoxValidator("false"));
    }

    @Test
    public void subscriptionFormCollapsesRequiredFieldsAndNeedsEveryFieldValid() {
        SubscriptionFormPresenter presenter = new SubscriptionFormPresenter();
        SubscriptionFormPresenterInjector.injectRequiredFields(presenter, Flowable.just(Arrays.asList(
                RequiredField.Companion.fromString("first_name"), RequiredField.Companion.fromString("zip"),
                RequiredField.Companion.fromString("first_name"))));
        assertEquals(2, presenter.getRequiredFieldsSet().blockingFirst().size());
        assertTrue(presenter.allFieldsValid(Arrays.asList(true, true)));
        assertFalse(presenter.allFieldsValid(Arrays.asList(true, false)));
        assertFalse(presenter.isNotBlank("\t"));
    }
}
