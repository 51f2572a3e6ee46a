/*
 * Checked exception whose only data is the ErrorCode returned by getError.
 */
package emv.terminal;

/**
 * 	Internal exception
 */
@SuppressWarnings("serial")
class ProcessException extends Exception {

	private final ErrorCode error;

	ProcessException(ErrorCode error) {
		this.error = error;
	}

	public ErrorCode getError() {
		return error;
	}
}
