/*
 * Checked throwable that carries an ErrorCode3, which callers read through getError.
 */
package emv.terminal;

public class ConfigException extends Throwable {
    protected final ErrorCode3 error;

    ConfigException(ErrorCode3 error) {
        this.error = error;
    }

    public ErrorCode3 getError() {
        return error;
    }
}
