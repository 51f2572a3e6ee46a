package com.EvbeVan.iProcess.callbacks;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used to report current status of transaction
 */
public final class UpdateRequest {
    private final UpdateStep status;

    /**
     * Used to report current status of transaction
     */
    public enum UpdateStep {
        /**
         * Starting the transaction.
         */
        StartingTransaction,
        /**
         * Prompting card entry.
         */
        CardEntryPrompted,
        /**
         * A smartcard has been inserted.
         */
        SmartcardInserted,
        /**
         * A card has been swiped.
         */
        CardSwiped,
        /**
         * Amount confirmation has started.
         */
        AmountConfirmationStarted,
        /**
         * Amount confirmation has completed.
         */
        AmountConfirmationCompleted,
        /**
         * Online authorisation.
         */
        OnlineAuthorisation,
        /**
         * Signature verification has started.
         */
        SignatureVerificationStarted,
        /**
         * Signature verification has completed.
         */
        SignatureVerificationCompleted,
        /**
         * PIN entry has completed.
         */
        PinEntryCompleted,
        /**
         * An incorrect PIN has been entered.
         */
        PinEntryIncorrect,
        /**
         * Gratuity entry has started.
         */
        GratuityStarted,
        /**
         * Gratuity entry has completed.
         */
        GratuityCompleted,
        /**
         * Unknown status.
         */
        Unknown
    }

    /**
     * Status is the only state, so two updates for the same step are equal.
     */
    public UpdateRequest(UpdateStep status) {
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.status = status;
    }

    public final UpdateStep getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "UpdateRequest(status=" + status + ")";
    }

    @Override
    public int hashCode() {
        // Enum hash codes come from object identity, so this value differs between runs. Compare
        // by status rather than storing the hash.
        UpdateStep updateStep = status;
        return updateStep != null ? updateStep.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        // This gives the same result as the negated form in the sibling classes: an identical
        // reference first, then type and status.
        if (this == other) return true;
        return (other instanceof UpdateRequest) && Intrinsics.areEqual(status, ((UpdateRequest) other).status);
    }
}
