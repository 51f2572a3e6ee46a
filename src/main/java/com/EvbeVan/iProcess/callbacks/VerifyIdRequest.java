package com.EvbeVan.iProcess.callbacks;

/**
 * To determine whether ID is verified for a transaction.
 *
 * @param proceed Whether to proceed with the transaction.
 * @param pinRequired Whether a PIN is required.
 */
public final class VerifyIdRequest {
    private final boolean proceed;
    private final boolean pinRequired;

    public VerifyIdRequest(boolean proceed, boolean pinRequired) {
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
        return "VerifyIdRequest(proceed=" + this.proceed + ", pinRequired=" + this.pinRequired + ")";
    }

    @Override
    public int hashCode() {
        // proceed is weighted by 31 and pinRequired by 1. (true, false) gives 31, (false, true) 1,
        // (true, true) 32 and (false, false) 0, so no two combinations collide.
        int result = this.proceed ? 1 : 0;
        return result * 31 + (this.pinRequired ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof VerifyIdRequest) && this.proceed == ((VerifyIdRequest) obj).proceed && this.pinRequired == ((VerifyIdRequest) obj).pinRequired;
        }
        return true;
    }
}
