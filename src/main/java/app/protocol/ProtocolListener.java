/*
 * Callback contract for a protocol session, covering connect and disconnect, start, stop and
 * reset, errors, status changes, and received bytes, packets, messages and results.
 */
package app.protocol;

public interface ProtocolListener {
    void onByteDataReceived(byte b, byte[] bArr);

    void onConnected();

    void onDisconnected();

    void onError();

    void onMessageReceived(String str);

    void onPacketReceived(int i, byte[] bArr);

    boolean onResultReceived(int i, String str);

    void onReset();

    void onStarted();

    void onStatusChanged(int i, String str);

    void onStopped();
}
