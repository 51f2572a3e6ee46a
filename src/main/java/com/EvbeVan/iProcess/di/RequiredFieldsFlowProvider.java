/*
 * Builds a stream of RequiredField lists from the processor-list stream by calling
 * RepositoryModule.csRequiredFields, fetching that processor stream from its provider on each
 * get() and throwing a NullPointerException with a fixed message on a null result.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.database.shared.model.RequiredField;
import com.EvbeVan.iProcess.data.remote.obj.Processor;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;
import io.reactivex.Flowable;

public final class RequiredFieldsFlowProvider implements Provider<Flowable<List<RequiredField>>> {
  private final RepositoryModule module;

  private final Provider<Flowable<List<Processor>>> observableProcessorsProvider;

  public RequiredFieldsFlowProvider(RepositoryModule module,
      Provider<Flowable<List<Processor>>> observableProcessorsProvider) {
    this.module = module;
    this.observableProcessorsProvider = observableProcessorsProvider;
  }

  @Override
  public Flowable<List<RequiredField>> get() {
    return provideCsRequiredFields(module, observableProcessorsProvider.get());
  }

  /**
   * RequiredFieldsProvider has the same types but calls ccRequiredFields; the two differ only in
   * that module method.
   */
  public static Flowable<List<RequiredField>> provideCsRequiredFields(RepositoryModule instance, Flowable<List<Processor>> observableProcessorsProvider) {
    return Preconditions.checkNotNull(instance.csRequiredFields(observableProcessorsProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
