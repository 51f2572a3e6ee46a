/*
 * Kotlin-style helpers that append child views to a ViewGroup; insertAllViews loops over the list
 * and calls plusAssign for each child.
 */
package com.EvbeVan.iProcess.extensions;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ViewGroupKt {
    /**
     * Add all the given views, in order.
     */
    public static final void insertAllViews(ViewGroup $this$insertAllViews, List<? extends View> children) {
        Intrinsics.checkParameterIsNotNull($this$insertAllViews, "$this$insertAllViews");
        Intrinsics.checkParameterIsNotNull(children, "children");
        // addView without an index appends at the end, so the children end up in list order after
        // any existing ones.
        for (View child : children) {
            plusAssign($this$insertAllViews, child);
        }
    }

    public static final void plusAssign(ViewGroup $this$plusAssign, View child) {
        Intrinsics.checkParameterIsNotNull($this$plusAssign, "$this$plusAssign");
        Intrinsics.checkParameterIsNotNull(child, "child");
        // addView throws IllegalStateException if the child already has a parent, so any child
        // that is moved must first be removed from its old parent.
        $this$plusAssign.addView(child);
    }
}
