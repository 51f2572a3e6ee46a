/*
 * A timer task that, when it fires, logs the timeout and reports TIMER_OUT to the reader's
 * listener, but only if the reader is still open.
 */
package unnamed;

import cardreader.audio.core.AuthorisationEntity;

import java.util.TimerTask;

public class TimeoutTimerTask extends TimerTask {
    final AuthorisationEntity mCardReader;

    public TimeoutTimerTask(AuthorisationEntity paramCardReader) {
        mCardReader = paramCardReader;
    }

    @Override
    public void run() {
        mCardReader.log("++++++++++TIMER_OUT++++++++");
        if(AuthorisationEntity.isOpened(mCardReader)) {
            mCardReader.log("Device is Opened:" + AuthorisationEntity.isOpened(mCardReader));
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.TIMER_OUT);
        }
    }
}
