package app.card.parser;

import android.content.Context;

import app.parser.CardInfo;
import app.parser.ReaderBase;
import app.parser.ReaderManager;
import app.parser.ResponseItem;

/**
 * Opens the reader of one type and turns its callback reports into Listener events: a physical
 * detach is a disconnect, a logical one a deactivation, and a cancelled, timed-out or lost swipe
 * makes the reader unready.
 */
public class ReaderController implements ReaderManager.Callback {

	public interface Listener {
		void onCardSwiped(CardInfo info, ReaderBase device);

		void onDeviceConnected(ReaderBase device);

		void onDeviceDisconnected(ReaderBase device);

		void onDeviceReady(ReaderBase device);

		void onDeviceUnready(ReaderBase device, ReaderBase.UnreadyReason reason);

		void onDeviceEvent(ReaderBase device);

		void onDeviceDeactivated(ReaderBase device);
	}

	private final Listener listener;
	private final ReaderBase device;

	public ReaderController(Listener listener, Context context, ReaderBase.ReaderType type) {
		this.listener = listener;
		this.device = ReaderManager.open(type, context, this);
	}

	public ReaderBase getDevice() {
		return device;
	}

	@Override
	public void onConnected(ReaderBase reader) {
		listener.onDeviceConnected(reader);
	}

	@Override
	public void onDisconnected(ReaderBase reader) {
		listener.onDeviceDeactivated(reader);
	}

	/**
	 * A reader that is ready but not yet active (a reader just plugged in) is started here; the
	 * listener hears of it once it connects.
	 */
	@Override
	public void onReady(ReaderBase reader) {
		if (!reader.isActivated()) {
			reader.startSwipe();
		} else {
			listener.onDeviceReady(reader);
		}
	}

	@Override
	public void onDetached(ReaderBase reader) {
		listener.onDeviceDisconnected(reader);
	}

	@Override
	public void onSwipePrompt(ReaderBase reader) {
		listener.onDeviceEvent(reader);
	}

	@Override
	public void onResponse(ReaderBase reader, ResponseItem item) {
		if (item == ResponseItem.CANCELED) {
			listener.onDeviceUnready(reader, ReaderBase.UnreadyReason.CANCELED);
		} else if (item == ResponseItem.TIMED_OUT) {
			listener.onDeviceUnready(reader, ReaderBase.UnreadyReason.TIMED_OUT);
		} else if (item == ResponseItem.DISCONNECTED) {
			listener.onDeviceUnready(reader, ReaderBase.UnreadyReason.DISCONNECTED);
		} else {
			listener.onDeviceEvent(reader);
		}
	}

	@Override
	public void onCardRead(CardInfo card, ReaderBase reader) {
		listener.onCardSwiped(card, reader);
	}
}
