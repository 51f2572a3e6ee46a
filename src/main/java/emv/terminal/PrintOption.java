/*
 * Enumerates four print options: None, OnDevice, EndOfDay and Both.
 */
package emv.terminal;

public enum PrintOption {
    None,
    OnDevice,
    EndOfDay,
    Both
}
