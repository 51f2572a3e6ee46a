/*
 * Wraps a capture event type in the app's Event type, which the capture view model publishes to
 * observers.
 */
package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.Event;

import kotlin.jvm.internal.Intrinsics;

public final class CaptureEvent extends Event<CaptureViewModel.CaptureEventType> {
	public CaptureEvent(CaptureViewModel.CaptureEventType captureViewModelEvent) {
		super(captureViewModelEvent);
		// The null check can only run after the base constructor, since super must come first.
		Intrinsics.checkParameterIsNotNull(captureViewModelEvent, "event");
	}
}
