package com.EvbeVan.iProcess.ui.chipdna;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders by the application name in reverse order; compareValues places null keys last.
 */
public final class ApplicationNameComparator<T>
implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        // Arguments are swapped, second before first, which gives the reverse order.
        return ComparisonsKt.compareValues(((emv.terminal.Message2)second).getText(), ((emv.terminal.Message2)first).getText());
    }
}
