package emv.terminal;

/**
 * Used to get the result of an operation which returns a GatewayResponse object
 */
public interface ResultListener4 {
    /**
     * Receives the GatewayResponse produced by the operation that finished.
     */
    public void onResult4(GatewayResponse transactionData);
}
