package emv.terminal;

/**
 * Callback interface that receives the TransactionFields of a result.
 */
public interface ResultListener3 {
    void OnResult5(TransactionFields transactionFields);
}
