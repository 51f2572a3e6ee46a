package com.EvbeVan.iProcess.ui.customers;

import static com.EvbeVan.iProcess.ui.customers.Forms.clickInRow;
import static com.EvbeVan.iProcess.ui.customers.Forms.fill;
import static com.EvbeVan.iProcess.ui.customers.Forms.rows;
import static com.EvbeVan.iProcess.ui.customers.Forms.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.EvbeVan.iProcess.AppStart;
import com.EvbeVan.iProcess.stubs.gateway.GatewayServer;
import com.EvbeVan.iProcess.ui.merchantfields.MerchantDefinedFieldsController;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.internal.LifecycleHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs A9 from the start, against the gateway stand-in: the vault switched on in Settings, then
 * the Customers screen reached from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {
    private AppStart app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    /** Logged in with Ann Lee in the vault (stored by another device), on the Customers screen. */
    private void onCustomersWithAnn(String... switches) throws Exception {
        app = AppStart.onNewSale();
        Forms.vaultAdd(app, "Ann", "Lee", "4111111111111111", "90210");
        Forms.enable(app, switches);
        app.click("navigation_customers_wrapper");
    }

    /** How many of the gateway's transactions for this vault customer hold an action of this type. */
    private int charged(String customerId, String actionType) throws Exception {
        int count = 0;
        for (String transaction : app.report("").split("</transaction>")) {
            if (transaction.contains("<customerid>" + customerId + "</customerid>")
                    && transaction.contains("<action_type>" + actionType + "</action_type>")) count++;
        }
        return count;
    }

    private String vault() throws Exception {
        return app.report("report_type=customer_vault");
    }

    @Test
    public void customersAreSyncedFromTheVaultListedByLetterAndSearched() throws Exception {
        app = AppStart.onNewSale();
        Forms.vaultAdd(app, "Dee", "7even", "5555555555554444", "90210");
        Forms.vaultAdd(app, "Ann", "Lee", "4111111111111111", "90210");
        Forms.enable(app, "settings_main_enable_vault");
        app.click("navigation_customers_wrapper");
        assertEquals("[L, Lee, Ann, #, 7even, Dee]", rows(app, "customers_list").toString());
        app.type("search", "lee");
        assertEquals("[Lee, Ann]", rows(app, "customers_list").toString());
        // a later sync brings what was stored since
        Forms.vaultAdd(app, "Cy", "Lane", "4111111111111111", "90210");
        app.click("navigation_settings_wrapper").click("navigation_customers_wrapper");
        assertEquals("[L, Lane, Cy, Lee, Ann, #, 7even, Dee]", rows(app, "customers_list").toString());
    }

    @Test
    public void customerIsAddedWithMerchantFieldsOfEachTypeAndABadCardIsRefused() throws Exception {
        app = AppStart.launch();
        app.gateway.merchant("merchant1").merchantField("4", "radio", "Size", "S", "M");
        app.type("login_username", "merchant1").type("login_password", "Passw0rd1").click("login_submit");
        app.click("onboarding_action").click("onboarding_action").click("onboarding_skip").click("onboarding_skip");
        Forms.enable(app, "settings_main_enable_vault");
        app.click("navigation_customers_wrapper").click("menu_item_add");
        assertTrue(app.shows("Server") && app.shows("Gift") && app.shows("Size"));
        fill(app, "create_customer_first_name", "Ann");
        fill(app, "create_customer_last_name", "Lee");
        fill(app, "create_customer_card_number", "4111111111111112");
        fill(app, "create_customer_expiry_date", "1229");
        fill(app, "create_customer_zip", "90210");
        app.type("edit_text_merchant_defined_field", "Table 4");
        app.type("auto_complete_text_view_merchant_defined_field_select", "Bob");
        app.click("merchant_defined_field_checkbox").press("M");
        app.click("menu_item_save");
        View card = AppStart.find(app.activity, "create_customer_card_number");
        assertEquals(View.VISIBLE, card.findViewById(com.EvbeVan.iProcess.R.id.image_view_invalid).getVisibility());
        assertFalse(vault().contains("<customer>"));

        fill(app, "create_customer_card_number", "4111111111111111");
        app.click("menu_item_save");
        assertEquals("Customer added", app.text("custom_snack_text"));
        assertEquals("[L, Lee, Ann]", rows(app, "customers_list").toString());
        String vault = vault();
        assertTrue(vault, vault.contains("<merchant_defined_field id=\"1\">Table 4</merchant_defined_field>")
                && vault.contains("<merchant_defined_field id=\"2\">Bob</merchant_defined_field>")
                && vault.contains("<merchant_defined_field id=\"3\">true</merchant_defined_field>")
                && vault.contains("<merchant_defined_field id=\"4\">M</merchant_defined_field>"));
        clickInRow(app, "Lee, Ann", "customer_item_details");
        assertEquals("Table 4/Bob", app.text("edit_text_merchant_defined_field") + "/"
                + app.text("auto_complete_text_view_merchant_defined_field_select"));
        assertTrue(((android.widget.CheckBox) AppStart.find(app.activity, "merchant_defined_field_checkbox")).isChecked());
        assertTrue(((android.widget.RadioButton) AppStart.findText(app.activity.getWindow().getDecorView(), "M")).isChecked());
    }

    @Test
    public void customerMissingARequiredFieldIsShownForEditingAndSaved() throws Exception {
        app = AppStart.onNewSale();
        Forms.vaultAdd(app, "Ann", "Lee", "4111111111111111", "");
        Forms.enable(app, "settings_main_enable_vault");
        app.click("navigation_customers_wrapper");
        app.row("Lee, Ann");
        app.choose("Edit customer");
        assertEquals("Ann/Lee/4xxx xxxx xxxx 1111/", value(app, "customer_detail_first_name") + "/"
                + value(app, "customer_detail_last_name") + "/" + value(app, "customer_detail_card_number") + "/"
                + value(app, "customer_detail_zip"));
        fill(app, "customer_detail_first_name", "Anna");
        fill(app, "customer_detail_zip", "90210");
        app.click("menu_item_save");
        assertEquals("Customer updated", app.text("custom_snack_text"));
        assertTrue(vault().contains("<first_name>Anna</first_name>") && vault().contains("<postal_code>90210</postal_code>"));
        app.click("navigation_customers_wrapper");
        app.row("Lee, Anna");
        assertTrue(((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).isShowing());
        app.choose("Sale");
        assertEquals("Anna Lee, ****1111", app.text("toolbar_subtitle"));
    }

    @Test
    public void anEditTheGatewayRefusesIsNotKeptOnTheDevice() throws Exception {
        onCustomersWithAnn("settings_main_enable_vault");
        Matcher id = Pattern.compile("<customer_vault_id>(\\d+)<").matcher(vault());
        assertTrue(id.find());
        app.post("customer_vault", "delete_customer", "customer_vault_id", id.group(1)); // by another device
        clickInRow(app, "Lee, Ann", "customer_item_details");
        fill(app, "customer_detail_first_name", "Anna");
        app.click("menu_item_save");
        assertEquals("Server error", app.text("custom_snack_text"));
        app.click("navigation_customers_wrapper");
        assertEquals("[L, Lee, Ann]", rows(app, "customers_list").toString());
    }

    @Test
    public void customerIsDeleted() throws Exception {
        onCustomersWithAnn("settings_main_enable_vault");
        clickInRow(app, "Lee, Ann", "customer_item_details");
        app.click("customer_detail_delete");
        assertEquals("Customer deleted", app.text("custom_snack_text"));
        assertFalse(vault().contains("<customer>"));
        assertTrue(app.shows("No customers"));
    }

    @Test
    public void aDeleteThatFailsToConnectCanBeTappedAgain() throws Exception {
        onCustomersWithAnn("settings_main_enable_vault");
        clickInRow(app, "Lee, Ann", "customer_item_details");
        int port = app.gateway.getPort();
        app.gateway.stop();
        app.click("customer_detail_delete");
        assertEquals("Connection error", app.text("custom_snack_text"));
        GatewayServer again = GatewayServer.start(port, app.gateway.merchant("merchant1"), app.gateway.merchant("merchant2"));
        try {
            // a snack that comes while another shows is dropped
            for (int i = 0; i < 10 && AppStart.find(app.activity, "custom_snack").isShown(); i++) AppStart.settle();
            app.click("customer_detail_delete");
            assertEquals("Customer deleted", app.text("custom_snack_text"));
        } finally {
            again.stop();
        }
    }

    @Test
    public void customerDetailsMerchantFieldsCloseWithIt() throws Exception {
        onCustomersWithAnn("settings_main_enable_vault");
        clickInRow(app, "Lee, Ann", "customer_item_details");
        app.activity.onBackPressed();
        AppStart.settle();
        for (Router router : LifecycleHandler.install(app.activity).getRouters()) {
            for (RouterTransaction transaction : router.getBackstack()) {
                assertFalse(transaction.controller() instanceof MerchantDefinedFieldsController);
            }
        }
    }

    @Test
    public void customerStartsASaleAndACreditChargedToTheVault() throws Exception {
        onCustomersWithAnn("settings_main_enable_vault", "settings_main_enable_credit");
        Matcher id = Pattern.compile("<customer_vault_id>(\\d+)<").matcher(vault());
        assertTrue(id.find());
        app.row("Lee, Ann");
        app.choose("Sale");
        assertEquals("Ann Lee, ****1111", app.text("toolbar_subtitle"));
        app.press("1").press("2").press("5").press("0").click("new_sale_charge");
        assertEquals("Ann Lee", app.text("text_view_customer_details"));
        app.click("sale_summary_action").click("sale_sign_action");
        assertTrue(app.shows("Payment approved"));
        assertEquals(1, charged(id.group(1), "sale"));

        app.click("navigation_customers_wrapper");
        app.row("Lee, Ann");
        app.choose("Credit");
        assertEquals("New credit", app.text("toolbar_title"));
        assertEquals("Ann Lee, ****1111", app.text("toolbar_subtitle"));
        app.press("5").press("0").press("0").click("credit_charge");
        assertEquals("Ann Lee", app.text("text_view_customer_details"));
        app.click("sale_summary_action").click("sale_sign_action");
        assertTrue(app.shows("Payment approved"));
        assertEquals(1, charged(id.group(1), "credit"));
    }
}
