package emv.terminal;

/**
 * Called with the fields of a finished transaction.
 */
public interface TransactionFinishedListener {
    public void onResult(TransactionFields fields);
}
