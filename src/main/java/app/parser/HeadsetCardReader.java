/*
 * Runs a HeadsetDriver and turns its messages and headset plug broadcasts into the ReaderBase
 * flags and callback notifications. initialize wraps MessageHandler in a Handler, gives it to the
 * driver, registers HeadsetReceiver and starts loadConfiguration on a background thread. The
 * driver posts Messages whose what and arg1 codes MessageHandler maps to status text, flags and
 * callbacks, including a CardRecord built from driver getters. The music stream volume is raised
 * to maximum on a swipe prompt and restored to the value captured in initialize on deactivation.
 * Configuration text comes from MTSCRADevConfig.cfg when present, otherwise from a web fetch, and
 * is written to that file after the next card read.
 */
package app.parser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.headset.HeadsetDriver;
import app.headset.ProcessingMode;
import app.headset.RequestProperties;
import app.headset.ResponseException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class HeadsetCardReader extends ReaderBase {

	/**
	 * headset board, headset as data transmit device
	 */
	private HeadsetDriver device = null;
	private AudioManager audioManager = null;
	private Handler handler = null;

	/**
	 * Written on the configuration thread and read on the handler thread, hence volatile. It holds
	 * the applied configuration text and is set to "" once written, so the file is written at most
	 * once per load.
	 */
	private volatile String pendingConfig = null;
	/**
	 * Set to this in initialize so the inner handler class can pass the reader to onCardRead.
	 */
	private ReaderBase reader = null;

	private boolean receiverRegistered = false;

	/**
	 * Music stream volume captured in initialize; restoreVolume sets it back.
	 */
	private int originalVolume = 0;

	private class MessageHandler implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			try {
                // For what 1, arg1 carries a state: 0 deactivates and restores volume, 2 reports
                // connected, and 1 raises volume and prompts for a swipe.
                switch (msg.what) {
                    case 1: {
                        switch (msg.arg1) {
                            case 0:
                                statusMessage = "Deactivated...";
                                notifyState(ResponseItem.DISCONNECTED);
                                restoreVolume();
                                break;
                            case 2:
                                statusMessage = "Connected...";
                                notifyConnected();
                                break;
                            case 1:
                                statusMessage = "Swipe Card...";
                                setMaxVolume();
                                // Skipped once connected is true, so a prompt after an arg1 2
                                // message does not repeat onConnected.
                                if (!connected) {
                                    notifyConnected();
                                }
                                notifySwipePrompt();
                                break;
                        }

                        // Logged after the inner switch, so an unlisted arg1 logs the previous
                        // status unchanged.
                        Log.v("MAGTEK", statusMessage);
                        break;
                    }

                    case 2:
                        // Only a message carrying an object is consumed (true); without one it
                        // falls through to return false.
                        if ((msg.obj == null) == false) {
                            statusMessage = "Card Swiped...";
                            notifyState(ResponseItem.SWIPE_DONE);
                            return true;
                        }
                        break;

                    case 3:
                        if ((msg.obj == null) == false) {
                            // Every field is copied from the driver's getters into a new
                            // CardRecord for this read.
                            CardRecord card = new CardRecord();
                            card.setResponseData(device.getResponseData());
                            card.setRawData(device.getRawData());
                            card.setTrack1(device.getTrack1());
                            card.setTrack2(device.getTrack2());
                            card.setTrack3(device.getTrack3());
                            card.setMaskedCardNumber(maskedCardNumber());
                            // Rotates the ksn, moving its first two characters to the end:
                            // "ABCDEF" becomes "CDEFAB". A ksn shorter than two characters throws,
                            // the catch below absorbs it, onCardRead is skipped and false is
                            // returned.
                            card.setKsn(device.getKsn().substring(2)
                                    + device.getKsn().substring(0, 2));
                            card.setEncryptedTrack(device.getEncryptedTrack());
                            callback.onCardRead(card, reader);
                            msg.obj = null;

                            // The file is written on the handler thread after the card is
                            // delivered. If the write throws, pendingConfig keeps its text and the
                            // handler returns false.
                            if (pendingConfig != null && pendingConfig.length() > 0) {
                                writeFile(context, pendingConfig,
                                        "MTSCRADevConfig.cfg");
                                pendingConfig = "";
                            }

                            return true;
                        }
                        break;
                    case 4:
                        statusMessage = "Card Swipe Error... Please Swipe Again.";
                        // A swipe error changes only the status text; no callback is made.
                        return true;
                    default:
                        if ((msg.obj == null) == false) {
                            return true;
                        }
                        break;
                }
			} catch (Exception ex) {
			}
			// False for every message not consumed, including any that threw.
			return false;
		}
	}

	private void resetDevice() {
		device.closeDevice();
	}

	private void notifyConnected() {
		connected = true;
		callback.onConnected(this);
	}
	private void notifySwipeReady() {
		ready = true;
		callback.onReady(this);
	}
	private void notifyDisconnected() {
		swipePrompt = false;
		connected = false;
		// ready stays set while the driver still reports a connected device.
		if (!device.isDeviceConnected()){
			ready = false;
		}
		callback.onDetached(this);
	}
	private void notifySwipePrompt() {
		swipePrompt = true;
		callback.onSwipePrompt(this);
	}
	private void notifyState(ResponseItem item) {
		// Only DISCONNECTED changes connected and ready; every item clears swipePrompt.
		if (item == ResponseItem.DISCONNECTED) {
			connected = false;
			if (!device.isDeviceConnected()) {
				ready = false;
			}
		}
		swipePrompt = false;
		callback.onResponse(this, item);
	}
	
	/**
	 * Builds IIN, then (PAN length - 10) stars, then the last four digits. For a length of 16 with
	 * a six-digit IIN this gives six stars and 16 characters. A length of 10 or less adds no
	 * stars.
	 */
	private String maskedCardNumber() {
		String result = device.getCardIin();

		for (int i = 0; i < (device.getCardPanLength() - 10); i++) {
			result += "*";
		}
		result += device.getCardLast4();

		return result;
	}

	private void setMaxVolume() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
				audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				AudioManager.FLAG_SHOW_UI);
	}

	private void restoreVolume() {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume,
				AudioManager.FLAG_SHOW_UI);
	}

	/**
	 * Registers the receiver (a no-op when already registered), then opens the driver.
	 */
	private void startReceiving() {
		registerHeadsetReceiver();

		device.openDevice();
	}

	final IntentFilter headsetFilter = new IntentFilter(
			AudioManager.ACTION_HEADSET_PLUG);

	final HeadsetReceiver headsetReceiver = new HeadsetReceiver();

	public class HeadsetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (action.compareTo(AudioManager.ACTION_HEADSET_PLUG) == 0) {
					// Per ACTION_HEADSET_PLUG, state 1 means plugged and microphone 1 means the
					// plug has a microphone; missing extras default to 0 and count as unplugged.
					int headSetState = intent.getIntExtra("state", 0);
					int headSetMicrophoneState = intent.getIntExtra(
							"microphone", 0);
					if (headSetState == 1 && headSetMicrophoneState == 1) {
						notifySwipeReady();
					} else {
						notifyDisconnected();
						// The driver is closed only when its type is 1 and it still reports
						// connected.
						if (device.getDeviceType() == 1 && device.isDeviceConnected()){
							resetDevice(); /* Stop device */
						}
					}
				}
			} catch (Exception ex) {
			}
		}
	}

	private void registerHeadsetReceiver() {
		Log.v("[HEADSET RECEIVER]", "registerReceiver has been called");
		// The flag keeps the receiver from being registered twice and lets unregister run only
		// after a registration.
		if (!receiverRegistered) {
			context.registerReceiver(headsetReceiver, headsetFilter);
			receiverRegistered = true;
			Log.v("[HEADSET RECEIVER]", "Receiver registered.");
		}
	}

	private void loadConfiguration() {
		try {
			String result = readLocalConfig();
			// readLocalConfig returns "" for a missing or unreadable file, so this length test
			// selects the web fetch.
			if (result.length() > 0) { /* Check if we have a local configuration */
				statusMessage = "Setting configuration from local file...";
				Log.v("MAGTEK", "Setting configuration from local file...");
				device.applyConfigurationText(result);
			} else { // Retrieve the configuration from the web service
				statusMessage = "Retrieve configuration from web...";
				Log.v("MAGTEK", "Retrieve configuration from web...");

				// The request carries the platform name and the upper-cased device model.
				RequestProperties types = new RequestProperties();
				types.set(3,
						"Android");
				types.set(5,
						android.os.Build.MODEL.toUpperCase());

				result = device.fetchConfiguration("<username>", "<password>", 0,
						types, "https://deviceconfig.magensa.net/service.asmx",
						10000);
				// An empty reply returns early, leaving pendingConfig unchanged.
				if (result.length() <= 0) {
					return;
				}
				// If parsing gives null nothing is applied, but the text still reaches
				// pendingConfig and is later written to the file.
				ProcessingMode configurations = device.parseConfiguration(result);
				if (configurations != null) {
					statusMessage = "Setting configuration...";
					Log.v("MAGTEK", "Setting configuration...");
					device.applyConfiguration(configurations);
				}
			}
			// The local-file branch also reaches here, so that same text is rewritten after the
			// next card read.
			pendingConfig = result;
		} catch (ResponseException ex) {
			Log.v("MAGTEK", ex.getMessage());
			Log.v("MAGTEK", ex.toString());

			// no configuration available, fall back to per-model audio settings
			configureAudioSource();

			ex.printStackTrace();
		}
	}

	private void unregisterHeadsetReceiver() {
		Log.v("[HEADSET RECEIVER]", "unregisterReceiver has been called");
		if (receiverRegistered) {
			context.unregisterReceiver(headsetReceiver);
			receiverRegistered = false;
			Log.v("[HEADSET RECEIVER]", "Receiver unregistered.");
		}
	}

	/**
	 * Reads the private app file in full. A missing file throws
	 * FileNotFoundException.
	 */
	public static String readFile(Context context, String file)
			throws IOException {
		// Reads in 1024-character chunks with the platform default charset; the stream is closed
		// in finally even when a read fails.
		FileInputStream fis = context.openFileInput(file);
		try {
			InputStreamReader ir = new InputStreamReader(fis);
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[1024];
			int n;
			while ((n = ir.read(buffer)) != -1) {
				sb.append(buffer, 0, n);
			}
			String x = sb.toString();
			ir.close();
			return x;
		} finally {
			fis.close();
		}
	}

	public static void writeFile(Context context, String data, String file)
			throws IOException {
		// MODE_PRIVATE replaces any existing contents of the file.
		FileOutputStream fos = context.openFileOutput(file, Context.MODE_PRIVATE);
		try {
			OutputStreamWriter ir = new OutputStreamWriter(fos);
			ir.write(data);
			// Closing the writer flushes its buffered characters; closing only fos could leave
			// them unwritten.
			ir.close();
		} finally {
			fos.close();
		}
	}
	
	protected String readLocalConfig() {
		String contents = "";
		try {
			// Any failure, not only a missing file, is turned into "".
			contents = readFile(context, "MTSCRADevConfig.cfg");
		} catch (Exception ex) {
			contents = "";
		}

		if (contents == null) {
			contents = "";
		}

		return contents;
	}
	
	/**
	 * The first branch matches the model by substring and the rest by exact name. A model not
	 * listed gets the same VRECOG audio source as the long list.
	 */
	protected void configureAudioSource() {
		String model = android.os.Build.MODEL.toUpperCase();

		try {
			if (model.contains("DROID RAZR") || model.toUpperCase().contains("XT910")) {
				device.setConfigurationParams("INPUT_SAMPLE_RATE_IN_HZ=48000,");
			}
			else if (model.equals("DROID PRO") || model.equals("MB508") || model.equals("DROIDX") || model.equals("DROID2") || model.equals("MB525")) {
				device.setConfigurationParams("INPUT_SAMPLE_RATE_IN_HZ=32000,");
			}
			else if (model.equals("GT-I9300") ||
					model.equals("SPH-L710") ||
					model.equals("SGH-T999") ||
					model.equals("SCH-I535") ||
					model.equals("SCH-R530") ||
					model.equals("SAMSUNG-SGH-I747") ||
					model.equals("M532") ||
					model.equals("GT-N7100") ||
					model.equals("GT-N7105") ||
					model.equals("SAMSUNG-SGH-I317") ||
					model.equals("SCH-I605") ||
					model.equals("SCH-R950") ||
					model.equals("SGH-T889") ||
					model.equals("SPH-L900") ||
					model.equals("GT-P3113"))
			{
				device.setConfigurationParams("INPUT_AUDIO_SOURCE=VRECOG,");
			}
			else if (model.equals("XT907")) {
				device.setConfigurationParams("INPUT_WAVE_FORM=0,");
			}
			else {
				device.setConfigurationParams("INPUT_AUDIO_SOURCE=VRECOG,");
			}
		} catch (ResponseException ex) {
		}
	}

	@Override
	public void cancelSwipe() {
		// Closes the driver only; this method itself changes no flags and sends no callback.
		resetDevice();
	}

	@Override
	public boolean startSwipe() {
		// Always reports true, whether or not the driver opened.
		startReceiving();
		return true;
	}
	@Override
	public void stop() {
		resetDevice();
		// A later startSwipe registers the receiver again and reopens the driver.
		unregisterHeadsetReceiver(); // destroy receiver
	}

	public void initialize(Context context) {
		this.context = context;
		
		statusMessage = "Initializing...";
		connected = false;
		ready = false;
		swipePrompt = false;

		reader = this;
		
		receiverRegistered = false;
		
		/** HEADSET READER **/
		audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Handler(Callback) binds to the calling thread's Looper, so initialize must run on a
		// thread that has one, and messages are handled there.
		handler = new Handler(new MessageHandler());

		device = new HeadsetDriver(handler);
		registerHeadsetReceiver();
		device.prepare();
		device.setTransactionStatus(1);
		// The volume is captured here, before any swipe prompt raises it.
		originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// load the device configuration in the background
		new Thread() {
			@Override
			public void run() {
				loadConfiguration();
			}
		}.start();

		if (swipePrompt) {
			startSwipe();
		}
	}

}
