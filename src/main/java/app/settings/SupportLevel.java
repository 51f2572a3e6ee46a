/*
 * Three support states, stored per device model in StreamSettings.
 */
package app.settings;

public enum SupportLevel {
    UNSUPPORTED,
    SUPPORTED,
    MAYBE_SUPPORTED
}
