package app.decoder;

import android.content.Context;

import cardreader.audio.core.AuthorisationEntity;

/**
 * Stand-in for the audio-jack swipe decoder library: a thin front of the audio core
 * (cardreader.audio.core.AuthorisationEntity, itself driving the reader stand-in
 * standin.SwipeReader) that passes its states on as Events and hands out the decoded packet.
 * start(true) arms a 30-second swipe timeout.
 */
public class AudioDecoder {
    public enum Event {
        DEVICE_PLUGIN,
        DEVICE_PLUGOUT,
        BEGIN_RECEIVE,
        END_RECEIVE,
        DECODE_OK,
        DECODE_ERROR,
        RECEIVE_ERROR,
        BUF_OVERFLOW,
        TIMER_OUT
    }

    public interface Listener {
        void callBackHandler(Event event);
    }

    private final AuthorisationEntity core = new AuthorisationEntity();
    private Listener listener;

    public AudioDecoder(Context context) {
        core.setListener(new AuthorisationEntity.Listener() {
            @Override
            public void onState(AuthorisationEntity.State state) {
                Listener current = listener;
                if (current == null) {
                    return;
                }
                if (state == AuthorisationEntity.State.RECORDER_ERROR) {
                    current.callBackHandler(Event.RECEIVE_ERROR);
                } else {
                    current.callBackHandler(Event.valueOf(state.name()));
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean start(boolean armed) {
        return core.start(armed ? 30000L : 0L);
    }

    public void reset() {
        core.reset();
    }

    public int read(byte[] data) {
        return core.read(data);
    }
}
