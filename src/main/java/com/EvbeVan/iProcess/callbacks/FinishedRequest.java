/*
 * Carries an immutable end-of-transaction summary made of an integer amount and seven strings. The
 * strings hold the result, the state, the customer and transaction identifiers, the cardholder's
 * first and last names, and a UTC date-time text. The getters hand back the stored values
 * unchanged. The date-time is not parsed and the names are not trimmed. equals, hashCode and
 * toString all walk the same eight fields in declaration order, which keeps equality and hashing
 * consistent.
 */
package com.EvbeVan.iProcess.callbacks;

import kotlin.jvm.internal.Intrinsics;

/**
 * A short transaction summary to show back to user. Data includes:
 *  Amount:
 *  Transaction Result:
 *  Transaction state:
 *  Customer ID:
 *  Transaction ID:
 *  Name:
 *  Transaction Date/Time ( UTC ):
 *
 *
 * @param amountMicro The transaction amount.
 * @param transactionResult The result of the transaction.
 * @param transactionState The state of the transaction.
 * @param customerId The customer Id of the transaction.
 * @param transactionId The transaction Id of the transaction.
 * @param cardholderFirstName The first name of the cardholder.
 * @param cardholderLastName The last name of the cardholder.
 * @param transactionDateTimeUtc The transaction date and time in UTC.
 */
public final class FinishedRequest {
    /**
     * Held as an int, so the amount cannot exceed Integer.MAX_VALUE; it is stored as given, with
     * no scaling or rounding here.
     */
    private final int amountMicro;
    private final String transactionResult;
    private final String transactionState;
    private final String customerId;
    private final String transactionId;
    private final String cardholderFirstName;
    private final String cardholderLastName;
    private final String transactionDateTimeUtc;

    /**
     * A transaction summary to be displayed at the end of the transaction.
     */
    public FinishedRequest(int amountMicro, String transactionResult, String transactionState, String customerId, String transactionId, String cardholderFirstName, String cardholderLastName, String transactionDateTimeUtc) {
        // All seven string checks run before any field is assigned, so a single null argument
        // throws and no object is built. amountMicro is a primitive and needs no check.
        Intrinsics.checkParameterIsNotNull(transactionResult, "transactionResult");
        Intrinsics.checkParameterIsNotNull(transactionState, "transactionState");
        Intrinsics.checkParameterIsNotNull(customerId, "customerId");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        Intrinsics.checkParameterIsNotNull(cardholderFirstName, "cardholderFirstName");
        Intrinsics.checkParameterIsNotNull(cardholderLastName, "cardholderLastName");
        Intrinsics.checkParameterIsNotNull(transactionDateTimeUtc, "transactionDateTimeUtc");
        this.amountMicro = amountMicro;
        this.transactionResult = transactionResult;
        this.transactionState = transactionState;
        this.customerId = customerId;
        this.transactionId = transactionId;
        this.cardholderFirstName = cardholderFirstName;
        this.cardholderLastName = cardholderLastName;
        this.transactionDateTimeUtc = transactionDateTimeUtc;
    }

    /**
     * Returns the amount exactly as stored; no unit conversion is applied.
     */
    public final int getAmountMicro() {
        return this.amountMicro;
    }

    public final String getCardholderFirstName() {
        return this.cardholderFirstName;
    }

    public final String getCardholderLastName() {
        return this.cardholderLastName;
    }

    public final String getCustomerId() {
        return this.customerId;
    }

    public final String getTransactionDateTimeUtc() {
        return this.transactionDateTimeUtc;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final String getTransactionResult() {
        return this.transactionResult;
    }

    public final String getTransactionState() {
        return this.transactionState;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, including the cardholder names and customer ID.
        return "FinishedRequest(amountMicro=" + this.amountMicro + ", transactionResult=" + this.transactionResult + ", transactionState=" + this.transactionState + ", customerId=" + this.customerId + ", transactionId=" + this.transactionId + ", cardholderFirstName=" + this.cardholderFirstName + ", cardholderLastName=" + this.cardholderLastName + ", transactionDateTimeUtc=" + this.transactionDateTimeUtc + ")";
    }

    @Override
    public int hashCode() {
        // Starts from amountMicro times 31. For each string in declaration order, it adds that
        // string's hash and multiplies by 31 again, except after the last one. With amountMicro 2,
        // the first step gives 62 before transactionResult's hash is added. Overflow wraps around
        // as ordinary int arithmetic.
        int result = this.amountMicro * 31;
        String str = this.transactionResult;
        result = (result + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.transactionState;
        result = (result + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.customerId;
        result = (result + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.transactionId;
        result = (result + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.cardholderFirstName;
        result = (result + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.cardholderLastName;
        result = (result + (str6 != null ? str6.hashCode() : 0)) * 31;
        String str7 = this.transactionDateTimeUtc;
        return result + (str7 != null ? str7.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Compares the amount as an int and each string by content through areEqual, so two
            // summaries built separately from the same values are equal. String comparison is
            // case-sensitive, so a name differing only in letter case makes the summaries unequal.
            return (obj instanceof FinishedRequest) && this.amountMicro == ((FinishedRequest) obj).amountMicro && Intrinsics.areEqual(this.transactionResult, ((FinishedRequest) obj).transactionResult) && Intrinsics.areEqual(this.transactionState, ((FinishedRequest) obj).transactionState) && Intrinsics.areEqual(this.customerId, ((FinishedRequest) obj).customerId) && Intrinsics.areEqual(this.transactionId, ((FinishedRequest) obj).transactionId) && Intrinsics.areEqual(this.cardholderFirstName, ((FinishedRequest) obj).cardholderFirstName) && Intrinsics.areEqual(this.cardholderLastName, ((FinishedRequest) obj).cardholderLastName) && Intrinsics.areEqual(this.transactionDateTimeUtc, ((FinishedRequest) obj).transactionDateTimeUtc);
        }
        return true;
    }
}
