/*
 * Holds an immutable pair of flags: whether to force acceptance of a declined transaction and
 * whether a PIN is needed. Equality and hashing cover both flags.
 */
package com.EvbeVan.iProcess.callbacks;

/**
 * Whether to force acceptance of a declined transaction.
 *
 * @param proceed True to accept the transaction.
 * @param pinRequired Whether a PIN is required.
 */
public final class ForceAcceptanceRequest {
    private final boolean proceed;
    private final boolean pinRequired;

    public ForceAcceptanceRequest(boolean proceed, boolean pinRequired) {
        this.proceed = proceed;
        this.pinRequired = pinRequired;
    }

    public final boolean getPinRequired() {
        return this.pinRequired;
    }

    public final boolean getProceed() {
        return this.proceed;
    }

    @Override
    public String toString() {
        return "ForceAcceptanceRequest(proceed=" + this.proceed + ", pinRequired=" + this.pinRequired + ")";
    }

    @Override
    public int hashCode() {
        // Yields one of four values: false,false gives 0; false,true gives 1; true,false gives 31;
        // true,true gives 32. All four combinations therefore hash apart.
        int result = this.proceed ? 1 : 0;
        return result * 31 + (this.pinRequired ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ForceAcceptanceRequest) && this.proceed == ((ForceAcceptanceRequest) obj).proceed && this.pinRequired == ((ForceAcceptanceRequest) obj).pinRequired;
        }
        return true;
    }
}
