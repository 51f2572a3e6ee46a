/*
 * Package-private holder for the fields the client reads from a request before sending; any of
 * them may be null.
 */
package elnofen.client;

class RequestHeader {
    String terminalId;
    String reference;
    MessageType messageType;
    String apiKey;
}
