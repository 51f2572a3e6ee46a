/*
 * Successful validation outcome. It carries the signature flag that determineValidationResult
 * reads from the signature preference, and both equality and hashing depend only on that flag.
 */
package com.EvbeVan.iProcess.ui.summary;

public final class ValidationResultSuccess extends ValidationResult {
    private final boolean continueSignature;

    public ValidationResultSuccess(boolean continueSignature) {
        super();
        this.continueSignature = continueSignature;
    }

    public final boolean getContinueSignature() {
        return continueSignature;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Two successes are equal exactly when their flags match; any other type, including the
        // failure singleton, is unequal.
        if (o instanceof ValidationResultSuccess) {
            ValidationResultSuccess other = (ValidationResultSuccess) o;
            if (continueSignature == other.continueSignature) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Gives 1 for true and 0 for false, which agrees with equals.
        int hash = continueSignature ? 1 : 0;
        return hash != 0 ? 1 : hash;
    }

    @Override
    public String toString() {
        return "ValidationResultSuccess(continueSignature=" + continueSignature + ")";
    }
}
