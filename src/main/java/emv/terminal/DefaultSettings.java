/*
 * An EscPosPrinter with initialMode set to 1 and feedLength to -6.
 */
package emv.terminal;

class DefaultSettings extends EscPosPrinter {
    DefaultSettings() {
        initialMode = 1;
        feedLength = -6;
    }
}
