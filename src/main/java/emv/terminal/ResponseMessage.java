package emv.terminal;

import java.util.ArrayList;

/**
 * A received message with its type and data.
 */
class ResponseMessage {
    /**
     * Message type.
     */
    private ResponseType type;

    /**
     * The message data.
     */
    private ArrayList<Integer> data;

    /**
     * Constructs a new instance of {@code ResponseMessage}.
     * @param type
     *      The message type.
     * @param data
     *      The message data.
     */
    ResponseMessage(final ResponseType type,
                    final ArrayList<Integer> data) {

        // Both references are kept as given, not copied, so changes the caller makes to the list
        // show through getData.
        this.type = type;
        this.data = data;
    }

    /**
     * Gets the message data.
     *
     * @return The list of integers representing the message body.
     */
    ArrayList<Integer> getData() {
        return this.data;
    }

    /**
     * Gets the message type.
     *
     * @return A member of {@link ResponseType} that indicates the type of
     *         message.
     */
    ResponseType getType() {
        return this.type;
    }

    /**
     * The message types.
     */
    enum ResponseType {

        /**
         * The three kinds a received message is sorted into.
         */
        Discard, Unsolicited, Response
    }
}
