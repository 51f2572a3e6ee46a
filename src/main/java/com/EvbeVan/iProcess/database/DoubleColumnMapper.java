package com.EvbeVan.iProcess.database;

import p.b.a.c.f_2;

// Reads the first column as a Double, 0.0 when it is missing or of another type.
public final class DoubleColumnMapper implements f_2<Double> {
    public static final DoubleColumnMapper INSTANCE = new DoubleColumnMapper();

    private DoubleColumnMapper() {
    }

    @Override
    public Double a(Object[] columns) {
        Double it;
        kotlin.f0.d.j.c(columns, "columns");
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
