package emv.terminal;

/**
 * Receives a result.
 *
 *
 */
public interface ResultListener7
{
    /**
     * Passes the result.
     * 
     * @param fields
     *      A reference to an instance of {@code TransactionFields}.
     *  
     * @see TransactionFields
     */
    void onResult9(TransactionFields fields);
}
