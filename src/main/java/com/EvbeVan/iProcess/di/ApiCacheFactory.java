/*
 * Supplies the Conductor VerticalChangeHandler, a screen transition, that
 * NavigationHub.provideThirdModel returns; each get() asks the hub again through the static
 * provideApiCache and throws a NullPointerException with a fixed message on a null result.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;

public final class ApiCacheFactory implements Provider<VerticalChangeHandler> {
    private final NavigationHub navigationHub;

    public ApiCacheFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    @Override
    public VerticalChangeHandler get() {
        return provideApiCache(navigationHub);
    }

    public static ApiCacheFactory create(NavigationHub navigationHub) {
        return new ApiCacheFactory(navigationHub);
    }

    /**
     * Nothing is cached here, so whether calls share one handler depends on what the hub returns.
     */
    public static VerticalChangeHandler provideApiCache(NavigationHub instance) {
        return Preconditions.checkNotNull(instance.provideThirdModel(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
