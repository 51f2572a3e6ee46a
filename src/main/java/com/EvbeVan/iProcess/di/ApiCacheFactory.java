package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Returns NavigationHub.provideThirdModel unchanged. This factory adds only the null check.
 */
public final class ApiCacheFactory implements Provider<i.b.a.j.e_2> {
    private final NavigationHub navigationHub;

    public ApiCacheFactory(NavigationHub navigationHub) {
        this.navigationHub = navigationHub;
    }

    @Override
    public i.b.a.j.e_2 get() {
        return provideApiCache(navigationHub);
    }

    public static ApiCacheFactory create(NavigationHub navigationHub) {
        return new ApiCacheFactory(navigationHub);
    }

    /**
     * A null result throws NullPointerException.
     */
    public static i.b.a.j.e_2 provideApiCache(NavigationHub instance) {
        return Preconditions.checkNotNull(instance.provideThirdModel(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
