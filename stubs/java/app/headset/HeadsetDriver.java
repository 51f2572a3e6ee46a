package app.headset;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.SwipeReader;

/**
 * Stand-in for the headset-jack (audio) swipe reader library's driver: it drives the plain reader
 * stand-in standin.SwipeReader and reports to the Handler it is given, as the library does:
 * what 1 with arg1 0 (closed), 2 (connected) or 1 (waiting for a card); what 2 when a card was
 * swiped and what 3 when its data is ready; what 4 for a swipe that could not be read.
 * It fetches no configuration from any host: fetchConfiguration always throws, so the reader uses
 * its local file (MTSCRADevConfig.cfg in the app's files) or its per-model settings.
 */
public class HeadsetDriver implements SwipeReader.Port {
    private final Handler handler;
    private final Map<String, String> configuration = new LinkedHashMap<>();
    private volatile boolean open;
    private int transactionStatus;
    private SwipeReader.Swipe card;

    public HeadsetDriver(Handler handler) {
        this.handler = handler;
    }

    public void prepare() {
        SwipeReader.attach(this);
    }

    public void setTransactionStatus(int status) {
        transactionStatus = status;
    }

    /** Opening an open device changes nothing. */
    public void openDevice() {
        if (open) {
            return;
        }
        open = true;
        if (SwipeReader.isPlugged()) {
            powerUp();
        }
    }

    public void closeDevice() {
        if (!open) {
            return;
        }
        open = false;
        handler.obtainMessage(1, 0, -1).sendToTarget();
    }

    public boolean isDeviceConnected() {
        return open;
    }

    /** 1: an audio (headset-jack) reader. */
    public int getDeviceType() {
        return 1;
    }

    private void powerUp() {
        handler.obtainMessage(1, 2, -1).sendToTarget();
        handler.obtainMessage(1, 1, -1).sendToTarget();
    }

    @Override
    public void onPlug(boolean plugged) {
        if (plugged && open) {
            powerUp();
        }
    }

    @Override
    public void onSwipe(SwipeReader.Swipe swipe) {
        if (!open || transactionStatus == 0) {
            return;
        }
        if (swipe == null) {
            handler.obtainMessage(4).sendToTarget();
            return;
        }
        synchronized (this) {
            card = swipe;
        }
        handler.obtainMessage(2, swipe.maskedTrack1()).sendToTarget();
        handler.obtainMessage(3, getResponseData()).sendToTarget();
    }

    public synchronized String getTrack1() {
        return card == null ? "" : card.maskedTrack1();
    }

    public synchronized String getTrack2() {
        return card == null ? "" : card.maskedTrack2();
    }

    /** The stand-in reader has no third track. */
    public synchronized String getTrack3() {
        return "";
    }

    public synchronized String getEncryptedTrack() {
        return card == null ? "" : card.encryptedTracks();
    }

    public synchronized String getKsn() {
        return card == null ? "" : card.ksn();
    }

    public synchronized String getCardIin() {
        return card == null ? "" : card.iin();
    }

    public synchronized String getCardLast4() {
        return card == null ? "" : card.last4();
    }

    public synchronized int getCardPanLength() {
        return card == null ? 0 : card.pan.length();
    }

    public synchronized String getRawData() {
        return card == null ? "" : card.maskedTrack1() + card.maskedTrack2();
    }

    /** Masked tracks, encrypted tracks and KSN, separated by '|'. */
    public synchronized String getResponseData() {
        return card == null ? "" : getRawData() + "|" + card.encryptedTracks() + "|" + card.ksn();
    }

    public ProcessingMode parseConfiguration(String text) throws ResponseException {
        return ProcessingMode.parse(text);
    }

    public void applyConfiguration(ProcessingMode mode) {
        configuration.putAll(mode.items);
    }

    public void applyConfigurationText(String text) throws ResponseException {
        ProcessingMode mode = ProcessingMode.parse(text);
        if (mode != null) {
            applyConfiguration(mode);
        }
    }

    public void setConfigurationParams(String text) throws ResponseException {
        applyConfigurationText(text);
    }

    /**
     * No device-configuration service is reached from this machine; the address given is not
     * contacted.
     */
    public String fetchConfiguration(String user, String password, int type, RequestProperties properties,
            String url, int timeout) throws ResponseException {
        throw new ResponseException("No configuration service for " + properties.get(5));
    }
}
