/*
 * Dagger Provider for the SlideTransition built by NavigationHub.provideTimeout, passed through
 * the static provideTimeout, which throws NullPointerException if the hub yields null.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.export.SlideTransition;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TimeoutFactory implements Provider<SlideTransition> {
    private final NavigationHub navigationHub;

    public TimeoutFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    public static TimeoutFactory create(NavigationHub navigationHub) {
        return new TimeoutFactory(navigationHub);
    }

    public static SlideTransition provideTimeout(NavigationHub navigationHub) {
        return Preconditions.checkNotNull(navigationHub.provideTimeout(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SlideTransition get() {
        // Each get returns a new SlideTransition, because the hub constructs one per call with the
        // same argument of 200.
        return provideTimeout(this.navigationHub);
    }
}
