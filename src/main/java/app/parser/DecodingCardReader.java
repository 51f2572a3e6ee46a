/*
 * Turns events from an AudioDecoder into the ReaderBase flags and callback notifications.
 * initialize creates the decoder and registers one listener. That listener maps each Event onto
 * statusMessage, swipePrompt, ready and connected, and reports to the callback. initialize must
 * run before startSwipe, cancelSwipe or stop, because each of them dereferences decoder.
 * initialize sets continuous to true, so after every decode result or error the decoder is reset
 * and started again, and the next swipe is prompted at once. stop removes the listener, so no
 * later event reaches the callback.
 */
package app.parser;

import android.content.Context;

import app.decoder.AudioDecoder;
import app.decoder.AudioDecoder.Event;

public class DecodingCardReader extends ReaderBase {
	private AudioDecoder decoder = null;

	/**
	 * Holds this instance, set in initialize. Inside the anonymous listener `this` is the
	 * listener, so the swipe branch passes this field to the callback.
	 */
	private DecodingCardReader reader = null;

	private boolean autoRestart = false;

	private boolean continuous = false;

	/**
	 * Passed to every decoder.start call; initialize sets it to false.
	 */
	private boolean armed = false;

	private void notifyConnected() {
		callback.onConnected(this);
	}

	private void notifySwipeReady() {
		callback.onReady(this);
	}

	private void notifyDisconnected() {
		callback.onDetached(this);
	}
	private void notifySwipePrompt() {
		callback.onSwipePrompt(this);
	}
	private void notifyState(ResponseItem item) {
		callback.onResponse(this, item);
	}

	private void registerCallback() {
		decoder.setListener(new AudioDecoder.Listener() {
			@Override
			public void callBackHandler(Event msg) {
				// A fresh 1024-byte buffer is made for each event, but decoder.read fills it only
				// for DECODE_OK.
				byte[] cardData = new byte[1024];

				if (Event.BEGIN_RECEIVE == msg) {
					statusMessage = "Receiving ...";
				} else if (Event.TIMER_OUT == msg) {
					decoder.reset();
					swipePrompt = false;

					statusMessage = "Time out ...";

				} else if (Event.END_RECEIVE == msg) {
					statusMessage = "Decoding ...";
				} else if (Event.DEVICE_PLUGIN == msg) {
					decoder.reset();

					// start runs only after a reset. If it returns false, no flag changes and no
					// notification is sent.
					if (decoder.start(armed)) {
						statusMessage = "Swipe card please...";
						swipePrompt = true;
						ready = true;
						connected = true;

						notifySwipeReady();
						notifyConnected();
						notifySwipePrompt();
					}
				} else if (Event.DEVICE_PLUGOUT == msg) {
					// reset control flags
					statusMessage = "Reader Disconnected...";
					swipePrompt = false;
					ready = false;
					connected = false;
					// alert callback
					notifyDisconnected();
					decoder.reset();
				} else if (Event.DECODE_OK == msg) {
					// read returns a count; a count below 1 is reported as a reader error and the
					// buffer is not parsed.
					int decodeResult = decoder.read(cardData);
					if (decodeResult < 1) {
						statusMessage = "Reader Error.";
					} else {

						// check response from card reader
						String t = new String();

						// The first byte selects the reply kind. These five values only set the
						// local message t and change no flags.
						if (0x07 == cardData[0]) {
							t = "Please update the lastest hardware!";
						} else if (0x50 == cardData[0]) {
							t = "Please update the lastest hardware!";
						} else if (0x48 == cardData[0]) {
							t = "Please update the lastest hardware!";
						} else if (0x08 == cardData[0]) {
							t = "Please update the lastest hardware!";
						} else if (0x49 == cardData[0]) {
							t = "Please update the lastest hardware!";
						} else if (0x60 == cardData[0]) {

							statusMessage = "Card Swiped.";
							swipePrompt = false;

							ready = true;
							connected = true;

							// CardDecoder parses the whole buffer; its record goes to onCardRead,
							// and SWIPE_DONE follows.
							CardDecoder card = new CardDecoder();
							card.data = cardData;
							card.decode();
							
							callback.onCardRead(card.record, reader);
							callback.onResponse(reader, ResponseItem.SWIPE_DONE);
						} else if (0x90 == (0xFF & cardData[0]) && 1 == cardData[1]) { // -112 => 0x90
							statusMessage = "Swipe card please...";
							swipePrompt = true;

							ready = true;
							connected = true;

							notifySwipeReady();
							notifyConnected();
							notifySwipePrompt();
						}

						if (t.equals("Error")) {
							statusMessage = "Parse Data Error";
						}
					}

					// The decoder is reset after every decode outcome; it restarts only when
					// continuous is set.
					decoder.reset(); // reset device
					if (continuous) {
						decoder.start(armed); // restart device
						statusMessage = "Swipe card please...";
						swipePrompt = true;

						notifySwipePrompt();
					}
				} else {
					// Any event not listed leaves error null, so statusMessage becomes null unless
					// the continuous branch overwrites it.
					String error = null;
					if (Event.DECODE_ERROR == msg) {
						error = "Decode Error!";
					} else if (Event.RECEIVE_ERROR == msg) {
						error = "Receive Error!";
					} else if (Event.BUF_OVERFLOW == msg) {
						error = "Buf Overflow !";
					}
					statusMessage = error;
					decoder.reset(); // reset device
					if (continuous) {
						decoder.start(armed); // restart device
						statusMessage = "Swipe card please...";
						swipePrompt = true;

						notifySwipePrompt();
					}
				}

			}
		});
	}

	@Override
	public void cancelSwipe() {
		decoder.reset();
		swipePrompt = false;
		notifyState(ResponseItem.CANCELED);
	}

	@Override
	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public boolean startSwipe() {
		// When a prompt is already active the decoder is not started again, yet flags are set and
		// the prompt is still re-notified.
		if(!swipePrompt) {
			decoder.start(armed);
		}
		statusMessage = "Swipe card please...";
		swipePrompt = true;
		ready = true;
		connected = true;
		notifySwipePrompt();
		return true;
	}

	@Override
	public void stop() {
		statusMessage = "Device stopped...";
		// cancelSwipe resets the decoder and emits CANCELED before any disconnect notice; it does
		// not touch statusMessage.
		cancelSwipe();
		if (connected) {
			connected = false;
			callback.onDisconnected(this);
		}
		// After this no event is handled; initialize must run again to register a listener.
		decoder.setListener(null); // remove callback
	}

	public void initialize(Context context) {
		this.context = context;
		reader = this;

		statusMessage = "Initializing...";
		connected = false;
		ready = false;
		swipePrompt = false;
		autoRestart = true;
		continuous = true;
		armed = false;
		decoder = new AudioDecoder(context);
		registerCallback();
		// The decoder is reset only after the listener is in place; decoding begins on
		// DEVICE_PLUGIN or startSwipe.
		decoder.reset();
	}

}
