package cardswipe.reader;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the swipe reader library's socket helper: an RFCOMM socket to the service
 * record, secure or not.
 */
public final class RfcommSocketFactory {
    private RfcommSocketFactory() {
    }

    public static BluetoothSocket createSocket(BluetoothDevice device, UUID uuid, boolean secure) throws IOException {
        return secure ? device.createRfcommSocketToServiceRecord(uuid)
                : device.createInsecureRfcommSocketToServiceRecord(uuid);
    }
}
