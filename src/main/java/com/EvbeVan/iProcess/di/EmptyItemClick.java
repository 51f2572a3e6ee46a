/*
 * Two-argument callback that ignores the click, kept as one shared INSTANCE and used as
 * LoadingData's default item-click handler. Its invoke unboxes the position and hands both
 * arguments to perform.
 */
package com.EvbeVan.iProcess.di;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Default item click callback; ignores the click.
final class EmptyItemClick extends Lambda<Unit> implements Function2<String, Integer, Unit> {
    public static final EmptyItemClick INSTANCE = new EmptyItemClick();

    EmptyItemClick() {
        super(2);
    }

    public final void perform(String item, int position) {
        // The click is otherwise ignored, but a null item still throws here.
        Intrinsics.checkParameterIsNotNull(item, "<anonymous parameter 0>");
    }

    @Override
    public Unit invoke(String item, Integer position) {
        // Unboxing means a null position throws NullPointerException before perform runs.
        perform(item, position.intValue());
        return Unit.INSTANCE;
    }
}
