/*
 * Supplies a String by calling AccountField.getAndroidDeviceId, asking again on each get() call. A
 * null value throws NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StringConfigFactory implements Provider<String> {
  private final AccountField module;

  public StringConfigFactory(AccountField module) {
    this.module = module;
  }

  @Override
  public String get() {
    // No value is cached, so every injection repeats the lookup.
    return provideStringConfig(module);
  }

  public static StringConfigFactory create(AccountField module) {
    return new StringConfigFactory(module);
  }

  public static String provideStringConfig(AccountField instance) {
    return Preconditions.checkNotNull(instance.getAndroidDeviceId(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
