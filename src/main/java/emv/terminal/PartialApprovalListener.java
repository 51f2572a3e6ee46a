package emv.terminal;

/**
 * Single abstract method, so it can be given as a lambda.
 */
public interface PartialApprovalListener {
	void onPartialApproval(TransactionFields result);
}
