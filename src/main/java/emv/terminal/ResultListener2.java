package emv.terminal;

/**
 * Callback that delivers TransactionFields through its single method onResult6.
 */
public interface ResultListener2 {

    void onResult6(TransactionFields transactionFields);
}
