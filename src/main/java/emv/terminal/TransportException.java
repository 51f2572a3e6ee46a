package emv.terminal;

/**
 * The transport (USB) to the PIN pad failed.
 */
@SuppressWarnings("serial")
class TransportException extends InvalidInputException {
}
