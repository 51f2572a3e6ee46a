package com.EvbeVan.iProcess.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.EvbeVan.iProcess.AppStart;
import com.EvbeVan.iProcess.ui.settings.Steps;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, from the drawer header's account list and Manage accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AppStart app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    private void manageAccounts() {
        app.click("navigation_header_more").click("navigation_accounts_manage");
    }

    private void addMerchant2(String password) {
        manageAccounts();
        app.press("Add account");
        app.type("account_username", "merchant2").type("account_password", password).click("menu_item_save");
    }

    @Test
    public void secondAccountIsAddedAndAWrongPasswordRefused() throws Exception {
        app = AppStart.onNewSale();
        addMerchant2("Passw0rd2");
        assertEquals("Account successfully added", Steps.snack(app));
        assertTrue(app.shows("merchant1"));
        assertTrue(app.shows("merchant2"));

        app.press("Add account");
        app.type("account_username", "merchant3").type("account_password", "wrong").click("menu_item_save");
        assertEquals("Cannot login with provided username and password", Steps.snack(app));
        assertFalse(app.shows("merchant3"));
    }

    @Test
    public void accountIsEditedLocally() throws Exception {
        app = AppStart.onNewSale();
        manageAccounts();
        app.row("merchant1");
        assertFalse(AppStart.find(app.activity, "account_username").isEnabled());
        app.type("acccount_business", "Corner Coffee").click("menu_item_save");
        assertEquals("Account successfully updated", Steps.snack(app));

        app.row("merchant1");
        assertEquals("Corner Coffee", app.text("acccount_business"));
    }

    @Test
    public void aPasswordChangedOnAnEditedAccountIsChecked() throws Exception {
        app = AppStart.onNewSale();
        manageAccounts();
        app.row("merchant1");
        app.type("account_password", "wrong").click("menu_item_save");
        assertEquals("Cannot update user. Check password and try again", Steps.snack(app));
    }

    @Test
    public void switchingClearsTheOtherAccountsDataAndSyncsAgain() throws Exception {
        app = AppStart.launch();
        sellOnMerchant1();
        app.type("login_username", "merchant1").type("login_password", "Passw0rd1").click("login_submit");
        app.click("onboarding_action").click("onboarding_action").click("onboarding_skip").click("onboarding_skip");
        assertEquals(1, transactionRows());
        addMerchant2("Passw0rd2");
        assertEquals(0, transactionRows());
        // merchant2 has no cash processor: no cash discount to set
        app.click("navigation_header_more").click("navigation_settings_wrapper");
        assertFalse(Steps.visible(app, "settings_main_cash_discount"));

        Steps.drawerAccount(app, "merchant1");
        AlertDialog confirm = null;
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) confirm = (AlertDialog) shown;
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals("merchant1", app.text("navigation_header_name"));
        assertEquals(1, transactionRows());
        assertTrue(Steps.visible(app, "settings_main_cash_discount"));
    }

    @Test
    public void deletingOneAccountKeepsTheOtherAndDeletingTheLastLogsOut() throws Exception {
        app = AppStart.onNewSale();
        addMerchant2("Passw0rd2");
        app.row("merchant2");
        app.click("account_delete_account");
        assertFalse(app.shows("merchant2"));
        assertTrue(app.shows("merchant1"));

        app.row("merchant1");
        app.click("account_delete_account");
        assertEquals("Log in", app.text("login_submit"));
    }

    /** A card sale made on merchant1's gateway records by another of its devices. */
    private void sellOnMerchant1() throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection)
                new java.net.URL(app.gateway.getBaseUrl() + "api/transact.php").openConnection();
        post.setDoOutput(true);
        try (java.io.OutputStream body = post.getOutputStream()) {
            body.write(("security_key=loopback-key-merchant1&mobile_token=t&type=sale&amount=12.00"
                    + "&ccnumber=4111111111111111&ccexp=1230&first_name=Bo&last_name=Ng&zip=12345").getBytes("UTF-8"));
        }
        try (java.util.Scanner reply = new java.util.Scanner(post.getInputStream(), "UTF-8")) {
            assertTrue(reply.useDelimiter("\\A").next().contains("response=1"));
        }
    }

    private long transactionRows() {
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                app.activity.getDatabasePath("iProcess").getPath(), null, 0);
        try {
            return android.database.DatabaseUtils.queryNumEntries(db, "Transactions");
        } finally {
            db.close();
        }
    }
}
