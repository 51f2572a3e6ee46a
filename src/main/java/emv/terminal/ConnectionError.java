package emv.terminal;

/**
 * Why connecting to the pin pad or bringing its configuration up to date failed.
 */
class ConnectionError extends NamedValue {

    /**
     * The pin pad is not connected.
     */
    static final ConnectionError notConnected = new ConnectionError("NotConnected");

    /**
     * The pin pad holds no security keys.
     */
    static final ConnectionError securityKeysMissing = new ConnectionError("SecurityKeysMissing");

    /**
     * The pin pad runs in another device mode than the terminal settings name.
     */
    static final ConnectionError deviceModeMismatch = new ConnectionError("DeviceModeMismatch");

    /**
     * The pin pad did not report its device mode.
     */
    static final ConnectionError deviceModeUnknown = new ConnectionError("DeviceModeUnknown");

    /**
     * Loading a configuration file onto the pin pad failed.
     */
    static final ConnectionError configUpdateFailed = new ConnectionError("ConfigUpdateFailed");

    ConnectionError(String name) {
        super(name);
    }
}
