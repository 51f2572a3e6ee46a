package com.EvbeVan.iProcess.database;

import org.jetbrains.anko.db.RowParser;

// Reads the first column as a Long, 0 when it is missing or of another type.
public final class LongColumnMapper implements RowParser<Long> {
    public static final LongColumnMapper INSTANCE = new LongColumnMapper();

    private LongColumnMapper() {
    }

    @Override
    public Long parseRow(Object[] columns) {
        Long it;
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(columns, "columns");
        // An empty array throws rather than giving 0; an Integer or Double value is not converted
        // and reads as 0.
        Object obj = columns[0];
        if (obj instanceof Long) {
            it = (Long) obj;
        } else {
            it = null;
        }
        if (it == null) {
            return 0L;
        }
        return it;
    }
}
