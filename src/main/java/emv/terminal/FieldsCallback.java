/*
 * Callback that receives a TransactionFields map through its single handle method.
 */
package emv.terminal;

public interface FieldsCallback {
   public void handle(TransactionFields fields);
}
