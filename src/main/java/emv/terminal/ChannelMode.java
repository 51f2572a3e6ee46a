/*
 * Channel mode choices; MONO is the only constant defined.
 */
package emv.terminal;

public enum ChannelMode {
    MONO
}
