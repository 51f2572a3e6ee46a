/*
 * Supplies a TransactionQueryBase by calling AppModule.provideTaxStore, which takes no arguments.
 * Every get() call delegates to the module again.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.m.e.transaction.TransactionQueryBase;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceInfoFactory implements Provider<TransactionQueryBase> {
  private final AppModule module;

  public DeviceInfoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TransactionQueryBase get() {
    return provideDeviceInfo(module);
  }

  public static DeviceInfoFactory create(AppModule module) {
    return new DeviceInfoFactory(module);
  }

  public static TransactionQueryBase provideDeviceInfo(AppModule instance) {
    // A null from provideTaxStore surfaces as NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideTaxStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
