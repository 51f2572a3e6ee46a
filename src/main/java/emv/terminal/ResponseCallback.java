package emv.terminal;

/**
 * Receives asynchronous transaction results.
 */
public interface ResponseCallback {
	/**
	 * Called with the result of a transaction.
	 *
	 * @param data The result.
	 */
	void onResult(GatewayResponse data);
}
