package emv.terminal;

/**
 * Receives a TransactionData through handleMessage; implementers decide what each result triggers.
 */
public interface ResultHandler
{
    public void handleMessage( TransactionData T );
}
