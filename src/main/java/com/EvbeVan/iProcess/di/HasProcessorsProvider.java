/*
 * Turns the stream of processor lists into a Boolean stream through
 * RepositoryModule.hasProcessors. Each get() first pulls the processor stream from its provider,
 * which is the type ProcessorsProvider builds from the account stream, and a null result from the
 * module is rejected with a NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.obj.Processor;

import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;
import io.reactivex.Flowable;

public final class HasProcessorsProvider implements Provider<Flowable<Boolean>> {
  private final RepositoryModule module;

  private final Provider<Flowable<List<Processor>>> observableProcessorsProvider;

  public HasProcessorsProvider(RepositoryModule module,
      Provider<Flowable<List<Processor>>> observableProcessorsProvider) {
    this.module = module;
    this.observableProcessorsProvider = observableProcessorsProvider;
  }

  @Override
  public Flowable<Boolean> get() {
    // The upstream provider is asked first, so any failure there surfaces before hasProcessors
    // runs.
    return provideHasProcessors(module, observableProcessorsProvider.get());
  }

  public static Flowable<Boolean> provideHasProcessors(RepositoryModule instance, Flowable<List<Processor>> observableProcessors) {
    return Preconditions.checkNotNull(instance.hasProcessors(observableProcessors), "Cannot return null from a non-@Nullable @Provides method");
  }
}
