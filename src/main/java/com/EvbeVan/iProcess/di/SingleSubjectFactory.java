/*
 * Supplies the PublishProcessor of NavigationData that NavigationHub.getNavigationSubject returns,
 * asking the hub on every get() and rejecting null with a NullPointerException and a fixed
 * message.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import io.reactivex.processors.PublishProcessor;

public final class SingleSubjectFactory implements Provider<PublishProcessor<NavigationHub.NavigationData>> {
    private final NavigationHub navigationHub;

    public SingleSubjectFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    @Override
    public PublishProcessor<NavigationHub.NavigationData> get() {
        return provideSingleSubject(navigationHub);
    }

    public static SingleSubjectFactory create(NavigationHub navigationHub) {
        return new SingleSubjectFactory(navigationHub);
    }

    /**
     * A PublishProcessor delivers only items emitted after a subscriber joins and replays nothing,
     * unlike the BehaviorProcessor from BehaviorSubjectFactory.
     */
    public static PublishProcessor<NavigationHub.NavigationData> provideSingleSubject(NavigationHub instance) {
        return Preconditions.checkNotNull(instance.getNavigationSubject(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
