package com.EvbeVan.iProcess.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.preference.PreferenceManager;

import com.EvbeVan.iProcess.AppStart;
import com.EvbeVan.iProcess.PinPadOverBluetooth;


import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Card readers from the start: Settings' devices list the paired PIN pads, and Help's card reader
 * update runs on the chosen one against the PIN pad, TMS and gateway stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PinPadOverBluetooth.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DevicesJobsTest {
    private AppStart app;
    private PinPadOverBluetooth pinPad;

    @After
    public void close() throws Exception {
        if (app != null) app.close();
        if (pinPad != null) pinPad.unpair();
    }

    private static void pair(String... names) {
        Set<BluetoothDevice> bonded = new HashSet<>();
        for (int i = 0; i < names.length; i++) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:5" + i);
            shadowOf(device).setName(names[i]);
            bonded.add(device);
        }
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
    }

    private String selected() {
        return PreferenceManager.getDefaultSharedPreferences(app.activity).getString("setting_device_chip_dna", "");
    }

    @Test
    public void devicesListThePairedPinPadsAndStoreTheChosenOne() throws Exception {
        pair("DBP0261", "DBP0262", "Headset");
        app = AppStart.onNewSale();
        app.click("navigation_settings_wrapper").click("settings_main_devices");
        assertTrue(app.shows("DBP0261"));
        assertTrue(app.shows("DBP0262"));
        assertTrue(!app.shows("Headset"));

        app.row("DBP0262");
        assertEquals("DBP0262", selected());
    }

    @Test
    public void cardReaderUpdateRunsOnTheChosenPinPad() throws Exception {
        pinPad = PinPadOverBluetooth.pair();
        app = AppStart.onNewSale();
        assertEquals(PinPadOverBluetooth.NAME, selected());

        app.click("navigation_help_wrapper").click("help_tms_update").click("start_tms_update_button");
        String success = app.activity.getString(com.EvbeVan.iProcess.R.string.tms_update_success_banner);
        for (int round = 0; round < 8 && !success.equals(Steps.snack(app)); round++) AppStart.settle();
        assertEquals(success, Steps.snack(app));
    }
}
