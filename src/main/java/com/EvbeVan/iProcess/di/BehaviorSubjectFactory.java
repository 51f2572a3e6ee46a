/*
 * Supplies the BehaviorProcessor of LoadingData that NavigationHub.getLoadingSubject returns,
 * asking the hub on every get() and throwing a NullPointerException with a fixed message if it
 * returns null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import io.reactivex.processors.BehaviorProcessor;

import javax.inject.Provider;

public final class BehaviorSubjectFactory implements Provider<BehaviorProcessor<NavigationHub.LoadingData>> {
    private final NavigationHub navigationHub;

    public BehaviorSubjectFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    @Override
    public BehaviorProcessor<NavigationHub.LoadingData> get() {
        return provideBehaviorSubject(navigationHub);
    }

    public static BehaviorSubjectFactory create(NavigationHub navigationHub) {
        return new BehaviorSubjectFactory(navigationHub);
    }

    /**
     * A BehaviorProcessor replays its latest LoadingData to new subscribers, so whoever receives
     * it sees the current value at once.
     */
    public static BehaviorProcessor<NavigationHub.LoadingData> provideBehaviorSubject(NavigationHub instance) {
        return Preconditions.checkNotNull(instance.getLoadingSubject(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
