/*
 * Wraps each resolved screen in a NavigationData whose remaining two arguments are null, ready for
 * LogNavigation and the navigation processor.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.functions.Function;

final class NavigationStateMapper<T, R> implements Function<NavigationHub.Screen, NavigationHub.NavigationData> {
    public static final NavigationStateMapper INSTANCE = new NavigationStateMapper<>();

    NavigationStateMapper() {
    }

    public final NavigationHub.NavigationData apply(NavigationHub.Screen it) {
        return new NavigationHub.NavigationData(it, null, null, 4, null);
    }
}
