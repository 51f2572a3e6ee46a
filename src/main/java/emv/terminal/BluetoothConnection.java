package emv.terminal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

/**
 * Establishes a Bluetooth connection that the terminal is listening on and sends requests to that connection.
 * The serial connection is maintained by secondary threads which buffer any data received from the terminal.
 * The thread that creates this Connector object can wait on data to be received via calls to the {@link #readBytes()} method.
 */
class BluetoothConnection extends Connection
{
    /**
     * The maximum number of attempts to reconnect to the Bluetooth socket.
     */
    private static int maxConnectAttempts = 5;
    /**
     * The total time to wait between socket connect attempts.
     * Note: This is multiplied by the number of previous attempts to get the total time to wait between this attempt and the last.
     */
    private static int retryDelayMillis = 500;

    /**
     * Shared by the connector and the reader thread. Once set, isConnected reports false and the
     * reader loop stops. Only the insecure fallback sets it back to false before its own attempts.
     */
    private volatile boolean closed;
    private final BluetoothAdapter adapter;

    /**
     * The streams that have been created using the Bluetooth socket.
     */
    private volatile SocketStreams streams;

    /**
     * A flag that indicates that the insecure connection method has already been attempted.
     */
    private boolean insecureFallback = false;

    /**
     * Built in the constructor. Its own constructor already starts the connect thread, so the
     * connection may still be opening when this constructor returns.
     */
    private SocketConnector connector;

    /**
     * Creates a BluetoothConnection for a previously paired device with the specified <code>deviceName</code>
     *
     * @param deviceName The deviceName setup and paired via Bluetooth settings.
     * @throws ErrorCodeException If any of the following issues occur:
     *                            <ul>
     *                            <li>Bluetooth adapter is not found</li>
     *                            <li>Bluetooth adapter is not enabled</li>
     *                            <li>Bluetooth bond not found.</li>
     *                            </ul>
     */
    BluetoothConnection(String deviceName, ProgressListener2 progressListener2) throws ErrorCodeException
    {
        super(progressListener2);
        try
        {
            Thread.sleep(1000);
        }
        catch (InterruptedException e) { }
        // Null here means the device has no Bluetooth adapter.
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
        {
            throw new ErrorCodeException(PinPadError.bluetoothNotSupported);
        }
        if (!adapter.isEnabled())
        {
            throw new ErrorCodeException(PinPadError.bluetoothNotEnabled);
        }
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        boolean bondedDeviceFound = false;

        // If there are paired devices
        if (pairedDevices.size() > 0)
        {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevices)
            {
                // The name must match exactly, case included. The first bonded device with that
                // name is used and any later ones are ignored.
                if (device.getName().equals(deviceName))
                {
                    bondedDeviceFound = true;

                    this.connector = (DeviceIdentifiers.isMiuraModel(deviceName)) ? new SocketConnector(device) : new SocketConnector(device);
                    break;
                }
            }
        }

