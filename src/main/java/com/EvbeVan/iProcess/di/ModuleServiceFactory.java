/*
 * Supplies a SwipeCardListener by calling AppModule.provideDeviceInfo with no arguments, once per
 * get() call.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModuleServiceFactory implements Provider<SwipeCardListener> {
  private final AppModule module;

  public ModuleServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SwipeCardListener get() {
    return provideModuleService(module);
  }

  public static ModuleServiceFactory create(AppModule module) {
    return new ModuleServiceFactory(module);
  }

  public static SwipeCardListener provideModuleService(AppModule instance) {
    // checkNotNull raises NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideDeviceInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
