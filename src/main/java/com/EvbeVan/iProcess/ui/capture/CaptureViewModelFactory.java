/*
 * Creates a capture view model with none of its dependencies set; CaptureViewModelInjector must
 * fill them before use.
 */
package com.EvbeVan.iProcess.ui.capture;

public final class CaptureViewModelFactory {
	public static CaptureViewModel create() {
		return new CaptureViewModel();
	}
}
