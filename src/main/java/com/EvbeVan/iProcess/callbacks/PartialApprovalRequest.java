/*
 * Holds an immutable answer to a partial approval. It records whether to finish with the
 * authorised amount, whether an operator PIN is wanted, and that amount as a BigDecimal. Equality
 * and hashing take in all three fields.
 */
package com.EvbeVan.iProcess.callbacks;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

/**
 * Answer to a partial approval.
 *
 * @param proceed Whether to proceed to complete the transaction with the authorised value.
 * @param operatorPin Whether operator PIN entry is requested.
 * @param amountAuthorised The amount authorised.
 */
public final class PartialApprovalRequest {
    private final boolean proceed;
    private final boolean operatorPin;
    private final BigDecimal amountAuthorised;

    public PartialApprovalRequest(boolean proceed, boolean operatorPin, BigDecimal amountAuthorised) {
        // Throws on a null amount; the amount's sign and scale are not checked.
        Intrinsics.checkParameterIsNotNull(amountAuthorised, "amountAuthorised");
        this.proceed = proceed;
        this.operatorPin = operatorPin;
        this.amountAuthorised = amountAuthorised;
    }

    public final boolean getOperatorPin() {
        return this.operatorPin;
    }

    public final boolean getProceed() {
        return this.proceed;
    }

    @Override
    public String toString() {
        return "PartialApprovalRequest(proceed=" + this.proceed + ", operatorPin=" + this.operatorPin + ", amountAuthorised=" + this.amountAuthorised + ")";
    }

    @Override
    public int hashCode() {
        int result = this.proceed ? 1 : 0;
        result = result * 31 + (this.operatorPin ? 1 : 0);
        // BigDecimal hashes and compares by both value and scale. So amounts of 10.0 and 10.00
        // give different hash codes, and in equals they make two otherwise identical answers
        // unequal.
        BigDecimal bigDecimal = this.amountAuthorised;
        return result * 31 + (bigDecimal != null ? bigDecimal.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PartialApprovalRequest) && this.proceed == ((PartialApprovalRequest) obj).proceed && this.operatorPin == ((PartialApprovalRequest) obj).operatorPin && Intrinsics.areEqual(this.amountAuthorised, ((PartialApprovalRequest) obj).amountAuthorised);
        }
        return true;
    }
}
