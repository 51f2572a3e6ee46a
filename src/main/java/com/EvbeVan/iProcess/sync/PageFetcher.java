/*
 * Wraps a page function so syncAll can pass it to runSyncPages: invoking it unboxes the page
 * number and forwards it unchanged, returning the wrapped function's result.
 */
package com.EvbeVan.iProcess.sync;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PageFetcher extends Lambda implements Function1 {
    final Function1 pageFunction;

    PageFetcher(Function1 pageFunction) {
        super(1);
        this.pageFunction = pageFunction;
    }

    public final Object fetchItem(int n) {
        return this.pageFunction.invoke(n);
    }

    @Override
    public Object invoke(Object o) {
        return fetchItem(((Number) o).intValue());
    }
}
