/*
 * Callback interface through which a response arrives as an IndexedGroups.
 */
package emv.terminal;

public interface ResponseListener {
    void onResponse(IndexedGroups response);
}
