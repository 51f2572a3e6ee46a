/*
 * Callback that receives a TransactionFields value on each onProgress call.
 */
package emv.terminal;

public interface ProgressListener {
	void onProgress(TransactionFields result);
}
