/*
 * Reports whether the context's current resource configuration is in night (dark) UI mode;
 * BitmapKt uses this to choose signature colours.
 */
package com.EvbeVan.iProcess.extensions;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class ContextKt {

	public static final boolean isInDarkMode(Context $this$isInDarkMode) {
		Intrinsics.checkParameterIsNotNull($this$isInDarkMode, "$this$isInDarkMode");
		Resources resources = $this$isInDarkMode.getResources();
		Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
		// 48 is UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES, so a night mode that is undefined
		// or explicitly off gives false.
		if ((resources.getConfiguration().uiMode & 48) == 32) {
			return true;
		}
		return false;
	}
}
