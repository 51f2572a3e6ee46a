/*
 * Holds an immutable answer to a deferred authorization. It records whether to go on, whether an
 * operator PIN is wanted, the FailureReason behind the deferral, and whether an online PIN is
 * present. The constructor fills all four final fields once and rejects a null reason. equals,
 * hashCode and toString walk the same four fields in the same order, so equal answers always hash
 * alike.
 */
package com.EvbeVan.iProcess.callbacks;

import emv.terminal.FailureReason;
import kotlin.jvm.internal.Intrinsics;

/**
 * Answer to a deferred authorization.
 *
 * @param proceed Whether the transaction should proceed.
 * @param operatorPin Whether operator PIN entry is requested.
 * @param deferredReason The reason the transaction was deferred.
 * @param onlinePinPresent Whether an online PIN is present.
 */
public final class DeferredAuthorizationRequest {
    private final boolean proceed;
    private final boolean operatorPin;
    private final FailureReason deferredReason;
    private final boolean onlinePinPresent;

    public DeferredAuthorizationRequest(boolean proceed, boolean operatorPin, FailureReason deferredReason, boolean onlinePinPresent) {
        // Throws when deferredReason is null; the three boolean flags need no check.
        Intrinsics.checkParameterIsNotNull(deferredReason, "deferredReason");
        this.proceed = proceed;
        this.operatorPin = operatorPin;
        this.deferredReason = deferredReason;
        this.onlinePinPresent = onlinePinPresent;
    }

    public final boolean getOperatorPin() {
        return this.operatorPin;
    }

    public final boolean getProceed() {
        return this.proceed;
    }

    @Override
    public String toString() {
        return "DeferredAuthorizationRequest(proceed=" + this.proceed + ", operatorPin=" + this.operatorPin + ", deferredReason=" + this.deferredReason + ", onlinePinPresent=" + this.onlinePinPresent + ")";
    }

    @Override
    public int hashCode() {
        // Each flag adds 1 or 0, and the running total is multiplied by 31 before the next field.
        // For example, proceed=true with the other flags false and a reason hash h gives
        // ((1*31+0)*31+h)*31+0, which is (961+h)*31.
        int result = this.proceed ? 1 : 0;
        result = result * 31 + (this.operatorPin ? 1 : 0);
        FailureReason failureReason = this.deferredReason;
        result = result * 31 + (failureReason != null ? failureReason.hashCode() : 0);
        return result * 31 + (this.onlinePinPresent ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof DeferredAuthorizationRequest) && this.proceed == ((DeferredAuthorizationRequest) obj).proceed && this.operatorPin == ((DeferredAuthorizationRequest) obj).operatorPin && Intrinsics.areEqual(this.deferredReason, ((DeferredAuthorizationRequest) obj).deferredReason) && this.onlinePinPresent == ((DeferredAuthorizationRequest) obj).onlinePinPresent;
        }
        return true;
    }
}