        // Also reached when there are no bonded devices at all.
        if (!bondedDeviceFound)
        {
            throw new ErrorCodeException(PinPadError.deviceNotPaired);
        }
    }

    /**
     * Sends the specified bytes to the PIN Pad.
     *
     * @param dataToSend Bytes to send
     * @throws InvalidInputException If the connection to the device is lost.
     */
    @Override
    void write(byte[] dataToSend) throws InvalidInputException
    {
        // Checked first, so a write made before the connect thread finishes, or after close, fails
        // instead of touching null streams.
        if (!isConnected()) throw new InvalidInputException();
        this.streams.writeAll(dataToSend);
    }

    /**
     * Returns true if the connector connected successfully and is not in the process of closing.
     *
     * @return True if the connector connected successfully and is not in the process of closing; false otherwise.
     */
    @Override boolean isConnected()
    {
        // Streams are assigned only after a socket connects, so this stays false while connect
        // attempts are still retrying.
        return !closed && this.streams != null;
    }

    /**
     * Returns a list of bytes available from the Bluetooth socket.
     * If there are no bytes currently available to read, this method blocks until it can read some.
     *
     * @return A list containing the bytes read from the connection.
     * @throws InvalidInputException If the connection is not connected.
     */
    @Override ArrayList<Integer> readBytes() throws InvalidInputException
    {
        // Throws at once if not yet connected, rather than waiting for the connection to open.
        return buffer.take();
    }

    /**
     * Closes both the connector and socket if it is connected.
     */
    @Override
    void close()
    {
        // Order matters: closeQuietly sets closed first, so the reader's handleDisconnect returns
        // early and the listener is not reset for a deliberate close. The signal below then makes
        // a blocked take see the closed state and throw.
        connector.closeQuietly();
        if (streams != null) streams.closeSocket();
        // Break any blocked calls.
        buffer.signal();
    }

    /**
     * Tries to connect to device with bluetooth name = deviceName
     */
    class SocketConnector implements Runnable
    {
        /**
         * Each instance holds one socket and starts its connect thread from the constructor.
         */
        private BluetoothSocket socket;
        private BluetoothDevice device;

        SocketConnector(BluetoothDevice device) throws ErrorCodeException
        {
            this.device = device;
            // The socket must exist before the thread starts, because run calls connect on it
            // straight away.
            createSocket();
            (new Thread(this)).start();
        }

        private void createSocket () throws ErrorCodeException
        {
            try
            {
                // This UUID is the standard Serial Port Profile service ID.
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            }
            catch (IOException e)
            {
                // if we already tried this
                if (insecureFallback)
                {
                    // The insecure socket was already tried, so there is nothing left to fall back
                    // to.
                    throw new ErrorCodeException(PinPadError.connectionFailed);
                }
                // try different method
                createInsecureSocket();
            }
        }

        private void createInsecureSocket () throws ErrorCodeException
        {
            try
            {
                // Set before the reflective call, so even a failed insecure attempt prevents a
                // second fallback.
                insecureFallback = true;
                // Looks up the insecure RFCOMM factory by reflection and uses channel 1. Any
                // failure, including a missing method, becomes connectionFailed.
                Method m = device.getClass().getMethod("createInsecureRfcommSocket", int.class);
                socket = (BluetoothSocket) m.invoke(device, 1);
            }
            catch (Exception e)
            {
                throw new ErrorCodeException(PinPadError.connectionFailed);
            }
        }


        /**
         * Swaps in an insecure socket and repeats run on the current thread, so a second full
         * round of attempts runs there.
         */
        private void retryConnect() throws ErrorCodeException
        {
            createInsecureSocket();
            closed = false;
            (new Thread(this)).run();
            // do this on this thread, exceptions get caught
        }

        /**
         * Closes the socket.
         */
        private void closeQuietly()
        {
            // Sets the shared closed flag as well, so isConnected turns false even when no streams
            // exist.
            closed = true;
            try
            {
                socket.close();
            }
            catch (IOException ignored) { }
        }

        /**
         * Responsible for opening a socket to the PIN Pad and attempting to connect to it.
         * Creates a new SocketStreams instance with the socket if connected successfully.
         * This method is executed by all paths to account for secure fallback failure.
         */
        @Override
        public void run()
        {
            try
            {
                // A discovery in progress slows RFCOMM connects, so it is cancelled before
                // connecting.
                adapter.cancelDiscovery();
                boolean connected = false;
                int attempt = 0;
                // Makes at most maxConnectAttempts connects. With 5 attempts and 500 ms, the waits
                // are 500, 1000, 1500 and 2000 ms, 5 seconds in all, and no wait follows the last
                // failure.
                while (!connected && attempt < maxConnectAttempts)
                {
                    try
                    {
                        socket.connect();
                        connected = true;
                    }
                    catch (IOException e)
                    {
                        attempt++;
                        if (attempt < maxConnectAttempts)
                        {
                            try
                            {
                                int waitTime = retryDelayMillis * attempt;
                                timber.log.Timber.i("Bluetooth socket connection failed. Waiting " + waitTime + "ms before re-attempting connection.");
                                Thread.sleep(waitTime);
                            }
                            catch (InterruptedException ignored) { }
                        }

                    }
                }
                if (!connected)
                {
                    // Clean up the current socket
                    closeQuietly();

                    // Only the secure socket gets a fallback. After an insecure round fails,
                    // execution falls through with closed already true, so the callback below
                    // reports not connected.
                    if (!insecureFallback)
                    {
                        // try different method
                        try
                        {
                            // Runs synchronously. The nested run reports its own result to the
                            // callback, so this thread just returns afterwards.
                            retryConnect();
                        }
                        // Any errors will be caught below
                        catch (ErrorCodeException e)
                        {
                            // The insecure socket could not be created. Closed is already true, so
                            // this reports not connected.
                            if (callback != null) callback.setEnabled(isConnected());
                        }
                        // return to finish this thread
                        return;
                    }
                }
                else
                {
                    // attempt counts failures, so the successful attempt is attempt + 1; for
                    // example, two failures then a success logs 3.
                    timber.log.Timber.i("Bluetooth socket connected on attempt " + (attempt + 1));
                }

                try
                {
                    // Assigned only here, and this assignment is what makes isConnected true.
                    streams = new SocketStreams(socket);
                }
                catch (IOException e)
                {
                    closeQuietly();
                }
                // Called once per run, with the final state.
                if (callback != null) callback.setEnabled(isConnected());
            }
            catch (Exception e)
            {
                // Logged and rethrown, so the thread still ends with the exception.
                timber.log.Timber.wtf(e);
                throw e;
            }
        }
    }

    /**
     * Utility class to handle reading from and writing to the {@link android.bluetooth.BluetoothSocket}.
     * Spawns a new thread to read data from the socket and can be used to write data to the socket on the main thread.
     */
    private class SocketStreams implements Runnable
    {
        /**
         * One reader thread per instance feeds every received byte into the shared buffer.
         */
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        /**
         * Maximum amount of data (in bytes) to write to the output stream in one attempt.
         */
        private static final int SOCKET_WRITE_LIMIT = 32768;

        /**
         * Initializes the input and output streams for the socket.
         *
         * @param socket The BluetoothSocket to access.
         * @throws IOException If either of the SocketStream getters fails.
         */
        SocketStreams(BluetoothSocket socket) throws IOException
        {
            // Both streams are fetched before the reader thread starts. If either getter throws,
            // no thread starts and the connector closes its socket.
            this.socket = socket;
            this.inputStream = socket.getInputStream();
            this.outputStream = socket.getOutputStream();

            // Start the thread to manage the socket data
            (new Thread(this)).start();
        }

        /**
         * Handles the specific case of socket disconnection. Closes the socket and signals the buffer.
         * If registered, calls {@link ProgressListener2#reset()}
         */
        private void handleDisconnect()
        {
            // Skipped when already closed, so a deliberate close or a repeated failure does not
            // reset the listener again.
            if (closed) return;
            closeSocket();
            // Stop anything trying to read from the socket
            buffer.signal();
            if (callback != null) callback.reset();
        }

        /**
         * Closes the socket.
         */
        void closeSocket()
        {
            // Same closed flag the connector uses. It is set before closing so the reader loop
            // exits.
            closed = true;
            try
            {
                socket.close();
            }
            catch (IOException ignored) { }
        }

        /**
         * Write all the bytes to the output stream
         * @param bytes Data to write
         * @throws InvalidInputException If the data was unable to be written
         */
        void writeAll(byte[] bytes) throws InvalidInputException
        {
            // An empty array writes nothing and does not flush.
            writeChunked(bytes, 0, bytes.length);
        }

        /**
         * Break the specified byte array into chunks as large as the specified threshold and writes them one at a time to the open connection.
         *
         * @param buffer     Need to split and write.
         * @param startIndex Index of the array at which writing starts.
         * @param length     Number of bytes to write.
         * @throws InvalidInputException If an IO exception occurs when writing to the connection.
         */
        void writeChunked(byte[] buffer, int startIndex, int length) throws InvalidInputException
        {
            // end holds a byte count, not an index. For example, 70000 bytes go out as 32768,
            // 32768 and 4464.
            for (int i = 0; i < length; i += SOCKET_WRITE_LIMIT)
            {
                int end = i + SOCKET_WRITE_LIMIT;
                if (end > length)
                {
                    end = length - i;
                }
                else end = SOCKET_WRITE_LIMIT;
                try
                {
                    this.outputStream.write(buffer, startIndex + i, end);
                    this.outputStream.flush();
                }
                catch (IOException e)
                {
                    // Chunks already written stay sent, and the rest is not attempted.
                    throw new InvalidInputException();
                }
            }
        }

        @Override
        public void run()
        {
            try
            {
                // Keep listening to the InputStream until the connection is closed
                while (!closed)
                {
                    try
                    {
                        // append bytes to the main input buffer
                        int readByte;
                        // Blocking one-byte read. Each byte is queued separately and wakes any
                        // waiting take.
                        readByte = inputStream.read();
                        // -1 means the remote end closed the stream.
                        if (readByte != -1) buffer.add(readByte);
                        else
                        {
                            handleDisconnect();
                        }
                    }
                    catch (IOException e)
                    {
                        // Also raised when close() closes the socket from another thread.
                        // handleDisconnect then returns because closed is already set.
                        timber.log.Timber.w(e, "Socket closed");
                        handleDisconnect();
                    }
                }
            }
            catch (Exception e)
            {
                timber.log.Timber.wtf(e);
                throw e;
            }
        }
    }
}
