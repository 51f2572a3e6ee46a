/*
 * Holds an immutable voice referral answer: whether to proceed, whether a PIN is required, and the
 * phone number to call. Equality and hashing cover all three fields.
 */
package com.EvbeVan.iProcess.callbacks;

import kotlin.jvm.internal.Intrinsics;

/**
 * An object describing a voice referral result.
 *
 * @param proceed Whether to proceed with the transaction.
 * @param pinRequired Whether a PIN is required.
 * @param referralPhoneNumber The referral phone number.
 */
public final class VoiceReferralRequest {
    private final boolean proceed;
    private final boolean pinRequired;
    private final String referralPhoneNumber;

    public VoiceReferralRequest(boolean proceed, boolean pinRequired, String referralPhoneNumber) {
        // Throws when the phone number is null. An empty or oddly formatted number is accepted and
        // stored unchanged.
        Intrinsics.checkParameterIsNotNull(referralPhoneNumber, "referralPhoneNumber");
        this.proceed = proceed;
        this.pinRequired = pinRequired;
        this.referralPhoneNumber = referralPhoneNumber;
    }

    public final boolean getPinRequired() {
        return this.pinRequired;
    }

    public final boolean getProceed() {
        return this.proceed;
    }

    @Override
    public String toString() {
        return "VoiceReferralRequest(proceed=" + this.proceed + ", pinRequired=" + this.pinRequired + ", referralPhoneNumber=" + this.referralPhoneNumber + ")";
    }

    @Override
    public int hashCode() {
        // With proceed=true and pinRequired=false, the flags contribute 1*31+0 = 31. That value is
        // multiplied by 31 to give 961 before the number's string hash is added.
        int result = this.proceed ? 1 : 0;
        result = result * 31 + (this.pinRequired ? 1 : 0);
        String str = this.referralPhoneNumber;
        return result * 31 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // The phone number is matched by exact string content, so the same number written with
            // different spacing counts as a different answer.
            return (obj instanceof VoiceReferralRequest) && this.proceed == ((VoiceReferralRequest) obj).proceed && this.pinRequired == ((VoiceReferralRequest) obj).pinRequired && Intrinsics.areEqual(this.referralPhoneNumber, ((VoiceReferralRequest) obj).referralPhoneNumber);
        }
        return true;
    }
}
