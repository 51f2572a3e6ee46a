package emv.terminal;

/**
 * Used to get the result of an operation which returns a TransactionData object
 */
public interface ResultListener4 {
    /**
     * Receives the TransactionData produced by the operation that finished.
     */
    public void onResult4(TransactionData transactionData);
}
