package com.EvbeVan.iProcess.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.EvbeVan.iProcess.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SwipeReader;

/**
 * The ways to take a payment, from the app's start (logged in as merchant1, whose card processor
 * requires first name, last name and ZIP) against the gateway stand-in: keyed, declined, auth only,
 * credit, swiped and cash, with the per-sale tax, surcharge and cash discount.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleJobsTest {
    private AppStart app;

    @After
    public void close() {
        SwipeReader.reset();
        if (app != null) app.close();
    }

    /** Keys an amount on the keypad (digits in minor units) and charges it: the summary. */
    private void charge(String digits) {
        for (char digit : digits.toCharArray()) app.press(String.valueOf(digit));
        app.click("new_sale_charge");
    }

    private void keyCard(String number) {
        app.type("edit_text_credit_card", number).type("edit_text_expiry_date", "1230").type("sale_summary_cvv", "123");
    }

    /** The customer details the processor requires, entered on the customer details screen. */
    private void enterCustomer() {
        app.click("container_customer_details");
        app.typeIn("create_customer_first_name", "edit_text_validatable", "John");
        app.typeIn("create_customer_last_name", "edit_text_validatable", "Doe");
        app.typeIn("create_customer_zip", "edit_text_validatable", "12345");
        app.click("menu_item_save");
    }

    @Test
    public void keyedSaleWithMerchantFieldTipAndSignatureIsApproved() throws Exception {
        app = AppStart.onNewSale();
        charge("1250");
        assertEquals("Sale summary", app.text("toolbar_title"));
        assertEquals("Charge $12.50", app.text("sale_summary_action"));

        keyCard("4111111111111111");
        enterCustomer();
        assertEquals("John Doe", app.text("text_view_customer_details"));
        app.type("edit_text_merchant_defined_field", "7").click("sale_summary_action");

        assertEquals("$1.88", app.text("tip_15_percent_value"));
        assertEquals("$2.50", app.text("tip_20_percent_value"));
        app.click("tip_15_percent");
        assertEquals("Approve $14.38 with tip", app.text("sale_sign_action"));
        assertFalse(AppStart.find(app.activity, "sale_sign_action").isEnabled());
        app.sign("sale_sign_pad");
        app.click("sale_sign_action");
        assertTrue(app.shows("Payment approved"));

        // the receipt shows the sale as the gateway recorded it
        app.click("sale_payment_success_send");
        assertEquals("$14.38", app.text("receipt_total"));
        assertEquals("$1.88", app.text("receipt_tip"));
        assertEquals("John Doe", app.text("receipt_billed_to_name"));
        assertTrue(app.shows("Table: 7"));
    }

    @Test
    public void customTipIsTypedAgainOnTheKeyboardThatOpens() throws Exception {
        // touched as a finger touches: no view takes the focus by itself
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        app = AppStart.onNewSale();
        charge("1000");
        keyCard("4111111111111111");
        enterCustomer();
        app.click("sale_summary_action");
        app.click("sale_tip_custom");
        app.press("2").press("0").press("0").click("sale_tip_custom_save");
        app.click("sale_tip_custom");
        app.press("3").press("0").press("0").click("sale_tip_custom_save");
        assertEquals("Approve $13.00 with tip", app.text("sale_sign_action"));
    }

    @Test
    public void emptyRequiredCustomerIsRefusedAndDeclinedCardStaysOnSummary() throws Exception {
        app = AppStart.onNewSale();
        charge("500");
        keyCard("4000000000000002");
        app.click("sale_summary_action");
        assertEquals("Customer details are required", app.text("text_view_error"));
        assertEquals("Please fill in the required fields", app.text("custom_snack_text"));
        assertEquals("Sale summary", app.text("toolbar_title"));
        assertEquals("123", app.text("sale_summary_cvv"));

        enterCustomer();
        app.click("sale_summary_action");
        app.sign("sale_sign_pad");
        app.click("sale_sign_action");
        assertEquals("Declined", app.text("custom_snack_headline"));
        assertEquals("Transaction declined: DECLINE", app.text("custom_snack_text"));
        assertEquals("Sale summary", app.text("toolbar_title"));
    }

    @Test
    public void cvvTakesThreeDigitsOrFourForAmex() throws Exception {
        app = AppStart.onNewSale();
        charge("500");
        keyCard("4111111111111111");
        EditText cvv = (EditText) AppStart.find(app.activity, "sale_summary_cvv");
        cvv.getText().append("4");
        assertEquals("123", cvv.getText().toString());
        app.type("edit_text_credit_card", "378282246310005");
        cvv.getText().append("4");
        cvv.getText().append("5");
        assertEquals("1234", cvv.getText().toString());
    }

    @Test
    public void authOnlyIsApprovedAsAnAuthorization() throws Exception {
        app = AppStart.onNewSale();
        charge("4000");
        app.click("sale_summary_authorize_only_switch");
        assertEquals("Authorize $40.00", app.text("sale_summary_action"));
        keyCard("4111111111111111");
        enterCustomer();
        app.click("sale_summary_action");
        app.sign("sale_sign_pad");
        app.click("sale_sign_action");
        assertTrue(app.shows("Payment approved"));
        app.click("sale_payment_success_send");
        assertEquals("Total authorized", app.text("receipt_amount_title"));
        assertEquals("$40.00", app.text("receipt_total"));
    }

    @Test
    public void perSaleTaxAndSurchargeChangeTheTotal() throws Exception {
        app = AppStart.onNewSale();
        app.click("navigation_settings_wrapper").click("settings_main_surcharge");
        app.press("3").press("0").press("0").press("0").type("settings_surcharge_label_input", "Card fee").click("menu_item_save");
        app.click("navigation_sale_wrapper");
        charge("2000");
        assertEquals("Card fee", app.text("sale_summary_surcharge_display_name"));
        assertEquals("$0.60", app.text("sale_summary_surcharge_value"));
        assertEquals("$20.60", app.text("sale_summary_total_value"));

        app.click("sale_summary_tax_select").press("8").press("2").press("5").press("0").click("menu_item_save");
        assertEquals("(8.250%)", app.text("sale_summary_tax_percent_value"));
        assertEquals("$1.65", app.text("sale_summary_tax_value"));
        assertEquals("$22.25", app.text("sale_summary_total_value"));

        app.click("sale_summary_surcharge_container");
        app.press("⌫").press("⌫").press("⌫").press("⌫").press("1").press("5").press("0").press("0").click("menu_item_save");
        assertEquals("(1.500%)", app.text("sale_summary_surcharge_percentage"));
        assertEquals("$0.30", app.text("sale_summary_surcharge_value"));
        assertEquals("$21.95", app.text("sale_summary_total_value"));
    }

    @Test
    public void cashSaleWithDiscountGivesTheChangeOwed() throws Exception {
        app = AppStart.onNewSale();
        app.click("navigation_settings_wrapper").click("settings_main_cash_discount");
        app.press("4").press("0").press("0").press("0").click("menu_item_save");
        app.click("navigation_sale_wrapper");
        charge("2000");
        app.click("cash");
        assertEquals("-$0.80", app.text("sale_summary_cash_discount_value"));
        assertEquals("$19.20", app.text("sale_summary_total_value"));

        // the discount of this sale only
        app.click("sale_summary_cash_discount_section");
        app.press("⌫").press("⌫").press("⌫").press("⌫").press("1").press("0").press("0").press("0").click("menu_item_save");
        assertEquals("$19.80", app.text("sale_summary_total_value"));

        app.click("sale_summary_action").click("cash_tip_action");
        assertTrue(app.shows("Cash received"));
        assertEquals("$20.00", app.textIn("cash_amount_button_2", "selectable_square_button_title"));
        // a tendered amount typed in
        app.click("custom_amount_button").press("2").press("5").press("0").press("0").click("save_cash_amount_button");
        assertEquals("$25.00", app.textIn("custom_amount_button", "selectable_square_button_subtitle"));
        app.click("cash_payment_record_button");
        assertEquals("$5.20", app.text("change_owed_label"));
        app.click("cash_payment_no_receipt_button");
        assertEquals("New sale", app.text("toolbar_title"));
    }

    @Test
    public void creditFromTheDrawerOnceEnabled() throws Exception {
        app = AppStart.onNewSale();
        app.click("navigation_settings_wrapper").click("settings_main_enable_credit").click("navigation_credit_wrapper");
        assertEquals("New credit", app.text("toolbar_title"));
        app.press("5").press("0").press("0").click("credit_charge");
        assertEquals("Credit $5.00", app.text("sale_summary_action"));
        assertFalse(app.shows("Cash"));
        keyCard("4111111111111111");
        enterCustomer();
        app.click("sale_summary_action");
        assertEquals("Approve $5.00", app.text("sale_sign_action"));
        app.sign("sale_sign_pad");
        app.click("sale_sign_action");
        assertTrue(app.shows("Payment approved"));
        app.click("sale_payment_success_send");
        assertEquals("Total credited", app.text("receipt_amount_title"));
    }

    @Test
    public void swipedCardSaleIsApproved() throws Exception {
        app = AppStart.onNewSale();
        SwipeReader.plugIn(app.activity);
        AppStart.settle();
        // swiped on the new sale screen, the card comes with the amount to the summary
        SwipeReader.swipe("5454545454545454", "1129", "ROE/JANE");
        charge("750");
        assertEquals("5454 54** **** 5454", app.text("edit_text_credit_card"));
        assertEquals("11/29", app.text("edit_text_expiry_date"));
        // swiped on the summary, it replaces the card
        SwipeReader.swipe("4111111111111111", "1230", "DOE/JOHN");
        AppStart.settle();
        assertEquals("Card read successfully", app.text("custom_snack_text"));
        assertEquals("4111 11** **** 1111", app.text("edit_text_credit_card"));
        assertEquals("JOHN DOE", app.text("text_view_customer_details"));

        app.click("container_customer_details");
        app.typeIn("create_customer_zip", "edit_text_validatable", "12345");
        app.click("menu_item_save").click("sale_summary_action");
        app.sign("sale_sign_pad");
        app.click("sale_sign_action");
        assertTrue(app.shows("Payment approved"));
        app.click("sale_payment_success_not_send");
        assertEquals("New sale", app.text("toolbar_title"));
    }
}
