/*
 * Socket-based Connection that moves data through three worker threads. The writer drains
 * writeQueue to the socket's output stream. The reader puts chunks of up to 4096 bytes into
 * readQueue, and the dispatcher moves them into the inherited buffer that readBytes takes from. A
 * subclass must set socket before calling connect2. connect2 starts the writer, then the reader
 * and dispatcher, and blocks until the reader signals ready or close is called. I/O errors go
 * through onConnectionError. close wakes every waiting thread, using empty arrays as stop markers.
 */
package emv.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

abstract class SocketComms extends Connection {
	protected Socket socket;

	/**
	 * Both queues are unbounded, so write never blocks on a full queue.
	 */
	private LinkedBlockingQueue<byte[]> writeQueue = new LinkedBlockingQueue<>();
	private LinkedBlockingQueue<byte[]> readQueue = new LinkedBlockingQueue<>();
	private Thread readThread;
	private Thread writeThread;
	private Thread dispatchThread;

	/**
	 * Volatile so that all worker threads see a close at once; their loops test it through
	 * isConnected or directly.
	 */
	private volatile boolean closed;
	private final Object lock = new Object();

	/**
	 * Guarded by lock; the reader sets it on its first pass, and startThreads waits for it.
	 */
	private volatile boolean ready = false;

	/**
	 * Create a new SocketComms
	 */

	SocketComms(ProgressListener2 callback) {
		super(callback);
	}

	/**
	 * Start read dataTransfer thread
	 */

	private void startThreads() throws IOException {
		// Clearing drops chunks left over from an earlier connection before the new reader starts.
		readQueue.clear();
		dispatchThread = new Thread(new DataDispatcher());
		readThread = new Thread(new SocketReader(socket.getInputStream()));
		// Cleared before the reader starts, so that its signal is not lost.
		ready = false;
		dispatchThread.start();
		readThread.start();
		// The wait ends when the reader sets ready, or when close notifies after setting closed.
		// An interrupted wait is logged and the loop carries on.
		synchronized (lock) {
			while (!ready) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (closed) {
					break;
				}
			}
		}
	}

	private void startWriter() throws IOException {
		writeQueue.clear();
		writeThread = new Thread(new SocketWriter(socket.getOutputStream()));
		writeThread.start();
	}

	private void onConnectionError() {
		Thread.dumpStack();
		// Skipped once closed is set, so an error reported by a second thread after a close does
		// not reset the callback again.
		if (!closed) {
			close();
			if (callback != null) {
				callback.reset();
			}
		}
	}

	@Override
	void write(byte[] bytes) throws InvalidInputException {
		try {
			writeQueue.put(bytes);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new InvalidInputException();
		}
	}

	@Override
	boolean isConnected() {
		return (!closed && socket != null && socket.isConnected() && !socket.isClosed() &&
				!socket.isInputShutdown() && !socket.isOutputShutdown());
	}

	@Override
	ArrayList<Integer> readBytes() throws InvalidInputException {
		// The dispatcher thread fills this inherited buffer.
		return buffer.take();
	}

	@Override
	void close() {
		// closed is set first so the worker loops stop, and then the notify releases a
		// startThreads call that is still waiting for ready.
		closed = true;

		synchronized (lock) {
			lock.notifyAll();
		}
		try {
			if (socket != null) {
				try {
					if (!socket.isInputShutdown()) {
						socket.shutdownInput();
					}
					if (!socket.isOutputShutdown()) {
						socket.shutdownOutput();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				socket.close();
			}
			// an empty array wakes the worker threads so they can stop
			if (dispatchThread != null) {
				// The empty array is the dispatcher's stop marker. The writer wakes on its own
				// marker and then leaves because closed is set.
				readQueue.clear();
				readQueue.add(new byte[0]);
			}
			if (writeQueue != null) {
				writeQueue.clear();
				writeQueue.add(new byte[0]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		buffer.close();
	}

	protected void connect2() throws IOException {
		// closed must be reset before the threads start; otherwise isConnected is false and the
		// reader and writer loops exit at once.
		closed = false;
		startWriter();
		startThreads();
		// The callback is enabled only when the reader actually signalled and the socket still
		// counts as connected.
		if (ready) {
			callback.setEnabled(isConnected());
		} else {
			callback.setEnabled(false);
		}
	}

	private class SocketWriter implements Runnable {

		private final OutputStream output;

		SocketWriter(OutputStream out) {
			this.output = out;
		}

		public void run() {
			try {
				Thread.currentThread().setName("SocketComms - Writer");
				while (isConnected()) {
					try {
						byte[] request = writeQueue.take();
						// After a close, anything taken from the queue, including the stop marker,
						// is dropped rather than written.
						if (closed) {
							break;
						}
						output.write(request);
						output.flush();
					} catch (IOException e) {
						e.printStackTrace();
						onConnectionError();
					} catch (InterruptedException e) {
						e.printStackTrace();
						onConnectionError();
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				timber.log.Timber.wtf(e);
				throw e;
			}
		}
	}

	private class SocketReader implements Runnable {
		private final InputStream input;

		SocketReader(InputStream in) {
			this.input = in;
		}

		public void run() {
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				Thread.currentThread().setName("SocketComms - Reader");
				while (isConnected()) {
					try {
						// The ready signal is sent only on the first pass, because ready then
						// stays true.
						synchronized (lock) {
							if (!ready) {
								ready = true;
								lock.notifyAll();
							}
						}
						byte[] buffer = new byte[4096];
						int len;
						// -1 means the peer closed the stream. That is treated as an error, which
						// closes the connection and ends this loop.
						if ((len = input.read(buffer)) == -1) {
							onConnectionError();
						} else {
							// Only the len bytes actually read are copied, so a 10-byte read
							// queues a 10-byte array.
							readQueue.put(Arrays.copyOf(buffer, len));
						}
					} catch (IOException e) {
						e.printStackTrace();
						onConnectionError();
					} catch (InterruptedException e) {
						e.printStackTrace();
						onConnectionError();
					}
				}

				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				timber.log.Timber.wtf(e);
				throw e;
			}
		}
	}

	private class DataDispatcher implements Runnable {
		public void run() {
			try {
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				Thread.currentThread().setName("SocketComms - [ReadDataTransferThread]");
				byte[] data;
				// The loop does not check the connection state and runs until the empty stop
				// marker arrives; interrupts are logged and ignored.
				while (true) {
					try {
						data = readQueue.take();
						// an empty array signals shutdown
						if (data.length == 0) {
							break;
						}
						buffer.append(data, data.length);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				timber.log.Timber.wtf(e);
				throw e;
			}
		}
	}
}
