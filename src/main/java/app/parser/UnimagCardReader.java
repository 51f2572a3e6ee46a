/*
 * Implements ReaderBase over a UnimagDriver and receives its ProtocolListener callbacks.
 * initialize creates a driver, or a new one after stop has released the old one, and registers the
 * listener again. It starts xmlLoader on a worker thread to download or reuse a device list file
 * and load it into the driver, and sets a 30 swipe timeout with hasTimeout false. The listener
 * methods update the status and flags and notify the callback. Because initialize sets refreshing,
 * each completed swipe or timeout message starts swiping again instead of ending the session. stop
 * releases the driver and marks it released.
 */
package app.parser;

import android.content.Context;

import app.protocol.ProtocolListener;
import app.protocol.UnimagDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class UnimagCardReader extends ReaderBase implements ProtocolListener {

	private UnimagDriver device = null;

	/**
	 * Returned by onResultReceived for result 0; initialize sets it to true.
	 */
	private boolean acceptDevice = false;

	/**
	 * True only after setTimeout is called with a positive value.
	 */
	private boolean hasTimeout = false;

	private boolean refreshing = false;

	private boolean forceUpdate = false;

	private boolean released = false;

	/**
	 * Scans the app files directory for an exact name match; a null name gives false.
	 */
	private boolean hasFile(String file) {
		if (file == null) {
			return false;
		}

		File[] files = context.getFilesDir().listFiles();
		for (int i = 0; i < files.length; ++i) {
			if (files[i].getName().equals(file)) {
				return true;
			}
		}

		return false;
	}

	private Runnable xmlLoader = new Runnable() {
		@Override
		public void run() {
			// forceUpdate deletes the cached copy so the next check downloads it again.
			if (hasFile("unimagAndroidDevices.xml") && forceUpdate) {
				context.deleteFile("unimagAndroidDevices.xml");
			}
			if (!hasFile("unimagAndroidDevices.xml")) {
				try {
					URL url = new URL(
							"https://secure.payments.example/merchants/resources/unimagAndroidDevices.xml");
					HttpClient client = new DefaultHttpClient();
					client.getParams().setIntParameter(
							CoreConnectionPNames.SO_TIMEOUT, 15000);
					HttpResponse responseGet = client.execute(new HttpGet(url
							.toString()));

					HttpEntity resEntityGet = responseGet.getEntity();
					String responseXML = EntityUtils.toString(resEntityGet);
					// The body is read before the status is checked; only a 200 reply is saved,
					// otherwise no file is written.
					if (responseGet.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						FileOutputStream fos = context.openFileOutput(
								"unimagAndroidDevices.xml", Context.MODE_PRIVATE);
						fos.write(responseXML.getBytes());

						fos.close();
					}
				} catch (MalformedURLException e) {

					e.printStackTrace();
				} catch (ClientProtocolException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			// Parent plus name rebuilds the files directory path, so the driver gets the file's
			// full path.
			File savedDir = context.getFilesDir();
			String savedDirPath = savedDir.getParent() + File.separator
					+ savedDir.getName();
			String filePath = savedDirPath + File.separator
					+ "unimagAndroidDevices.xml";
			if (forceUpdate) {
				forceUpdate = false;
			}
			device.setXmlFilePath(filePath);

			// The configuration is loaded whether or not the download succeeded.
			device.loadXmlConfiguration(false);
		}
	};

	@Override
	public void cancelSwipe() {
		// Acts only while the driver reports a swipe in progress, so an idle reader sends no
		// CANCELED.
		if (device.isSwiping()) {
			device.stopSwipe();
			swipePrompt = false;
			callback.onResponse(this, ResponseItem.CANCELED);
		}
	}

	@Override
	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public boolean startSwipe() {
		return device.startSwipe();
	}

	@Override
	void setCallback(ReaderManager.Callback callback) {
		this.callback = callback;
	}

	@Override
	public void stop() {
		statusMessage = "Device Stopped.";
		// Order: cancel the swipe, drop the listener, report disconnect, release the driver, then
		// report detached if it was ready.
		cancelSwipe();
		device.unregisterListener();
		if (connected) {
			connected = false;
			callback.onDisconnected(this);
		}
		device.release();
		// Makes the next initialize build a new driver instead of reusing the released one.
		released = true;
		if (ready){
			ready = false;
			callback.onDetached(this);
		}
	}

	public void initialize(Context context) {

		this.context = context;

		this.readerType = ReaderType.UNIMAG;

		if (device == null || released) {
			device = new UnimagDriver(this, context);
			released = false;

		}
		
		device.setVerboseLogging(false);

		device.unregisterListener();

		device.registerListener();

		Thread th = new Thread(xmlLoader);
		th.start();

		// Timeout 0 sets 30 and clears hasTimeout, so onMessageReceived restarts swiping instead
		// of reporting TIMED_OUT.
		setTimeout(0);

		refreshing = true;
		acceptDevice = true;
		statusMessage = "Swipe Device Initialized";
		swipePrompt = false;
		ready = false;
		connected = false;
	}

	/**
	 * A negative timeout matches neither branch: nothing changes and false is returned.
	 */
	public boolean setTimeout(int timeout) {
		boolean res = false;

		if (timeout > 0) {
			res = device.setSwipeTimeout(timeout);
			hasTimeout = true;
		} else if (timeout == 0) {
			res = device.setSwipeTimeout(30);
			hasTimeout = false;
		}

		return res;
	}

	@Override
	public boolean onResultReceived(int result, String text) {

		boolean isSwipe = false;

		// Result 0 marks the reader ready but not connected and returns acceptDevice; 1, 2 and 4
		// return true; 3 and any other code return false.
		switch (result) {
		case 0:
			statusMessage = "Reader Connected.";
			swipePrompt = false;
			ready = true;
			connected = false;
			callback.onReady(this);
			isSwipe = acceptDevice;
			break;
		case 1:

			isSwipe = true;
			break;
		case 2:

			isSwipe = true;
			break;
		case 3:

			break;
		case 4:

			isSwipe = true;
			break;
		}

		return isSwipe;
	}

	@Override
	public void onConnected() {
		statusMessage = "Powering up unimag...";
	}

	@Override
	public void onDisconnected() {

	}

	@Override
	public void onPacketReceived(int arg0, byte[] arg1) {

	}

	@Override
	public void onReset() {

		statusMessage = "Reader Disconnected.";

		// DISCONNECTED is reported only when a prompt was active.
		if (swipePrompt) {
			swipePrompt = false;
			callback.onResponse(this, ResponseItem.DISCONNECTED);
		}
		if(connected){
			callback.onDisconnected(this);
		}
		ready = false;
		callback.onDetached(this);
	}

	@Override
	public void onStarted() {
		statusMessage = "Reader Connected.";
		swipePrompt = false;
		ready = true;
		connected = true;
		callback.onConnected(this);
		// With refreshing set, swiping starts as soon as the reader connects.
		if (refreshing) {
			device.startSwipe();
		}
	}

	@Override
	public void onStatusChanged(int status, String message) {

		statusMessage = "Failure: " + status + ": " + message;

	}

	@Override
	public void onStopped() {

	}

	@Override
	public void onError() {

		statusMessage = "Please Swipe Card.";
		swipePrompt = true;
		ready = true;
		connected = true;

		callback.onSwipePrompt(this);
	}

	@Override
	public void onMessageReceived(String msg) {
		// TIMED_OUT is reported only when a positive timeout was set and refreshing is false.
		// After initialize, each message gives REFRESHING and a new swipe.
		if (!hasTimeout || refreshing) {
			callback.onResponse(this, ResponseItem.REFRESHING);
			device.startSwipe();
		} else {
			statusMessage = msg;
			swipePrompt = false;
			ready = true;
			connected = true;

			callback.onResponse(this, ResponseItem.TIMED_OUT);
		}

	}

	@Override
	public void onByteDataReceived(byte arg0, byte[] buffer) {
		// The parser gets the buffer both as bytes and as text decoded with the default charset;
		// after parse, its backstack goes to onCardRead.
		RecordParser card = new RecordParser();
		card.text = new String(buffer);
		card.data = buffer;

		statusMessage = "Card Swiped.";
		swipePrompt = false;
		ready = true;
		connected = true;

		card.parse();

		callback.onCardRead(card.backstack, this);

		// With refreshing set, the driver starts the next swipe; otherwise SWIPE_DONE is reported
		// and swiping stops.
		if (refreshing) {
			callback.onResponse(this, ResponseItem.REFRESHING);
			device.startSwipe();
		} else {
			callback.onResponse(this, ResponseItem.SWIPE_DONE);
			device.stopSwipe();
		}
	}
}
