/*
 * Maps an empty-state flag to an Android view visibility: true gives 0 (View.VISIBLE) and false
 * gives 8 (View.GONE). A single stateless INSTANCE serves
 * SubscriptionsPresenter.observeEmptyState.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import io.reactivex.functions.Function;

final class VisibilityMapper<T, R> implements Function<Boolean, Integer> {
    public static final VisibilityMapper INSTANCE = new VisibilityMapper();

    public final int toVisibility(Boolean it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        return it ? 0 : 8;
    }

    @Override
    public Integer apply(Boolean it){
        return toVisibility(it);
    }
}
