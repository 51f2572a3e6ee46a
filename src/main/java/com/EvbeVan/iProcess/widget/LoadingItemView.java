package com.EvbeVan.iProcess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EvbeVan.iProcess.R;

import kotlin.f0.d.j;

public final class LoadingItemView extends LinearLayout {
    private final TextView loadingText;

    public LoadingItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        j.c(context, "context");
        View.inflate(context, R.layout.item_dialog_loading, this);
        setOrientation(0);
        View findViewById = findViewById(R.id.item_dialog_loading_text);
        j.b(findViewById, "findViewById(R.id.item_dialog_loading_text)");
        // setText relies on this view being present in item_dialog_loading.
        this.loadingText = (TextView) findViewById;
    }

    /**
     * Bit 2 of the mask substitutes a null attribute set and bit 4 a default style of 0.
     */
    public LoadingItemView(Context context, AttributeSet attributeSet, int i, int i2, kotlin.f0.d.g gVar) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final void setText(String str) {
        j.c(str, "text");
        this.loadingText.setText(str);
    }
}
