package com.EvbeVan.iProcess.di;

public final class BooleanStreamProvider implements m.a.a<i.d.a.a.e_2<Boolean>> {
    /**
     * The value comes from accountField.getReceiptLocationMapEnabled for the given earlyData.
     */
    public static i.d.a.a.e_2<Boolean> provideBooleanStream(AccountField accountField,
            i.d.a.a.g earlyData) {
        return k.b.b_2.c(accountField.getReceiptLocationMapEnabled(earlyData),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
