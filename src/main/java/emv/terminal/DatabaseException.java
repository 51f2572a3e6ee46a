package emv.terminal;

/**
 * Internal exception; carries the error code that tells what failed, when there is one.
 */
@SuppressWarnings("serial")
class DatabaseException extends Exception {

	private final NamedValue error;

	DatabaseException() {
		this.error = null;
	}

	DatabaseException(NamedValue error) {
		super(error == null ? null : error.getName());
		this.error = error;
	}

	NamedValue getError() {
		return error;
	}
}
