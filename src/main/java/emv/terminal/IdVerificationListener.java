/*
 * Single-method callback that hands a TransactionFields object to the listener for ID
 * verification.
 */
package emv.terminal;

public interface IdVerificationListener {
    void onVerifyId(TransactionFields transactionFields);
}
