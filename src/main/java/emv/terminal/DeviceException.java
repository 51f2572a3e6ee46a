package emv.terminal;

/**
 * Internal exception; carries the error code that tells what failed, when there is one.
 */
@SuppressWarnings("serial")
class DeviceException extends Exception {

	private final NamedValue error;

	DeviceException() {
		this.error = null;
	}

	DeviceException(NamedValue error) {
		super(error == null ? null : error.getName());
		this.error = error;
	}

	NamedValue getError() {
		return error;
	}
}
