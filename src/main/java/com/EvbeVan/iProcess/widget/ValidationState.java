/*
 * The three outcomes ValidatedField records and maps to its indicators. NONE shows the required
 * indicator.
 */
package com.EvbeVan.iProcess.widget;

public enum ValidationState {
    NONE,
    VALID,
    INVALID
}
