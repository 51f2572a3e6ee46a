/*
 * Maps host and configuration error categories to their string codes and back, and marks which
 * categories count as host-communication failures.
 */
package emv.terminal;

enum ErrorType {
    None(""),
    ConfigError("config_error"),
    HostConnectionError("host_connection_error"),
    HostConnectionTimeout("host_connection_timeout"),
    HostRequestRejected("host_request_rejected"),
    HostResponseTimeout("host_response_timeout"),
    HostResponseInvalid("host_response_invalid");

    private String code;

    ErrorType(String code) {
        this.code = code;
    }

    /**
     * Scans values() in order and returns the first match. A null or unknown code falls back to
     * None, and so does "", because None's code is empty.
     */
    static ErrorType fromCode(String code) {
        ErrorType[] types = ErrorType.values();
        int count = types.length;
        int index = 0;
        while (index < count) {
            ErrorType type = types[index];
            if (type.getCode().equals(code)) {
                return type;
            }
            ++index;
        }
        return None;
    }

    /**
     * HostResponseInvalid, ConfigError and None reach the default branch and return false.
     */
    static boolean isConnectionError(ErrorType type) {
        switch (type) {
            case HostConnectionError:
			case HostConnectionTimeout:
			case HostResponseTimeout:
			case HostRequestRejected:
                return true;
            default:
                break;
        }
        return false;
    }

    public String getCode() {
        return this.code;
    }
}
