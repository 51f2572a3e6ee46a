package emv.terminal;

/**
 * Internal exception; carries the error code that tells what failed, when there is one.
 */
@SuppressWarnings("serial")
class TransportException extends Exception {

	private final NamedValue error;

	TransportException() {
		this.error = null;
	}

	TransportException(NamedValue error) {
		super(error == null ? null : error.getName());
		this.error = error;
	}

	NamedValue getError() {
		return error;
	}
}
