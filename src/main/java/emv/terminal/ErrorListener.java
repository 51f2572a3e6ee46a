/*
 * Callback that is handed an error in the form of a TransactionFields object.
 */
package emv.terminal;

public interface ErrorListener
{
    void onError(TransactionFields error);
}
