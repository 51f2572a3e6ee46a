package com.EvbeVan.iProcess.chipdna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import emv.terminal.PaymentTerminal;
import emv.terminal.TransactionFields;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The device list offers the paired PIN pads, found through the SDK entry point once it is ready. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChipDnaDevicesTest {

    @After
    public void destroy() {
        com.EvbeVan.iProcess.AppStart.endTerminalSdk();
    }

    @Test
    public void pairedPinPadsAreListedAndOtherDevicesLeftOut() {
        BluetoothDevice pinPad = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(pinPad).setName("DBP0261");
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(headset).setName("Headset");
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(pinPad);
        bonded.add(headset);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);

        ChipDnaTransactionService service = new ChipDnaTransactionService(RuntimeEnvironment.getApplication(), null);
        assertTrue(ChipDnaInitializer.initialize(service, "merchant-pass").blockingGet());

        List<ChipDnaDevice> devices = ChipDnaDevices.observeDevices(service, true, false)
                .filter(list -> !list.isEmpty()).timeout(10, TimeUnit.SECONDS).blockingFirst();
        assertEquals(1, devices.size());
        assertEquals("DBP0261", devices.get(0).getPinPadIdentifier());
        assertEquals(ChipDnaDevice.ConnectionType.BLUETOOTH, devices.get(0).getConnectionType());
    }
}
