package com.EvbeVan.iProcess;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import elnofen.client.GatewayStandIn;
import emv.terminal.PinPadStandIn;
import emv.terminal.TmsStandIn;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * The host's Bluetooth for the PIN pad stand-in: a bonded device named like a PIN pad model whose
 * serial (RFCOMM) socket is joined to the stand-in's TCP port, so the SDK reaches the pad through
 * its own Bluetooth connection. Also starts the SDK's XML gateway and TMS stand-ins and points the
 * SDK at them. Use with {@code @Config(shadows = PinPadOverBluetooth.class)}.
 */
@Implements(BluetoothDevice.class)
public class PinPadOverBluetooth extends ShadowBluetoothDevice {
    public static final String NAME = "DBP0261";
    private static volatile int pinPadPort;

    public final PinPadStandIn pinPad;
    public final GatewayStandIn gateway;
    public final TmsStandIn tms;

    /** Robolectric makes its shadows with this constructor. */
    public PinPadOverBluetooth() {
        pinPad = null;
        gateway = null;
        tms = null;
    }

    private PinPadOverBluetooth(PinPadStandIn pinPad, GatewayStandIn gateway, TmsStandIn tms) {
        this.pinPad = pinPad;
        this.gateway = gateway;
        this.tms = tms;
    }

    /** Starts the stand-ins and pairs the PIN pad with this phone. */
    public static PinPadOverBluetooth pair() throws Exception {
        PinPadStandIn pinPad = new PinPadStandIn();
        GatewayStandIn gateway = new GatewayStandIn();
        TmsStandIn tms = new TmsStandIn(gateway.getUrl());
        pinPadPort = pinPad.getPort();
        System.setProperty("emv.terminal.gatewayUrl", gateway.getUrl());
        System.setProperty("emv.terminal.tmsUrl", tms.getUrl());
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName(NAME);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        return new PinPadOverBluetooth(pinPad, gateway, tms);
    }

    /** The PIN pad's gateway keeps its approvals in merchant1's records on the app's gateway. */
    public void keepRecordsIn(com.EvbeVan.iProcess.stubs.gateway.GatewayServer appGateway) {
        gateway.recordApprovalsIn(approval -> appGateway.recordTerminalTransaction("merchant1", approval[0],
                approval[1], new java.math.BigDecimal(approval[2]).movePointLeft(2),
                new java.math.BigDecimal(approval[6]).movePointLeft(2), approval[3], approval[4], approval[5]));
    }

    public void unpair() throws IOException {
        System.clearProperty("emv.terminal.gatewayUrl");
        System.clearProperty("emv.terminal.tmsUrl");
        tms.stop();
        gateway.stop();
        pinPad.close();
    }

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        // A new socket for every link, as the device gives (Robolectric's shadow keeps one).
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket serial = Shadow.extract(socket);
        Socket pad = new Socket("127.0.0.1", pinPadPort);
        pump(serial.getOutputStreamSink(), pad.getOutputStream());
        pump(pad.getInputStream(), serial.getInputStreamFeeder());
        return socket;
    }

    private static void pump(InputStream from, OutputStream to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.write(buffer, 0, n);
                    to.flush();
                }
            } catch (IOException closed) {
                // the app or the pad closed the link
            }
            try {
                to.close(); // and the other end sees it closed
            } catch (IOException closed) {
                // already closed
            }
        }, "pin-pad-bluetooth");
        thread.setDaemon(true);
        thread.start();
    }
}
