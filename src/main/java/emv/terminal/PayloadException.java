/*
 * Checked exception whose only payload is an ErrorCode3, read through getError.
 */
package emv.terminal;

class PayloadException extends Exception {
	private final ErrorCode3 error;

	PayloadException(ErrorCode3 error) {
		this.error = error;
	}

	ErrorCode3 getError() {
		return error;
	}
}
