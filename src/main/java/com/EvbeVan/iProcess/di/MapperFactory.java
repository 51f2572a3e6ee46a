/*
 * Static helper that turns a LicenseApi into JsonApiRequests via
 * NetworkModule.provideJsonRequestProvider, and rejects null with NullPointerException.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.LicenseApi;
import dagger.internal.Preconditions;

public final class MapperFactory {
  public static JsonApiRequests provideMapper(NetworkModule instance, LicenseApi api) {
    return Preconditions.checkNotNull(instance.provideJsonRequestProvider(api), "Cannot return null from a non-@Nullable @Provides method");
  }
}
