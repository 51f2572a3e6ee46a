package emv.terminal;

import java.util.ArrayList;

/**
 * Common fields and methods used by the connection classes.
 */
abstract class Connection
{
    /**
     * Listener to call when the connector connects to or disconnects from the PIN Pad.
     */
    protected final ProgressListener2 callback;

    /**
     * Used to store the data received from the PIN Pad.
     */
    protected final InputQueue buffer = new InputQueue();

    /**
     * Stores the provided listener.
     *
     * @param callback Listener on which to call setEnabled.
     */
    Connection(ProgressListener2 callback) { this.callback = callback; }

    /**
     * Opens the connection. Does nothing by default.
     *
     * @throws ErrorCodeException If the connection cannot be opened.
     */
    void connect() throws ErrorCodeException
    {
    }

    /**
     * Sends the specified bytes to the PIN Pad.
     *
     * @param dataToSend Bytes to send
     * @throws InvalidInputException If the connection to the device is lost.
     */
    abstract void write(byte[] dataToSend) throws InvalidInputException;

    /**
     * Returns true if the connector has successfully made the connection.
     *
     * @return True if the connector connected successfully and is not in the process of closing; false otherwise.
     */
    abstract boolean isConnected();

    /**
     * @return A list containing the bytes read from the connection.
     * @throws InvalidInputException If the connection is not connected.
     */
    abstract ArrayList<Integer> readBytes() throws InvalidInputException;

    /**
     * Closes the connection.
     */
    abstract void close();

    /**
     * Add new bytes to the queue, then call <code>notifyAll()</code> to wake up a blocked <code>read</code>.
     */
    class InputQueue
    {
        /**
         * Buffer to hold the bytes that have been added.
         */
        private ArrayList<Integer> bytes = new ArrayList<>();
        /**
         * The number of bytes currently held in the buffer.
         */
        private int count;

        /**
         * A flag to indicate if the buffer was closed.
         */
        private boolean closed;

        /**
         * Empties the underlying buffer and returns the bytes in a ArrayList.
         * Blocks while connected and no bytes are available.
         *
         * @return The bytes currently stored in the buffer, or null if there are none.
         * @throws InvalidInputException If the connection is not connected.
         */
        synchronized ArrayList<Integer> take() throws InvalidInputException
        {
            closed = false;
            // Waits only while connected with no bytes. A signal or spurious wakeup just
            // re-checks, so a close is noticed through isConnected.
            while (isConnected() && !closed && count == 0)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                }
            }
            // Disconnection takes priority: this throws even when bytes are buffered, and those
            // bytes stay in the queue.
            if (!isConnected())
            {
                throw new InvalidInputException();
            }
            if (count > 0)
            {
                // The caller gets a shallow copy. The queue is emptied under the same lock, so no
                // byte is returned twice.
                ArrayList<Integer> returnValues = (ArrayList<Integer>) bytes.clone();
                bytes.clear();
                count = 0;
                return returnValues;
            }
            return null;
        }

        /**
         * Copies all the data from the specified array into this buffer.
         * Should only be used by the input data, assumed to be unsigned.
         *
         * @param sourceValues  Bytes copied into the buffer.
         * @param length Number of bytes to copy.
         */
        synchronized void append(byte[] sourceValues, int length)
        {
            // Only the first length entries are read. Each is masked to 0..255, so (byte) 0xF0
            // becomes 240.
            count += length;
            for (int i = 0; i < length; i++)
            {
                bytes.add(sourceValues[i] & 0xFF);
            }
            notifyAll();
        }

        /**
         * Adds the value to the end of the queue.
         *
         * @param theChar Value to add.
         */
        synchronized void add(int theChar)
        {
            // Stored as given, without masking.
            count++;
            bytes.add(theChar);
            notifyAll();
        }

        /**
         * Single notify that does not actually change the underlying value of anything.
         */
        synchronized void signal()
        {
            // Wakes every waiter so each re-checks isConnected.
            notifyAll();
        }

        /**
         * Marks the queue closed and wakes a blocked take, which then returns the bytes held or
         * null.
         */
        synchronized void close()
        {
            closed = true;
            notifyAll();
        }

        /**
         * Drops every byte held.
         */
        synchronized void clear()
        {
            bytes.clear();
            count = 0;
        }

        /**
         * Empties the buffer without blocking.
         *
         * @return The bytes held, or null if there are none.
         */
        synchronized ArrayList<Integer> readAll()
        {
            if (count == 0)
            {
                return null;
            }
            ArrayList<Integer> returnValues = new ArrayList<>(bytes);
            bytes.clear();
            count = 0;
            return returnValues;
        }
    }
}
