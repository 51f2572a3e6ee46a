/*
 * Base of the two validation outcomes; the package-private constructor limits subclasses to this
 * package.
 */
package com.EvbeVan.iProcess.ui.summary;

public abstract class ValidationResult {
    ValidationResult() {}
}
