package com.EvbeVan.iProcess.callbacks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The result of a void.
 *
 * @param voided whether the void was successful.
 * @param error An error to be displayed to the user if the void was not successful.
 */
public final class VoidResult {
    private final boolean voided;
    /**
     * error takes part in equals and hashCode even when voided is true. Two successful voids with
     * different error text are not equal.
     */
    private final String error;

    public VoidResult(boolean voided, String error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        this.voided = voided;
        this.error = error;
    }

    public final boolean getVoided() {
        return this.voided;
    }

    @Override
    public String toString() {
        return "VoidResult(voided=" + this.voided + ", error=" + this.error + ")";
    }

    @Override
    public int hashCode() {
        // voided true adds 31 to the error text's hash, and false adds nothing.
        int result = this.voided ? 1 : 0;
        String str = this.error;
        return result * 31 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof VoidResult) && this.voided == ((VoidResult) obj).voided && Intrinsics.areEqual(this.error, ((VoidResult) obj).error);
        }
        return true;
    }
}
