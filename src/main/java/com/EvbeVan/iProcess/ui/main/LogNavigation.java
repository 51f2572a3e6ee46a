/*
 * Logs at debug level the name of each screen MainViewModel is about to push to the navigation
 * processor, once per combined preference emission.
 */
package com.EvbeVan.iProcess.ui.main;

import com.EvbeVan.iProcess.di.NavigationHub;

import io.reactivex.functions.Consumer;

import timber.log.Timber;

final class LogNavigation<T> implements Consumer<NavigationHub.NavigationData> {
    public static final LogNavigation INSTANCE = new LogNavigation<>();

    LogNavigation() {
    }

    @Override
    public final void accept(NavigationHub.NavigationData it) {
        Timber.d("navigating from MainActivityViewModel to %s", it.getScreen().name());
    }
}
