package com.EvbeVan.iProcess.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.EvbeVan.iProcess.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen's jobs, each from the app's start through the drawer's Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private AppStart app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    private AppStart settings() throws Exception {
        app = AppStart.onNewSale();
        return app.click("navigation_settings_wrapper");
    }

    private void sale(String... keys) {
        app.click("navigation_sale_wrapper");
        for (String key : keys) app.press(key);
        app.click("new_sale_charge");
    }

    @Test
    public void switchesChangeWhatTheDrawerAndTheSaleOffer() throws Exception {
        settings();
        assertFalse(Steps.visible(app, "navigation_credit_wrapper"));
        app.click("settings_main_enable_credit").click("settings_main_enable_vault")
                .click("settings_main_enable_recurring").click("settings_main_default_to_auth_only");
        assertTrue(Steps.visible(app, "navigation_credit_wrapper"));
        assertTrue(Steps.visible(app, "navigation_customers_wrapper"));
        assertTrue(Steps.visible(app, "navigation_recurring_wrapper"));

        sale("1", "0", "0", "0");
        assertEquals("Authorize $10.00", app.text("sale_summary_action"));

        app.click("navigation_settings_wrapper").click("settings_main_enable_vault");
        assertFalse(Steps.visible(app, "navigation_customers_wrapper"));

        // tips off: the cash sale goes straight to the cash received screen, past the tip screen
        app.click("settings_main_default_to_auth_only").click("settings_main_enable_tip");
        sale("1", "0", "0", "0");
        app.click("cash").click("sale_summary_action");
        assertTrue(app.shows("Cash received"));
    }

    @Test
    public void taxSurchargeAndCashDiscountAreAppliedToTheSale() throws Exception {
        settings().click("settings_main_tax").press("8").press("2").press("5").press("0").click("menu_item_save");
        app.click("settings_main_surcharge").press("3").press("5").press("0").press("0")
                .type("settings_surcharge_label_input", "Card fee").click("menu_item_save");
        app.click("settings_main_cash_discount").press("4").press("0").press("0").press("0").click("menu_item_save");
        assertEquals("8.250%", app.text("settings_main_tax_value"));
        assertEquals("3.500%", app.text("settings_main_surcharge_percentage"));
        assertEquals("4.000%", app.text("settings_main_cash_discount_percentage"));

        sale("1", "0", "0", "0");
        assertEquals("$0.83", app.text("sale_summary_tax_value"));
        assertEquals("Card fee", app.text("sale_summary_surcharge_display_name"));
        assertEquals("$0.35", app.text("sale_summary_surcharge_value"));
        app.click("cash");
        assertEquals("-$0.40", app.text("sale_summary_cash_discount_value"));
    }

    @Test
    public void nicknameIsSentInARefusedLicenceRequestAndNothingElseChanges() throws Exception {
        settings().click("settings_main_nick_name").type("settings_nick_input", "Till 2").click("menu_item_save");

        assertEquals("Till 2", app.text("settings_main_nick_name_value"));
        java.util.List<String> sent = app.gateway.licenceRequests();
        assertTrue(sent.toString(), sent.get(sent.size() - 1).contains("\"nickname\":\"Till 2\""));
        assertTrue(sent.get(sent.size() - 1).contains("\"device-license\":\"android_"));
        assertEquals("Settings", app.text("toolbar_title"));
        assertEquals("merchant1", app.text("navigation_header_name"));
    }

    @Test
    public void passcodeIsSetAskedForAndCleared() throws Exception {
        settings().click("settings_main_app_password").click("settings_password_switch")
                .type("settings_password_enter", "4711").type("settings_password_confirm", "4711").click("menu_item_save");
        assertEquals("On", app.text("settings_main_app_password_value"));

        app.click("navigation_debug_reset_pass");
        app.type("enter_password_input", "1234");
        assertTrue(AppStart.find(app.activity, "enter_password_input").isShown());
        app.type("enter_password_input", "4711");
        assertEquals("Settings", app.text("toolbar_title"));
        // the app sent to the background and brought back asks for it again
        app.controller.pause().stop().restart().resume();
        AppStart.settle();
        assertTrue(AppStart.find(app.activity, "enter_password_input").isShown());
        app.type("enter_password_input", "4711");
        assertEquals("Settings", app.text("toolbar_title"));

        app.click("settings_main_app_password").click("settings_password_switch").click("menu_item_save");
        assertEquals("Off", app.text("settings_main_app_password_value"));
    }

    @Test
    public void chosenCurrencyIsShownInSettingsAndTheSale() throws Exception {
        settings().click("settings_main_currency");
        app.row("EUR - Euro");
        app.activity.onBackPressed();
        AppStart.settle();
        assertEquals("EUR", app.text("settings_main_selected_currency"));

        app.click("navigation_sale_wrapper");
        assertEquals("€0.00", app.text("price"));
    }

    @Test
    public void defaultSalePageOpensTheSaleOnCash() throws Exception {
        settings().click("settings_main_default_sale_page").click("settings_default_page_cash");
        app.activity.onBackPressed();
        AppStart.settle();
        assertEquals("Cash", app.text("settings_main_default_sale_page_value"));

        sale("1", "0", "0", "0");
        assertTrue(AppStart.find(app.activity, "cash").isSelected());
    }

    @Test
    public void signatureIsSwitchedOffAndOn() throws Exception {
        settings().click("settings_main_enable_signature").click("settings_signature_switch");
        app.activity.onBackPressed();
        AppStart.settle();
        assertEquals("Off", app.text("settings_main_enable_signature_value"));

        app.click("settings_main_enable_signature").click("settings_signature_switch");
        app.activity.onBackPressed();
        AppStart.settle();
        assertEquals("On", app.text("settings_main_enable_signature_value"));
    }

    @Test
    public void darkAppearanceRecreatesTheScreenInNightMode() throws Exception {
        settings().click("settings_main_appearance").click("settings_appearance_dark");

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        android.app.Activity recreated = app.controller.get();
        recreated.onBackPressed();
        AppStart.settle();
        assertEquals("Dark", ((android.widget.TextView) AppStart.find(recreated, "settings_main_appearance_value")).getText().toString());
    }
}
