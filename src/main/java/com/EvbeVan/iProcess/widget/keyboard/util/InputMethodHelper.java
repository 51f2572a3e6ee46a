package com.EvbeVan.iProcess.widget.keyboard.util;

import android.content.Context;
import android.provider.Settings;
import android.view.View;

import com.EvbeVan.iProcess.extensions.NumberKt;

/**
 * Measures and animation settings for the keyboard panel.
 */
public final class InputMethodHelper {
    public static final InputMethodHelper instance = new InputMethodHelper();

    private InputMethodHelper() {
    }

    public final int toPixels(Context context, int dp) {
        return NumberKt.toPixels(dp, context);
    }

    /**
     * True when the panel is not laid out yet or the device has animations turned off, so the
     * slide would not be seen anyway.
     */
    public final boolean shouldSkipAnimation(View view) {
        if (!view.isLaidOut()) {
            return true;
        }
        float scale = Settings.Global.getFloat(view.getContext().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        return scale == 0f;
    }
}
