/*
 * Holds a session key, its check value and a table of named byte arrays, all set only by the
 * constructor. The constructor stores, and the getters return, the same references passed in,
 * without copies.
 */
package emv.terminal;

import java.util.Hashtable;

/**
 * Holds key data.
 *
 */
class KeyData
{
    private byte[] sessionKey;
    private byte[] checkValue;
    private Hashtable<String, byte[]> keyTable;

    KeyData(final byte[] key,
            final byte[] checkValue,
            final Hashtable<String, byte[]> keyTable) {

        this.sessionKey = key;
        this.checkValue = checkValue;
        this.keyTable = keyTable;
    }

    byte[] getCheckValue()
    {
        return this.checkValue;
    }

    byte[] getSessionKey()
    {
        return this.sessionKey;
    }

    Hashtable<String, byte[]> getKeyTable()
    {
        return this.keyTable;
    }
}
