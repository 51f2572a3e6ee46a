package com.EvbeVan.iProcess.ui.capture;

import com.EvbeVan.iProcess.Event;

import kotlin.f0.d.j;

/**
 * Carries one CaptureEventType to observers of observeEvents.
 */
public final class CaptureEvent extends Event<CaptureViewModel.CaptureEventType> {
	public CaptureEvent(CaptureViewModel.CaptureEventType captureViewModelEvent) {
		super(captureViewModelEvent);
		j.c(captureViewModelEvent, "event");
	}
}
