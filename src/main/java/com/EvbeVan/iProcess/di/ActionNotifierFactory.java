/*
 * Supplies the action database helper: each get() asks AppModule.provideActionNotifier through the
 * static provideActionNotifier and throws a NullPointerException with a fixed message if the
 * module returns null.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActionNotifierFactory implements Provider<ActionDatabaseHelper> {
    private final AppModule appModule;

    public ActionNotifierFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public ActionDatabaseHelper get() {
        return provideActionNotifier(appModule);
    }

    public static ActionNotifierFactory create(AppModule appModule) {
        return new ActionNotifierFactory(appModule);
    }

    /**
     * AppModule returns the static ActionDatabase.instance, so all callers share one helper.
     */
    public static ActionDatabaseHelper provideActionNotifier(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideActionNotifier(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
