package com.EvbeVan.iProcess.ui.summary;

import io.reactivex.functions.BiFunction;
import kotlin.jvm.internal.Intrinsics;

// Falls back to the default page while no page has been stored yet (negative value).
final class PageIndexSelector<T1, T2, R> implements BiFunction<Integer, Integer, Integer> {
    public static final PageIndexSelector INSTANCE;

    @Override
    public final Integer apply(Integer ls, Integer defaultPage) {
        // ls is unboxed, so a null stored page throws. Zero and above are returned as they are.
        return (Intrinsics.compare(ls.intValue(), 0) < 0) ? defaultPage : ls;
    }

    static {
        INSTANCE = new PageIndexSelector();
    }
}
