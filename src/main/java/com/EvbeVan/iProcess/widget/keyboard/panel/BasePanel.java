/*
 * Base RelativeLayout for keyboard panels: rebuild clears the children at once and debounces the
 * subclass hook onRebuild on a Handler, so a burst of calls runs it once, 50 ms after the last
 * call; dpToPx converts through InputMethodHelper.
 */
package com.EvbeVan.iProcess.widget.keyboard.panel;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.EvbeVan.iProcess.widget.keyboard.util.InputMethodHelper;

public abstract class BasePanel extends RelativeLayout {
    /**
     * The no-argument Handler posts to the looper of the thread that constructs the view.
     */
    private final Handler rebuildHandler = new Handler();

    public BasePanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    protected abstract void onRebuild();

    public final int dpToPx(int i) {
        InputMethodHelper inputMethodHelper = InputMethodHelper.instance;
        Context context = getContext();
        return inputMethodHelper.toPixels(context, i);
    }

    public final void rebuild() {
        removeAllViews();
        rebuildHandler.removeCallbacksAndMessages(null);
        rebuildHandler.postDelayed(new Runnable() {
            public final void run() {
                BasePanel.this.onRebuild();
            }
        }, 50);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Each size change clears the panel and replaces any pending rebuild with a new one.
        rebuild();
    }
}
