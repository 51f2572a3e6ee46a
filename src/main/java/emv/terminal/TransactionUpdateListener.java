package emv.terminal;

/**
 * Listener that receives results from commands sent to the PIN Pad.
 */
public interface TransactionUpdateListener
{
    /**
     * Receive the specified result code.
     *
     * @param result Value received.
     */
    void onTransactionUpdate(TransactionFields result);
}
