/*
 * Enumerates device models; StreamSettings sizes its support-level array by this count.
 */
package app.settings;

public enum DeviceModel {
    UNKNOWN,
    UM_OR_PRO,
    UM,
    UM_PRO,
    UM_II,
    SHUTTLE,
    UNIJACK
}
