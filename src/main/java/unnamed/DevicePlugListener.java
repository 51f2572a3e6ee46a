/*
 * Reacts to the card reader being unplugged: when a listener is registered, it stops receiving and
 * reports DEVICE_PLUGOUT to that listener.
 */
package unnamed;

import cardreader.audio.core.AuthorisationEntity;
import cardreader.audio.core.PlugDetector;

public class DevicePlugListener implements PlugDetector.OnPlugListener {
    final AuthorisationEntity mCardReader;

    public DevicePlugListener(AuthorisationEntity paramCardReader) {
        mCardReader = paramCardReader;
    }

    @Override
    public void onDevicePlugOut() {
        if(AuthorisationEntity.getListener(mCardReader) != null) {
            // Receiving is cleared before notifying, so the receive listener ignores any later
            // codec events.
            AuthorisationEntity.setReceiving(mCardReader, false);
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.DEVICE_PLUGOUT);
        }
    }
}
