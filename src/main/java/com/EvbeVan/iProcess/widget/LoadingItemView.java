/*
 * Horizontal row that inflates the dialog loading-item layout into itself and keeps a reference to
 * its label, which setText updates.
 */
package com.EvbeVan.iProcess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvbeVan.iProcess.R;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingItemView extends LinearLayout {
    private final TextView loadingText;

    public LoadingItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Inflating with this view as the root attaches the layout's children to this row, so the
        // lookup below can find the label.
        View.inflate(context, R.layout.item_dialog_loading, this);
        // 0 is LinearLayout.HORIZONTAL.
        setOrientation(0);
        View findViewById = findViewById(R.id.item_dialog_loading_text);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.item_dialog_loading_text)");
        this.loadingText = (TextView) findViewById;
    }

    public LoadingItemView(Context context, AttributeSet attributeSet, int i, int i2, kotlin.jvm.internal.DefaultConstructorMarker gVar) {
        // Default-argument bridge. Mask bit 2 replaces attributeSet with null and bit 4 replaces
        // the style attribute with 0 before calling the three-argument constructor.
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final void setText(String str) {
        Intrinsics.checkParameterIsNotNull(str, "text");
        this.loadingText.setText(str);
    }
}
