package app.parser;

import android.content.Context;

/**
 * Opens the reader of a type and holds the callback through which every reader reports.
 */
public final class ReaderManager {

	public interface Callback {
		void onConnected(ReaderBase reader);

		void onDisconnected(ReaderBase reader);

		void onReady(ReaderBase reader);

		void onDetached(ReaderBase reader);

		void onSwipePrompt(ReaderBase reader);

		void onResponse(ReaderBase reader, ResponseItem item);

		void onCardRead(CardInfo card, ReaderBase reader);
	}

	private ReaderManager() {
	}

	/**
	 * The callback is set and the type stamped before initialize, so the reader's first report
	 * already carries both.
	 */
	public static ReaderBase open(ReaderBase.ReaderType type, Context context, Callback callback) {
		ReaderBase reader;
		if (type == ReaderBase.ReaderType.UNIMAG) {
			reader = new UnimagCardReader();
		} else {
			reader = new HeadsetCardReader();
		}
		reader.setCallback(callback);
		reader.readerType = type;
		reader.initialize(context);
		return reader;
	}
}
