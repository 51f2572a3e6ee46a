/*
 * Callback contract that hands a TransactionFields result to onResult.
 */
package emv.terminal;

public interface AvailablePinPadsListener {
    void onResult(final TransactionFields result);
}
