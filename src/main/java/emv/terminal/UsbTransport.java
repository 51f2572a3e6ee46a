/*
 * Runs a `Connection` over an Android USB device using bulk endpoints. The constructor either
 * connects at once or asks the user for permission and connects from the permission broadcast.
 * `connectDevice` opens the device on a background thread, claims interfaces, picks bulk IN and
 * OUT endpoints and starts a reader thread whose `pollResponses` loop appends incoming data to the
 * inherited `buffer` until `running` is cleared or a transfer fails. `write` sends in 64-byte bulk
 * transfers on the caller's thread, `readBytes` drains `buffer`, and `close` releases everything
 * so `isConnected` turns false.
 */
package emv.terminal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import java.nio.ByteBuffer;
import java.util.ArrayList;

class UsbTransport extends Connection {

    /**
     * `device`, `connection` and both endpoints are set on the connect thread and cleared by
     * `close`; `isConnected` needs all of `connection`, `inEndpoint` and `outEndpoint` non-null.
     */
    private UsbDevice device;
    private UsbManager usbManager;
    private UsbDeviceConnection connection;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private Context context;
    protected UsbRequest request;
    /**
     * Loop flag for the reader thread; volatile so that `close`, called from another thread, stops
     * the loop.
     */
    private volatile boolean running;


