/*
 * Single shared failure outcome, returned by determineValidationResult when any check is false; it
 * carries no data.
 */
package com.EvbeVan.iProcess.ui.summary;

public final class ValidationResultFailure extends ValidationResult {
    public static final ValidationResultFailure INSTANCE = new ValidationResultFailure();

    private ValidationResultFailure() {
        super();
    }
}
