/*
 * Supplies the Flowable of NavigationData that NavigationHub.getNavigationEvents returns, asking
 * the hub on every get() and rejecting a null with a NullPointerException and a fixed message.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import io.reactivex.Flowable;

public final class ObservableFactory implements Provider<Flowable<NavigationHub.NavigationData>> {
    private final NavigationHub navigationHub;

    public ObservableFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    @Override
    public Flowable<NavigationHub.NavigationData> get() {
        return provideObservable(navigationHub);
    }

    public static ObservableFactory create(NavigationHub navigationHub) {
        return new ObservableFactory(navigationHub);
    }

    /**
     * Carries the same NavigationData type as the PublishProcessor that SingleSubjectFactory hands
     * out.
     */
    public static Flowable<NavigationHub.NavigationData> provideObservable(NavigationHub instance) {
        return Preconditions.checkNotNull(instance.getNavigationEvents(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
