package emv.terminal;

public interface ResultListener
{
    /**
     * Notify the callback of result of the transaction processing.
     * @param fields Results of the operation.
     */
    void onApplicationSelection(TransactionFields fields);
}
