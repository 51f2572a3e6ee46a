package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands out NavigationHub's navigation subject. ObservableFactory separately provides
 * getNavigationEvents.
 */
public final class SingleSubjectFactory implements Provider<l.a.j0.c_2<NavigationHub.NavigationData>> {
    private final NavigationHub navigationHub;

    public SingleSubjectFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    @Override
    public l.a.j0.c_2<NavigationHub.NavigationData> get() {
        return provideSingleSubject(navigationHub);
    }

    public static SingleSubjectFactory create(NavigationHub navigationHub) {
        return new SingleSubjectFactory(navigationHub);
    }

    /**
     * A null navigation subject throws NullPointerException here.
     */
    public static l.a.j0.c_2<NavigationHub.NavigationData> provideSingleSubject(NavigationHub instance) {
        return Preconditions.checkNotNull(instance.getNavigationSubject(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
