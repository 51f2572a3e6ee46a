/*
 * Immutable value for one row of the ChipDnaDeclinedTransaction table: row id, transaction id and
 * date. equals and hashCode use all three fields, so two rows with the same transaction id but
 * different dates are not equal.
 */
package com.EvbeVan.iProcess.chipdna2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChipDnaDeclinedTransaction {
	private final long id;
	private final String transactionId;
	/**
	 * Holds the number written on insert by ChipDnaDeclinedTransactionDatabase from
	 * parseDate(dateUtc).getTime().
	 */
	private final long date;

	public static final Companion companion = new Companion(null);

	public final String getTransactionId() {
		return this.transactionId;
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof ChipDnaDeclinedTransaction) {
				ChipDnaDeclinedTransaction other = (ChipDnaDeclinedTransaction) o;
				if (this.id == other.id && Intrinsics.areEqual(this.transactionId, other.transactionId) && this.date == other.date) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		long index = this.id;
		// Each long is folded by XOR of its upper and lower 32 bits, then the parts are combined
		// with the multiplier 31; a null transactionId would add 0.
		int result = ((int) (index ^ index >>> 32) * 31 + (this.transactionId != null ? this.transactionId.hashCode() : 0)) * 31;
		index = this.date;
		return result + (int) (index >>> 32 ^ index);
	}

	@Override
	public String toString() {
		return "ChipDnaDeclinedTransaction(id=" + this.id + ", transactionId=" + this.transactionId + ", date=" + this.date + ")";
	}

	public ChipDnaDeclinedTransaction(long id, String transactionId, long date) {
		// Rejects a null transactionId.
		Intrinsics.checkParameterIsNotNull(transactionId, "transactionId");
		this.id = id;
		this.transactionId = transactionId;
		this.date = date;
	}

	/**
	 * Has no members.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker $constructor_marker) {
			this();
		}
	}
}
