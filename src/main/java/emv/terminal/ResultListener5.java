package emv.terminal;

/**
 * Single abstract method, so it can be given as a lambda.
 */
public interface ResultListener5 {
	void onResult2(TransactionFields result);
}
