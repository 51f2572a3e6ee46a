package com.EvbeVan.iProcess.di;

public final class IntegerStreamProvider implements m.a.a<i.d.a.a.e_2<Integer>> {

    /**
     * The value comes from accountField.getLastSaleSummary for the given saleSummary.
     */
    public static i.d.a.a.e_2<Integer> provideIntegerStream(AccountField accountField,
            i.d.a.a.g saleSummary) {
        return k.b.b_2.c(accountField.getLastSaleSummary(saleSummary),
            "Cannot return null from a non-@Nullable @Provides method");
    }
}
