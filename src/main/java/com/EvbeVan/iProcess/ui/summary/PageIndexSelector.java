package com.EvbeVan.iProcess.ui.summary;

// Falls back to the default page while no page has been stored yet (negative value).
final class PageIndexSelector<T1, T2, R> implements l.a.e0.c_2<Integer, Integer, Integer> {
    public static final PageIndexSelector INSTANCE;

    @Override
    public final Integer a(Integer ls, Integer defaultPage) {
        // ls is unboxed, so a null stored page throws. Zero and above are returned as they are.
        return (kotlin.f0.d.j.d(ls.intValue(), 0) < 0) ? defaultPage : ls;
    }

    static {
        INSTANCE = new PageIndexSelector();
    }
}
