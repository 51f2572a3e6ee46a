/*
 * Supplies a CustomerTable by calling AppModule.provideSessionStore, which needs no other
 * dependencies. Each get() call asks the module again.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.customers.CustomerTable;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigFactory implements Provider<CustomerTable> {
  private final AppModule module;

  public ConfigFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public CustomerTable get() {
    return provideServiceConfig(module);
  }

  public static ConfigFactory create(AppModule module) {
    return new ConfigFactory(module);
  }

  public static CustomerTable provideServiceConfig(AppModule instance) {
    // A null from provideSessionStore throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSessionStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
