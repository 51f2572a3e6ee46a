package com.EvbeVan.iProcess.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.EvbeVan.iProcess.AppStart;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * After the sale, from the start through MainActivity: the receipt of a keyed card sale made in
 * the app; for the other jobs, sales made on the gateway stand-in as the app posts them (with
 * mobile_token) and fetched by the app's history sync: share, void, refund, capture, history,
 * pull-to-refresh, summary report and CSV export.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleJobsTest {
    /** A signature as the signature screen stores it: a small PNG, Base64. */
    private static final String SIGNATURE = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAMCAAAAAA1qKCRAAAAJElEQVR4nGNg+A8GBCli1aGQ1DGWgVjzGIi1l4FY9zEMp+ABAMzCmnT71sDBAAAAAElFTkSuQmCC";

    private AppStart app;

    @After
    public void close() {
        if (app != null) app.close();
    }

    @Before
    public void forgetFilesDirs() {
        // FileProvider keeps the paths of the first files dir it saw; each test has its own
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Launched; a signed sale for Ann Lee and an auth for Bo Ray made; logged in; on History. */
    private void onHistory() throws IOException {
        app = AppStart.launch();
        app.post("type", "sale", "amount", "12.50", "ccnumber", "4111111111111111", "ccexp", "1230", "first_name", "Ann",
                "last_name", "Lee", "zip", "12345", "merchant_defined_field_1", "T4", "signature_image", SIGNATURE);
        app.post("type", "auth", "amount", "20.00", "ccnumber", "5555555555554444", "ccexp", "1230", "first_name", "Bo",
                "last_name", "Ray", "zip", "12345");
        app.type("login_username", "merchant1").type("login_password", "Passw0rd1").click("login_submit");
        app.click("onboarding_action").click("onboarding_action").click("onboarding_skip").click("onboarding_skip");
        app.click("navigation_history_wrapper");
        await(() -> app.shows("Bo Ray"));
        while (started() != null) {
            // what the onboarding started (permission requests)
        }
    }

    private Intent started() {
        return shadowOf(app.activity).getNextStartedActivity();
    }

    /** Background work (network, files) runs in real time: lets it finish on a busy machine. */
    private void await(BooleanSupplier done) {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) AppStart.settle();
    }

    private Intent awaitStarted() {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = started()) != null);
        return intent[0];
    }

    private void awaitSnack(String text) {
        await(() -> text.equals(app.text("custom_snack_text")));
        assertEquals(text, app.text("custom_snack_text"));
    }

    @Test
    public void receiptOfAKeyedSaleShowsAmountsCardSignatureAndMerchantFields() throws Exception {
        app = AppStart.onNewSale();
        app.press("1").press("2").press("5").press("0").click("new_sale_charge");
        app.type("edit_text_credit_card", "4111111111111111").type("edit_text_expiry_date", "12/30")
                .type("sale_summary_cvv", "123");
        app.typeIn("sale_summary_merchant_defined_fields", "edit_text_merchant_defined_field", "T4");
        app.click("container_customer_details");
        app.typeIn("create_customer_first_name", "edit_text_validatable", "Ann");
        app.typeIn("create_customer_last_name", "edit_text_validatable", "Lee");
        app.typeIn("create_customer_zip", "edit_text_validatable", "12345");
        app.click("menu_item_save").click("sale_summary_action");
        app.sign("sale_sign_pad");
        app.click("sale_sign_action");
        app.click("sale_payment_success_send");
        await(() -> app.shows("Ann Lee"));

        assertEquals("Receipt", app.text("toolbar_title"));
        assertEquals("$12.50", app.text("receipt_total"));
        assertEquals("$12.50", app.text("receipt_subtotal"));
        assertEquals("**** **** **** 1111", app.text("receipt_card_number"));
        assertEquals("Ann Lee", app.text("receipt_billed_to_name"));
        assertTrue(app.shows("Table: T4"));
        assertEquals(View.VISIBLE, AppStart.find(app.activity, "receipt_signature_group").getVisibility());
        assertTrue(((ImageView) AppStart.find(app.activity, "receipt_signature")).getDrawable() != null);
    }

    @Test
    public void shareReceiptOffersItsImage() throws Exception {
        onHistory();
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.row("Ann Lee");
        app.click("action_send");
        Intent chooser = awaitStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void voidAnAuth() throws Exception {
        onHistory();
        app.row("Bo Ray");
        app.click("action");
        app.choose("Void");
        app.choose("Yes");
        awaitSnack("Void successful");
        assertTrue(app.report("transaction_id=4000000002").contains("<condition>canceled</condition>"));
    }

    @Test
    public void refundPartOfASaleAndNotAboveIt() throws Exception {
        onHistory();
        app.row("Ann Lee");
        app.click("action");
        app.choose("Refund");
        assertEquals("Refund for $12.50", app.text("info"));
        app.press("⌫").press("⌫").press("⌫").press("⌫").press("1").press("3").press("0").press("0");
        assertEquals("$13.00", app.text("price"));
        assertTrue(!AppStart.find(app.activity, "credit_charge").isEnabled());
        app.click("credit_charge");
        awaitSnack("Refund transaction failed!");
        app.press("⌫").press("⌫").press("⌫").press("⌫").press("5").press("0").press("0");
        assertEquals("$5.00", app.text("price"));
        app.click("credit_charge");
        awaitSnack("Refund successful");
        assertTrue(app.report("transaction_id=4000000003").contains("<amount>5.00</amount>"));
    }

    @Test
    public void captureAnAuth() throws Exception {
        onHistory();
        app.row("Bo Ray");
        app.click("action");
        app.choose("Capture");
        assertEquals("$20.00", app.text("price"));
        app.click("credit_charge");
        awaitSnack("Capture successful");
        assertTrue(app.report("transaction_id=4000000002").contains("<action_type>capture</action_type>"));
    }

    @Test
    public void historyListsSalesByDateAndPullToRefreshSyncs() throws Exception {
        onHistory();
        assertTrue(app.shows(new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(new java.util.Date())));
        assertTrue(app.shows("Ann Lee") && app.shows("Bo Ray") && app.shows("Auth"));
        app.post("type", "sale", "amount", "7.00", "ccnumber", "4111111111111111", "ccexp", "1230", "first_name", "Cy",
                "last_name", "Dee", "zip", "12345");
        assertTrue(!app.shows("Cy Dee"));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) AppStart.find(app.activity, "history_refresh");
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        await(() -> app.shows("Cy Dee"));
        assertTrue(app.shows("Cy Dee"));
        app.row("Cy Dee");
        assertEquals("$7.00", app.text("receipt_total"));
    }

    @Test
    public void summaryCountsAndSumsForADateRange() throws Exception {
        onHistory();
        app.post("type", "refund", "transactionid", "4000000001", "amount", "2.50");
        app.post("type", "sale", "amount", "14.50", "tip", "2.00", "ccnumber", "4111111111111111", "ccexp", "1230",
                "first_name", "Cy", "last_name", "Dee", "zip", "12345");
        app.click("navigation_history_wrapper");
        await(() -> app.shows("Cy Dee"));
        app.click("history_header_summary");
        assertEquals("Sales (2)", app.text("summary_sales_title"));
        assertEquals("$27.00", app.text("summary_sales_value"));
        assertEquals("Credits / Refunds (1)", app.text("summary_credits_refunds_title"));
        assertEquals("-$2.50", app.text("summary_credits_refunds_value"));
        assertEquals("Tips (1)", app.text("summary_tips_title"));
        assertEquals("$2.00", app.text("summary_tips_value"));
        assertEquals("Voids (0)", app.text("summary_voids_title"));
        app.click("summary_to");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar yesterday = java.util.Calendar.getInstance();
        yesterday.add(java.util.Calendar.DATE, -1);
        picker.updateDate(yesterday.get(java.util.Calendar.YEAR), yesterday.get(java.util.Calendar.MONTH),
                yesterday.get(java.util.Calendar.DATE));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals("Sales (0)", app.text("summary_sales_title"));
        assertEquals("$0.00", app.text("summary_sales_value"));

        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click("menu_item_share");
        Intent share = awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
    }

    @Test
    public void csvExportWritesTheFileAndOffersIt() throws Exception {
        onHistory();
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.click("menu_item_share");
        Intent chooser = awaitStarted();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", share.getType());
        File[] files = app.activity.getExternalFilesDir(null).listFiles((dir, name) -> name.endsWith(".csv"));
        assertEquals(1, files.length);
        String csv = new String(java.nio.file.Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(csv.startsWith("\"ID\",\"Date\""));
        assertTrue(csv.contains("\"Ann Lee\"") && csv.contains("\"Bo Ray\""));
        awaitSnack("Transaction history sent");
    }

    @Test
    public void csvExportThatCannotWriteItsFileSaysSo() throws Exception {
        onHistory();
        shadowOf(app.activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = app.activity.getExternalFilesDir(null);
        assertTrue(dir.delete() && dir.createNewFile()); // a file where the folder was
        app.click("menu_item_share");
        awaitSnack("Cannot export transaction history");
    }
}
