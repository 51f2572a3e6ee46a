package com.EvbeVan.iProcess.callbacks;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is used to describe an error that has occurred while trying to process a transaction.
 */
public final class TransactionError {
    private final List<TransactionErrorType> errors;

    @SuppressWarnings("unchecked")
    public TransactionError(List<? extends TransactionErrorType> errors) {
        Intrinsics.checkParameterIsNotNull(errors, "errors");
        // The cast changes only the compile-time type, and the caller's list itself is kept.
        // TransactionErrorType constants have no bodies, so the list cannot hold a subtype.
        this.errors = (List<TransactionErrorType>) errors;
    }

    @Override
    public String toString() {
        return "TransactionError(errors=" + this.errors + ")";
    }

    @Override
    public int hashCode() {
        List<TransactionErrorType> list = this.errors;
        return list != null ? list.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // List equality is order-sensitive, so the same error types in a different order are
            // not equal.
            return (obj instanceof TransactionError) && Intrinsics.areEqual(this.errors, ((TransactionError) obj).errors);
        }
        return true;
    }

    public enum TransactionErrorType {
        /**
         * The user cancelled the transaction on the pin pad device.
         */
        PinPadUserCancelled,
        /**
         * An unknown error occurred.
         */
        Unknown
    }
}
