package com.EvbeVan.iProcess;

public final class ApplicationHelper {
    public static final void setApplicationPreference(MainApplication application, i.d.a.a.e_2<Integer> preference) {
        application.appearancePreference = preference;
    }
}
