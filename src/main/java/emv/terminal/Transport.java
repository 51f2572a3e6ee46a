/*
 * Runs a request-response channel over a Connection, using one writer thread and one reader
 * thread. Senders put bytes on writeQueue, which the writer drains to the channel. The reader
 * collects incoming bytes, cuts whole messages with extractMessage and classifies them with
 * parseResponse. A Response goes to a thread blocked in sendSynchronous through the shared lock
 * and response field; other messages go to onUnsolicited. startReader and startWriter must both
 * run before sending, or queued data is never written and no reply wakes the sender.
 */
package emv.terminal;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;


/*
 * Synchronous communication interface.
 * Add any packing, framing, CRC or ACCK methods by using
 * extractMessage, parseMessage and onUnsolicited methods.
 */
abstract class Transport{
    private BlockingQueue<byte[]> writeQueue;
    private ArrayList<Integer> response;
    private Thread writeThread;
    private Thread readThread;

    /**
     * Set by the sender under lock and cleared by the reader when a reply arrives; volatile
     * because the reader checks it before taking the lock.
     */
    protected volatile boolean awaitingResponse;
    private final Object lock = new Object();

    private int timeout;
    private Connection channel;

    Transport(Connection channel){
        this.channel = channel;
        response = new ArrayList<>();
        writeQueue = new LinkedBlockingQueue<>();
    }

    void startReader(){
        readThread = new Thread(new ReadThread());
        readThread.start();
    }

    void startWriter(){
        writeThread = new Thread(new WriteThread());
        writeThread.start();
    }

    /*
     * Extracts a complete message including framing/packing/etc so it can be passed onto parseResponse with metadata.
     */
    abstract ArrayList<Integer> extractMessage(ArrayList<Integer> data);

    /*
     * Fetches data and metadata to instruct response interpretation and processing.
     */
    abstract ResponseMessage parseResponse(ArrayList<Integer> response);

    /*
     * Used to prioritise errors.
     */
    abstract PinPadError getError(ArrayList<Integer> data);

    /*
     * onUnsolicited is called when the transport layer needs to process unsolicited messages.
     */
    abstract void onUnsolicited(ArrayList<Integer> data);

    /*
     Sends a message and waits for the response for a certain amount of time, sending it up to three times.
     */
    IndexedGroups sendSynchronous(byte[] data, int timeoutMillis){
        try {
            synchronized (lock) {
                response.clear();

                if (isConnected()) {
                    awaitingResponse = true;
                    timeout = timeoutMillis;

                    int attempt = 0;
                    // Each pass queues the data again and waits up to timeout ms, so at most three
                    // copies are sent. The loop stops early once the reader clears
                    // awaitingResponse. A timeout of 0 makes wait block until notified, and a
                    // wake-up without a reply, including one from close, counts as an attempt.
                    while (awaitingResponse && attempt < 3 && isConnected()) {
                        ErrorLogger.debug("Host attempt %d: Sending Sync: %s", attempt, "");
                        writeQueue.put(data);
                        // wait releases the lock, so the reader can enter its synchronized block
                        // and store the reply.
                        lock.wait(timeout);
                        attempt++;
                    }
                    awaitingResponse = false;
                }
            }
        } catch (InterruptedException e) {
            ErrorLogger.exception(e);
            awaitingResponse = false;
        }

        // After three misses, response is still the list cleared above, and getError turns it into
        // the returned error.
        if (isConnected()) {
            PinPadError error = getError(response);
            return new IndexedGroups(response, error);
        }

        // A dropped connection returns no data, with connectionFailed.
        return new IndexedGroups(null, PinPadError.connectionFailed);
    }

    /*
     * Send message that doesn't wait for the response.
     */
    void sendAsync(byte[] data){
        ErrorLogger.debug("Host: Sending Async: %s", "");
        try {
            // The queue is unbounded, so put does not wait for space.
            writeQueue.put(data);
        } catch (InterruptedException e) {
            ErrorLogger.exception(e);
        }
    }

    boolean isConnected(){
        return channel != null && channel.isConnected();
    }

    /*
     * Close connection.
     */
    void close(){
        ErrorLogger.debug("close");
        if (writeThread != null){
            writeThread.interrupt();
        }
        if (readThread != null){
            readThread.interrupt();
        }

        synchronized (lock) {
            // Wakes a sender blocked in sendSynchronous so it stops waiting out its timeout.
            lock.notifyAll();
        }
        
        if (channel!=null) channel.close();
    }

    class WriteThread implements Runnable {
        @Override
        public void run() {
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Thread.currentThread().setName("Transport - [SynchronousWriteThread]");

                ErrorLogger.debug("Running Write Thread");
                while (isConnected()) {
                    try {
                        // take blocks until data is queued; the interrupt from close ends the loop
                        // through the InterruptedException below.
                        byte[] data = writeQueue.take();
                        channel.write(data);
                    } catch (InvalidInputException e) {
                        ErrorLogger.exception(e);
                    }
                }
                ErrorLogger.debug("Synchronous Write Thread exiting.");
            } catch (InterruptedException e) {
                ErrorLogger.exception(e);
            } catch (Exception e) {
                ErrorLogger.fatal(e);
                throw e;
            }

            ErrorLogger.debug("Exiting Transport Write");
        }
    }

    class ReadThread implements Runnable{
        @Override
        public void run() {
            try {
                ErrorLogger.debug("Running Read Thread");
                // Holds the bytes left after the last complete message, so a message split across
                // reads is joined.
                ArrayList<Integer> buffer = new ArrayList<>();

                while (isConnected()) {
                    ArrayList<Integer> data;
                    try {
                        data = channel.readBytes();
                    } catch (InvalidInputException e) {
                        ErrorLogger.error(e, "Port Exception");
                        continue;
                    }

                    // Null or empty reads are logged, and the loop reads again while connected.
                    if (data == null) {
                        ErrorLogger.debug("Read Failed");
                    } else if (data.size() == 0) {
                        ErrorLogger.debug("Read Failed");
                    } else {
                        // Append new data to earlier left over data.
                        buffer.addAll(data);

                        while (buffer.size() > 0 && isConnected()) {
                            // extractMessage must return the message at the front of buffer,
                            // because its size is how many leading values are removed. With 10
                            // buffered values and a 6-value message, the last 4 stay for the next
                            // pass.
                            ArrayList<Integer> responseData = extractMessage(buffer);

                            if (responseData != null && responseData.size() != 0) {
                                ResponseMessage response = parseResponse(responseData);
                                buffer = new ArrayList<>(buffer.subList(responseData.size(), buffer.size()));
                                if (response.getType() != ResponseMessage.ResponseType.Discard) {
                                    // A Response goes to the sender only when one is waiting;
                                    // otherwise it goes to onUnsolicited, like any other type that
                                    // is not discarded.
                                    if (awaitingResponse && response.getType() == ResponseMessage.ResponseType.Response) {
                                        synchronized (lock) {
                                            Transport.this.response = response.getData();
                                            awaitingResponse = false;
                                            // At most one sender can be waiting, because
                                            // sendSynchronous holds the lock for its whole
                                            // exchange except while in wait, so notify is enough.
                                            lock.notify();
                                        }
                                    } else {
                                        onUnsolicited(response.getData());
                                    }
                                }
                            } else {
                                // No complete message yet, so the rest is kept and the loop reads
                                // more.
                                break;
                            }
                        }
                    }

                }
                ErrorLogger.debug("Read Thread exiting.");
            } catch (Exception e) {
                ErrorLogger.fatal(e);
                throw e;
            }
        }
    }
}
