package emv.terminal;

/**
 * Receives a GatewayResponse through handleMessage; implementers decide what each result triggers.
 */
public interface ResultHandler
{
    public void handleMessage( GatewayResponse T );
}
