/*
 * Turns codec receive events into reader states and, when a receive completes, decodes the
 * recorded wave into the reader's buffer. Events are ignored unless the reader is receiving.
 * Begin, overflow and recorder-start events map straight to states, and only RECEIVE_OK goes on to
 * read and decode. Decoded bytes are unwrapped from a 0x02/length/0x03 frame when one is present.
 */
package unnamed;

import cardreader.audio.core.AuthorisationEntity;
import cardreader.audio.core.Codec;

public class ReceiveEventListener implements Codec.Listener {
    final AuthorisationEntity mCardReader;
    public ReceiveEventListener(AuthorisationEntity paramCardReader) {
        mCardReader = paramCardReader;
    }

    @Override
    public void onReceiveState(Codec.Event paramCodecEventImpl) {
        if (AuthorisationEntity.isReceiving(mCardReader) == false)
            return;
        if(paramCodecEventImpl == Codec.Event.BEGIN_RECEIVE) {
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.BEGIN_RECEIVE);
            return;
        }else if(paramCodecEventImpl == Codec.Event.BUF_OVERFLOW) {
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.BUF_OVERFLOW);
            return;
        }else if (paramCodecEventImpl == Codec.Event.RECODER_START_ERROR) {
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.RECORDER_ERROR);
            return;
        }else if (paramCodecEventImpl != Codec.Event.RECEIVE_OK){
            return;
        }

        if (AuthorisationEntity.getListener(mCardReader) != null)
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.END_RECEIVE);
        // The wave is read only after END_RECEIVE has been reported, and a null wave gives
        // DECODE_ERROR.
        short[] wave = AuthorisationEntity.getCodec(mCardReader).read();
        if (AuthorisationEntity.getListener(mCardReader) == null) {
            return;
        }else if(wave == null) {
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.DECODE_ERROR);
            return;
        }
        byte[] data = new byte[2048];
        // The decoder's return value is stored as the data length. Zero, a negative value or more
        // than 2048 counts as failure and gives RECEIVE_ERROR.
        AuthorisationEntity.setDataLength(mCardReader, ResponseException.decode(wave, AuthorisationEntity.getCodec(mCardReader).size, data));
        int decodedLength = AuthorisationEntity.getDataLength(mCardReader);
        if(decodedLength > 0 && decodedLength <= data.length) {
            mCardReader.log("Decode Ok");
            byte[] buffer = AuthorisationEntity.getBuffer(mCardReader);
            int offset = 0;
            int length = decodedLength;
            // Framed packet: 0x02, payload length, payload, 0x03, one trailing byte
            boolean framed = decodedLength >= 4 &&
                    2 == data[0] &&
                    3 == data[decodedLength-2] &&
                    decodedLength == (data[1] & 0xff) + 4;
            // Example: 9 decoded bytes 02 05 p p p p p 03 x give data[1]=5 and 5+4=9, with
            // data[7]=3, so 5 payload bytes from offset 2 are kept.
            if(framed) {
                offset = 2;
                length = decodedLength - 4;
            }
            // A missing buffer, or a payload larger than the reader's buffer, is rejected instead
            // of copied.
            if(buffer == null || length > buffer.length) {
                mCardReader.log("Decode Error");
                AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.RECEIVE_ERROR);
                return;
            }
            // The stored length is overwritten with the payload length, so it counts only the
            // bytes copied into the buffer.
            AuthorisationEntity.setDataLength(mCardReader, length);
            System.arraycopy(data, offset, buffer, 0, length);
            if(framed) {
                mCardReader.log("mDeocdeDataLength:" + AuthorisationEntity.getDataLength(mCardReader));
            }
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.DECODE_OK);
        }else {
            mCardReader.log("Decode Error");
            AuthorisationEntity.getListener(mCardReader).onState(AuthorisationEntity.State.RECEIVE_ERROR);
        }
    }
}