    /**
     * If `getSystemService` yields no `UsbManager`, construction fails with `connectionFailed`.
     * When permission is not yet held, the constructor returns before any connection exists and
     * the result is reported later through `callback.setEnabled`.
     */
    UsbTransport(UsbDevice device_, Context context_, ProgressListener2 callback_) throws ErrorCodeException {
        super(callback_);

        usbManager = (UsbManager) context_.getSystemService(Context.USB_SERVICE);
        context = context_;
        if (usbManager == null) {
            throw new ErrorCodeException(PinPadError.connectionFailed);
        }

        //Request permission
        IntentFilter usbFilter = new IntentFilter("com.creditcall.cem.USB_PERMISSION");

        if (usbManager.hasPermission(device_)) {
            connectDevice(device_);
        } else {
            //Register permission handler
            BroadcastReceiver usbReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.creditcall.cem.USB_PERMISSION".equals(action)) {
                        synchronized (this) {
                            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                if (device != null) {
                                    connectDevice(device);
                                } else {
                                    if (callback != null) {
                                        callback.setEnabled(false);
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.setEnabled(false);
                                }
                            }

                            context_.unregisterReceiver(this);
                        }
                    }
                }
            };

            //Register the receiver
            context.registerReceiver(usbReceiver, usbFilter);
            usbManager.requestPermission(device_, PendingIntent.getBroadcast(context_, 0, new Intent("com.creditcall.cem.USB_PERMISSION"), 0));
        }
    }

    /**
     * Returns at once; opening and endpoint discovery happen on a new thread, so callers learn the
     * outcome through `callback.setEnabled`, not a return value.
     */
    private void connectDevice(final UsbDevice usbDevice) {
        device = usbDevice;
        Thread connectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (usbManager != null) {
                        connection = usbManager.openDevice(device);

                        int interfaceCount = (connection != null) ? device.getInterfaceCount() : 0;
                        for (int i = 0; i < interfaceCount; i++) {

                            UsbInterface usbifc = device.getInterface(i);
                            // If an interface cannot be claimed, `close()` may return early
                            // because endpoints are not yet set, so the connection is also closed
                            // and nulled directly, leaving `isConnected` false.
                            if (!connection.claimInterface(usbifc, true)) {
                                close();
                                if (connection != null) {
                                    connection.close();
                                    connection = null;
                                }
                                break;
                            } else {
                                // Only interfaces with more than one endpoint are scanned; if
                                // several interfaces have bulk endpoints, the last one found in
                                // each direction wins.
                                if (usbifc.getEndpointCount() > 1) {
                                    for (int j = 0; j < usbifc.getEndpointCount(); j++) {
                                        UsbEndpoint ep = usbifc.getEndpoint(j);

                                        // look for the bulk endpoint
                                        if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                                            if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                                                inEndpoint = ep;
                                            } else if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                                                outEndpoint = ep;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (isConnected()) {
                        //Spawn a receive thread
                        running = true;
                        // The request must be bound to `inEndpoint` before `pollResponses` queues
                        // reads on it, and it is closed only after that loop ends.
                        Thread readThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    request = new UsbRequest();
                                    request.initialize(connection, inEndpoint);
                                    pollResponses();
                                    request.close();
                                } catch (Exception e) {
                                    timber.log.Timber.wtf(e);
                                    throw e;
                                }
                            }
                        });
                        readThread.start();
                    }

                    if (callback != null) {
                        callback.setEnabled(isConnected());
                    }
                } catch (Exception e) {
                    timber.log.Timber.wtf(e);
                    throw e;
                }
            }
        });

        connectThread.start();
    }

    /**
     * Synchronized with `isConnected`, so a second call returns early once the fields are nulled.
     * Clearing `running` ends the reader loop at its next check; the reader's pending wait may
     * then fail and call `handleFailure`, which finds the transport already closed.
     */
    @Override
    synchronized void close() {
        if (!isConnected()) {
            return;
        }

        running = false;
        int interfaceCount = device.getInterfaceCount();
        for (int i = 0; i < interfaceCount; i++) {
            UsbInterface usbIfc = device.getInterface(i);
            connection.releaseInterface(usbIfc);
        }

        connection.close();
        device = null;
        connection = null;
        inEndpoint = null;
        outEndpoint = null;
        buffer.clear();
    }

    /**
     * Closes and resets the callback only while still connected, so a failure seen after a
     * deliberate `close` does not trigger `reset`.
     */
    private void handleFailure() {
        if (isConnected()) {
            close();
            if (callback != null) {
                callback.reset();
            }
        }
    }

    /**
     * Each pass queues a 512-byte read on `inEndpoint`, waits for it, and appends the received
     * bytes, counted by the buffer's position, to `buffer`. A failed queue, a failed wait or a
     * zero-length completion closes the transport and ends the loop.
     */
    private void pollResponses() {
        //Monitor the USB connection for comms
        while (running) {
            byte[] readBuf = new byte[512];
            ByteBuffer buf = ByteBuffer.wrap(readBuf);
            if (!request.queue(buf, 512)) {
                timber.log.Timber.w("Failed to queue USB request");
                handleFailure();
                break;
            } else {
                // Read into a local so a concurrent `close` nulling the field cannot cause a null
                // dereference between the check and `requestWait`.
                UsbDeviceConnection activeConnection = connection;
                if (activeConnection != null && activeConnection.requestWait() != null) {
                    int len = buf.position();
                    if (len != 0) {
                        buffer.append(readBuf, len);
                    } else {
                        timber.log.Timber.w("USB comms buffer should not be empty once USB Request received");
                        handleFailure();
                        break;
                    }
                } else {
                    timber.log.Timber.w("Failed to wait for USB request");
                    handleFailure();
                    break;
                }
            }
        }
    }

    /**
     * Silently does nothing when not connected, so callers get no error for a write to a closed
     * transport.
     */
    @Override
    void write(byte[] message) throws TransportException {
        if (isConnected()) {
            writeAll(message, 0, message.length);
        }
    }

    @Override
    ArrayList<Integer> readBytes() throws TransportException {
        return buffer.readAll();
    }

    /**
     * `size` acts as an end index from `offset`. Because `writeChunk` either sends everything it
     * is given or throws, one pass normally completes the write.
     */
    void writeAll(byte[] buf, int offset, int size) throws TransportException {
        if (isConnected()) {
            while (offset < size) {
                byte[] sendBuffer = new byte[size - offset];
                System.arraycopy(buf, offset, sendBuffer, 0, sendBuffer.length);
                offset += writeChunk(sendBuffer);
            }
        }
    }

    // Sends the data as bulk transfers of at most 64 bytes each
    int writeChunk(byte[] buf) throws TransportException {
        int sentLength = 0;
        while (sentLength < buf.length) {
            int sendLength = (buf.length - sentLength < 64) ? (buf.length - sentLength) : 64;
            byte[] sendBuffer = new byte[sendLength];

            System.arraycopy(buf, sentLength, sendBuffer, 0, sendBuffer.length);

            // A return of -1 means the transfer failed and is raised as `TransportException`; any
            // other count advances through the chunk, so 150 bytes go out as 64, 64 and 22.
            int sentOut = connection.bulkTransfer(outEndpoint, sendBuffer, sendBuffer.length, 0);
            if (sentOut != -1) {
                sentLength += sentOut;
            } else {
                throw new TransportException();
            }
        }
        return sentLength;
    }

    @Override
    synchronized boolean isConnected() {
        return (connection != null && inEndpoint != null && outEndpoint != null);
    }

}
