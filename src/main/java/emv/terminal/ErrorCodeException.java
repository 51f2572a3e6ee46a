package emv.terminal;

/**
 * Extends Throwable directly, so catch (Exception) does not catch it.
 */
class ErrorCodeException extends Throwable {
    protected final PinPadError errorCode;

    ErrorCodeException(PinPadError error) {
        this.errorCode = error;
    }

    public PinPadError getErrorCode() {
        return this.errorCode;
    }
}
