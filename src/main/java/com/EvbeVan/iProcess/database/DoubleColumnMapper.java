package com.EvbeVan.iProcess.database;

import org.jetbrains.anko.db.RowParser;

// Reads the first column as a Double, 0.0 when it is missing or of another type.
public final class DoubleColumnMapper implements RowParser<Double> {
    public static final DoubleColumnMapper INSTANCE = new DoubleColumnMapper();

    private DoubleColumnMapper() {
    }

    @Override
    public Double parseRow(Object[] columns) {
        Double it;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(columns, "columns");
        // An empty array throws rather than giving 0.0; a value stored as Long is not converted
        // and reads as 0.0.
        Object obj = columns[0];
        if (obj instanceof Double) {
            it = (Double) obj;
        } else {
            it = null;
        }
        if (it == null) {
            return 0.0d;
        }
        return it;
    }
}
