package emv.terminal;

/**
 * Internal exception; carries the error code that tells what failed, when there is one.
 */
@SuppressWarnings("serial")
class CommunicationException extends Exception {

	private final NamedValue error;

	CommunicationException() {
		this.error = null;
	}

	CommunicationException(NamedValue error) {
		super(error == null ? null : error.getName());
		this.error = error;
	}

	NamedValue getError() {
		return error;
	}
}
