/*
 * Request types; each toString equals the constant name, so MessageType.valueOf can read the text
 * of a MessageType element back.
 */
package elnofen.client;

/**
 * Message Type.
 */
public enum MessageType {
    Auth ("Auth"),
    Conf ("Conf"),
    /**
     * ICCManagement, Query, Test and Event are the only types for which the client expects no
     * response.
     */
    ICCManagement ("ICCManagement"),
    Offline ("Offline"),
    PartialConfirm ("PartialConfirm"),
    PreAuth ("PreAuth"),
    Query ("Query"),
    Recurring ("Recurring"),
    Refund ("Refund"),
    Test ("Test"),
    Update ("Update"),
    VoiceReferralNotification ("VoiceReferralNotification"),
    Void ("Void"),
    Event ("Event"),
    DeferredAuth ("DeferredAuth");

    private final String value;

    MessageType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
