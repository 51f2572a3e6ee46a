/*
 * Callback that receives a boolean outcome and a NamedValue response.
 */
package emv.terminal;

interface ResultCallback2 {
    void onResult(boolean result, NamedValue response);
}
