package emv.terminal;

/**
 * Listener that receives a terminal response to a client request.
 */
public interface ConnectAndConfigureFinishedListener
{
    /**
     * Receive the specified terminal response.
     *
     * @param response The response from the terminal.
     */
    void onResponse(TransactionFields response);
}
