package emv.terminal;

/**
 * Listener that receives results from commands sent to the PIN Pad.
 */
public interface ResultListener6
{
    /**
     * Receive the specified result code.
     *
     * @param result Value received.
     */
    void onResult3(TransactionFields result);
}
