package emv.terminal;

/**
 * Called with the fields of a finished transaction.
 */
public interface ResultCallback5 {
    public void onResult(TransactionFields fields);
}
