package com.EvbeVan.iProcess.ui.chipdna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.EvbeVan.iProcess.AppStart;
import com.EvbeVan.iProcess.PinPadOverBluetooth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * A sale on the PIN pad from the start: the pad paired over Bluetooth, the Wireless tab, the card
 * read and authorised through the SDK, then the approved screen, or the decline, or the pad gone from
 * the phone's pairings; a tip keyed on the pad on its receipt; a credit with the chip card on its
 * receipt; an auth captured from its receipt through the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PinPadOverBluetooth.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PinPadSaleJobTest {
    private AppStart app;
    private PinPadOverBluetooth pinPad;

    @Before
    public void start() throws Exception {
        pinPad = PinPadOverBluetooth.pair();
        app = AppStart.onNewSale();
        pinPad.keepRecordsIn(app.gateway);
    }

    @After
    public void close() throws Exception {
        app.close();
        pinPad.unpair();
    }

    private void chargeOnThePinPad(boolean authorizeOnly, String... keys) {
        for (String key : keys) app.press(key);
        app.click("new_sale_charge").click("wireless");
        if (authorizeOnly) app.click("sale_summary_authorize_only_switch");
        app.click("sale_summary_action");
        for (int i = 0; i < 4; i++) AppStart.settle();
    }

    @Test
    public void saleOnThePinPadIsApproved() {
        chargeOnThePinPad(false, "1", "2", "5", "0");
        assertTrue(app.shows("Payment approved"));
        // the PIN pad's progress no longer covers it
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saleWithThePinPadNoLongerPairedSaysSo() {
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.emptySet());
        chargeOnThePinPad(false, "1", "2", "5", "0");
        assertEquals("PIN pad is not accessible", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saleTheGatewayDeclinesIsShownAsDeclined() {
        chargeOnThePinPad(false, "6", "0", "0", "0", "0");
        assertEquals(app.activity.getString(com.EvbeVan.iProcess.R.string.chip_error_declined), app.text("custom_snack_text"));
    }

    @Test
    public void saleWithATipKeyedOnThePadShowsTheTipOnItsReceipt() {
        pinPad.tms.setTipsOnThePad(true);
        pinPad.pinPad.keyTip(300);
        chargeOnThePinPad(false, "2", "0", "0", "0");
        app.click("sale_payment_success_send");
        assertEquals("$3.00", app.text("receipt_tip"));
        assertEquals("$23.00", app.text("receipt_total"));
    }

    @Test
    public void creditOnThePinPadIsApprovedWithTheCardOnItsReceipt() {
        app.click("navigation_settings_wrapper").click("settings_main_enable_credit").click("navigation_credit_wrapper");
        app.press("4").press("2").press("0").press("0").click("credit_charge").click("wireless").click("sale_summary_action");
        for (int i = 0; i < 4; i++) AppStart.settle();
        assertTrue(app.shows("Payment approved"));
        app.click("sale_payment_success_send");
        assertTrue(app.text("receipt_card_number"), app.text("receipt_card_number").endsWith("0119"));
    }

    @Test
    public void authOnThePinPadIsCapturedThroughTheSdkFromItsReceipt() throws Exception {
        chargeOnThePinPad(true, "2", "0", "0", "0");
        app.click("sale_payment_success_send");
        assertEquals("Total authorized", app.text("receipt_amount_title"));
        app.click("action").choose("Capture").click("credit_charge");
        for (int i = 0; i < 4 && !app.shows("Capture successful"); i++) AppStart.settle();
        assertEquals("Capture successful", app.text("custom_snack_text"));
        // the PIN pad's gateway confirmed it; the app's gateway had no capture call
        assertFalse(app.report("").contains("<action_type>capture</action_type>"));
    }
}
