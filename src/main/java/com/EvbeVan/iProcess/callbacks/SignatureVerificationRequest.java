/*
 * Holds an immutable answer to a signature verification. It has three flags, for proceeding,
 * operator PIN entry and digital signature support, plus a map from string keys to OperationResult
 * values for the receipt. The fields are final, but the map is kept as the caller's own reference.
 * Later changes to that map therefore show up in toString, equals and hashCode.
 */
package com.EvbeVan.iProcess.callbacks;

import emv.terminal.OperationResult;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

/**
 * Answer to a signature verification.
 *
 * @param proceed Whether to proceed to complete the transaction.
 * @param operatorPin Whether operator PIN entry is requested.
 * @param digitalSignatureSupported Whether digital signature is supported.
 * @param receiptData The receipt data.
 */
public final class SignatureVerificationRequest {
    private final boolean proceed;
    private final boolean operatorPin;
    private final boolean digitalSignatureSupported;
    private final Map<String, OperationResult> receiptData;

    public SignatureVerificationRequest(boolean proceed, boolean operatorPin, boolean digitalSignatureSupported, Map<String, OperationResult> receiptData) {
        // Only the map reference is checked for null; its keys and values are not inspected.
        Intrinsics.checkParameterIsNotNull(receiptData, "receiptData");
        this.proceed = proceed;
        this.operatorPin = operatorPin;
        this.digitalSignatureSupported = digitalSignatureSupported;
        this.receiptData = receiptData;
    }

    public final boolean getOperatorPin() {
        return this.operatorPin;
    }

    public final boolean getProceed() {
        return this.proceed;
    }

    @Override
    public String toString() {
        return "SignatureVerificationRequest(proceed=" + this.proceed + ", operatorPin=" + this.operatorPin + ", digitalSignatureSupported=" + this.digitalSignatureSupported + ", receiptData=" + this.receiptData + ")";
    }

    @Override
    public int hashCode() {
        // Folds the three flags and then the map's hash using the multiplier 31. For example,
        // proceed=true, operatorPin=false, digitalSignatureSupported=true and an empty map, whose
        // hash is 0, give ((1*31+0)*31+1)*31+0 = 29822.
        int result = this.proceed ? 1 : 0;
        result = result * 31 + (this.operatorPin ? 1 : 0);
        result = result * 31 + (this.digitalSignatureSupported ? 1 : 0);
        Map<String, OperationResult> map = this.receiptData;
        return result * 31 + (map != null ? map.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // The map is compared by its entries through areEqual, so two separately built maps
            // with the same entries count as equal.
            return (obj instanceof SignatureVerificationRequest) && this.proceed == ((SignatureVerificationRequest) obj).proceed && this.operatorPin == ((SignatureVerificationRequest) obj).operatorPin && this.digitalSignatureSupported == ((SignatureVerificationRequest) obj).digitalSignatureSupported && Intrinsics.areEqual(this.receiptData, ((SignatureVerificationRequest) obj).receiptData);
        }
        return true;
    }
}
