/*
 * Computes how much of an action can be refunded, from its detail and the actions linked to its
 * transactions. Types other than SALE and CAPTURE yield zero. Otherwise the amounts of the linked
 * REFUND actions are summed and added to the detail's own amount.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDetail;
import com.EvbeVan.iProcess.actions.TransactionType;

import io.reactivex.functions.BiFunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

final class RefundableAmountCalculator<T1, T2, R> implements BiFunction {
	public static final RefundableAmountCalculator INSTANCE = new RefundableAmountCalculator<>();

	@Override
	public Object apply(Object o, Object o1) {
		// Unchecked cast: the list is assumed to hold Action elements, as supplied by the
		// linked-action lookup.
		return calculateRefundable((ActionDetail) o, (List) o1);
	}

	public final BigDecimal calculateRefundable(ActionDetail actionDetail, List<Action> actions) {
		Intrinsics.checkParameterIsNotNull(actionDetail, "actionDetail");
		Intrinsics.checkParameterIsNotNull(actions, "actions");
		BigDecimal refundAmount;
		// only sales and captures can be refunded
		if (actionDetail.getType() != TransactionType.SALE &&
				actionDetail.getType() != TransactionType.CAPTURE) {
			refundAmount = BigDecimal.ZERO;
		} else {
			List<Action> filtered = new ArrayList<>();
			for (Action element : actions) {
				if (element.getType() == TransactionType.REFUND) {
					filtered.add(element);
				}
			}
			List<BigDecimal> refundAmounts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
			for (Action refund : filtered) {
				refundAmounts.add(refund.getAmount());
			}
			// With an empty list, or no REFUND actions, total stays zero and the result equals the
			// detail amount.
			BigDecimal total = BigDecimal.ZERO;
			for (BigDecimal item : refundAmounts) {
				total = total.add(item);
			}
			// For example, a SALE of 100 with linked REFUND actions of -30 and -20 gives 100 +
			// (-50) = 50.
			refundAmount = total.add(actionDetail.getAmount());
		}
		return refundAmount;
	}
}
