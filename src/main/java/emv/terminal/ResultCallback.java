package emv.terminal;

/**
 * Interface used to get result of transaction
 */
public interface ResultCallback {
	/**
	 * Called with the fields that describe a transaction's result.
	 */
	void onForceAcceptance(TransactionFields txnResult);
}
