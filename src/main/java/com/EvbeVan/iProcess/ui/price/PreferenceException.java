/*
 * Checked exception with no fields, message or constructors of its own; only its type carries
 * meaning.
 */
package com.EvbeVan.iProcess.ui.price;

public final class PreferenceException extends Exception {
}
