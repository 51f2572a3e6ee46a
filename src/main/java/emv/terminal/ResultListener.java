package emv.terminal;

public interface ResultListener
{
    /**
     * Notify the callback of result of the transaction processing.
     * @param fields Results of the operation.
     */
    void onResult8(TransactionFields fields);
}
