package emv.terminal;

/**
 * Errors of the TMS property response parser.
 */
final class TmsError {
    static final ErrorCode3 MISSING_ROOT_ELEMENT = new ErrorCode3("MissingRootElement");
    static final ErrorCode3 NO_PROPERTIES = new ErrorCode3("NoProperties");
    static final ErrorCode3 PROPERTY_READ_FAILED = new ErrorCode3("PropertyReadFailed");

    private TmsError() {
    }
}
