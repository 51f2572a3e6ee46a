package com.EvbeVan.iProcess.export;

import io.reactivex.functions.Function;

/**
 * Maps every item to the same fixed value.
 */
final class FixedValueMapper<T, R> implements Function<T, R> {
    final Object value;

    /**
     * Ignores the input. The unchecked cast means a value that is not an R fails where the result
     * is used.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final R apply(T input) {
        return (R) value;
    }

    FixedValueMapper(Object value) {
        this.value = value;
    }
}
