package emv.terminal;

/**
 * Receives a result.
 *
 *
 */
public interface SignatureVerificationListener
{
    /**
     * Passes the result.
     * 
     * @param fields
     *      A reference to an instance of {@code TransactionFields}.
     *  
     * @see TransactionFields
     */
    void onSignatureVerification(TransactionFields fields);
}
