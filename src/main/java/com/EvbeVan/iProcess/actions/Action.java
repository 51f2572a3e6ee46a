/*
 * Holds one recorded transaction action as a set of final fields: an id, amount, transaction type,
 * success flag, coordinates, a long date and a transaction id, all fixed at construction. The
 * constructor rejects a null amount, type or transaction id, so the getters never return null for
 * those. equals, hashCode and toString each cover every field, so two actions built from the same
 * values behave as the same key in hash-based collections.
 */
package com.EvbeVan.iProcess.actions;

import java.math.BigDecimal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Action {
    public static final Companion Companion = new Companion(null);
    private final long actionId;
    private final BigDecimal amount;
    private final TransactionType type;
    private final boolean success;
    private final float latitude;
    private final float longitude;
    private final long date;
    private final String transactionId;

    /**
     * Each Intrinsics check throws before any field is assigned, so a null argument stops
     * construction with no partly filled instance; the primitive arguments need no check.
     */
    public Action(long actionId, BigDecimal amount, TransactionType type, boolean success, float latitude, float longitude, long date, String transactionId) {
        Intrinsics.checkParameterIsNotNull(amount, "amount");
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
        this.actionId = actionId;
        this.amount = amount;
        this.type = type;
        this.success = success;
        this.latitude = latitude;
        this.longitude = longitude;
        this.date = date;
        this.transactionId = transactionId;
    }

    public final BigDecimal getAmount() {
        return this.amount;
    }

    public final long getDate() {
        return this.date;
    }

    public final long getActionId() {
        return this.actionId;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof Action) {
                Action action = (Action)other;
                // Coordinates go through Float.compare rather than ==, so two NaN latitudes count
                // as equal while 0.0f and -0.0f differ, which matches the floatToIntBits values
                // hashCode mixes in. The BigDecimal amount uses equals, so 1.0 and 1.00 are
                // unequal.
                if(this.actionId != action.actionId || !Intrinsics.areEqual((Object)this.amount, (Object)action.amount) || !Intrinsics.areEqual((Object)this.type, (Object)action.type) || this.success != action.success || Float.compare(this.latitude, action.latitude) != 0 || Float.compare(this.longitude, action.longitude) != 0 || this.date != action.date || !Intrinsics.areEqual((Object)this.transactionId, (Object)action.transactionId)) {
                    return false;
                }

                return true;
            }

            return false;
        }

        return true;
    }

    public final TransactionType getType() {
        return this.type;
    }

    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves; e.g. actionId 2^32 +
        // 5 gives (int)((2^32 + 5) ^ 1) = 4. Each later field is mixed in as result * 31 +
        // fieldHash, in the same order equals compares them.
        int result = (int)(this.actionId ^ this.actionId >>> 32);
        result = result * 31 + (this.amount != null ? this.amount.hashCode() : 0);
        result = result * 31 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 31 + (this.success ? 1 : 0);
        result = result * 31 + Float.floatToIntBits(this.latitude);
        result = result * 31 + Float.floatToIntBits(this.longitude);
        result = result * 31 + (int)(this.date ^ this.date >>> 32);
        result = result * 31 + (this.transactionId != null ? this.transactionId.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "Action(id=" + this.actionId + ", amount=" + this.amount + ", type=" + this.type + ", success=" + this.success + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", date=" + this.date + ", transactionId=" + this.transactionId + ")";
    }

    /**
     * Empty holder reached through the static Companion field; it carries no state or methods.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
