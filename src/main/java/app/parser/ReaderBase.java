package app.parser;

import android.content.Context;

/**
 * Base of the swipe readers. A reader keeps its state in the fields below and reports every
 * change to its callback; ReaderManager opens one by type.
 */
public abstract class ReaderBase {

	/**
	 * ENTERPRISE is the headset-jack reader, UNIMAG the UniMag reader.
	 */
	public enum ReaderType {
		ENTERPRISE,
		UNIMAG
	}

	/**
	 * Why a reader stopped waiting for a card.
	 */
	public enum UnreadyReason {
		CANCELED,
		TIMED_OUT,
		DISCONNECTED
	}

	protected Context context;
	protected ReaderManager.Callback callback;
	protected ReaderType readerType;
	protected String statusMessage;
	protected boolean connected;
	protected boolean ready;
	protected boolean swipePrompt;

	public abstract void initialize(Context context);

	public abstract boolean startSwipe();

	public abstract void cancelSwipe();

	public abstract void stop();

	void setCallback(ReaderManager.Callback callback) {
		this.callback = callback;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public String getDefaultMessage() {
		return getStatusMessage();
	}

	public ReaderType getReaderType() {
		return readerType;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isActivated() {
		return connected;
	}

	/**
	 * Arms the reader for the next card.
	 */
	public void requestSwipe() {
		startSwipe();
	}

	public void shutdown() {
		stop();
	}
}
