/*
 * Dagger Provider that exposes NavigationHub's snack PublishProcessor, reached through the static
 * provideSnackSubject, which throws NullPointerException if the hub returns null.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import io.reactivex.processors.PublishProcessor;
import javax.inject.Provider;

public final class SnackSubjectFactory implements Provider<PublishProcessor<NavigationHub.CustomSnack>> {
    private final NavigationHub navigationHub;

    public SnackSubjectFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    public static SnackSubjectFactory create(NavigationHub navigationHub) {
        return new SnackSubjectFactory(navigationHub);
    }

    public static PublishProcessor<NavigationHub.CustomSnack> provideSnackSubject(NavigationHub navigationHub) {
        return Preconditions.checkNotNull(navigationHub.getSnackSubject(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PublishProcessor<NavigationHub.CustomSnack> get() {
        // Unlike the change-handler factories, this returns the hub's single processor, so every
        // injected copy emits to and listens on the same stream.
        return provideSnackSubject(this.navigationHub);
    }
}
