/*
 * Builds a stream of RequiredField lists from the processor-list stream by calling
 * RepositoryModule.ccRequiredFields, fetching that processor stream from its provider on each
 * get() and throwing a NullPointerException with a fixed message on a null result.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.obj.Processor;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;
import io.reactivex.Flowable;

public final class RequiredFieldsProvider implements Provider<Flowable<List<RequiredField>>> {
    private final RepositoryModule module;

    private final Provider<Flowable<List<Processor>>> observableProcessorsProvider;

    public RequiredFieldsProvider(RepositoryModule module,
                                  Provider<Flowable<List<Processor>>> observableProcessorsProvider) {
        this.module = module;
        this.observableProcessorsProvider = observableProcessorsProvider;
    }

    @Override
    public Flowable<List<RequiredField>> get() {
        return provideCcRequiredFields(module, observableProcessorsProvider.get());
    }

    /**
     * Its input has the type ProcessorsProvider produces from the account stream, and the output
     * type matches RequiredFieldsFlowProvider's, which calls csRequiredFields instead.
     */
    public static Flowable<List<RequiredField>> provideCcRequiredFields(RepositoryModule instance, Flowable<List<Processor>> observableProcessors) {
        return Preconditions.checkNotNull(instance.ccRequiredFields(observableProcessors), "Cannot return null from a non-@Nullable @Provides method");
    }
}
