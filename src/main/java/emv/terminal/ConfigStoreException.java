package emv.terminal;

/**
 * Internal exception; carries the error code that tells what failed, when there is one.
 */
@SuppressWarnings("serial")
class ConfigStoreException extends Exception {

	private final NamedValue error;

	ConfigStoreException() {
		this.error = null;
	}

	ConfigStoreException(NamedValue error) {
		super(error == null ? null : error.getName());
		this.error = error;
	}

	NamedValue getError() {
		return error;
	}
}
