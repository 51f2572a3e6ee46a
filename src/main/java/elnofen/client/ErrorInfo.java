/*
 * Pairs an ErrorCode with a message; toString prints the numeric code, for example 1001:message.
 */
package elnofen.client;

public class ErrorInfo {
    /**
     * The default Empty is overwritten by the constructor, even with null.
     */
    private ErrorCode code = ErrorCode.Empty;
    private String message = null;

    protected ErrorInfo(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
