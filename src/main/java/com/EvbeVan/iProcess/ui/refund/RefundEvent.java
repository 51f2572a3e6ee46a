/*
 * Wraps one RefundEventType in the shared Event base type.
 */
package com.EvbeVan.iProcess.ui.refund;

import com.EvbeVan.iProcess.Event;
import com.EvbeVan.iProcess.ui.refund.RefundViewModel.RefundEventType;

import kotlin.jvm.internal.Intrinsics;

public final class RefundEvent extends Event<RefundEventType> {
	public RefundEvent(RefundEventType event) {
		super(event);
		// This null check runs after super(event), so the base constructor receives the value
		// first.
		Intrinsics.checkParameterIsNotNull(event, "event");
	}
}
