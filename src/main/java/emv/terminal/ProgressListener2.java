/*
 * Package-private listener offering reset and an enabled on/off switch.
 */
package emv.terminal;

interface ProgressListener2 {
    void reset();

    void setEnabled(boolean enabled);
}
