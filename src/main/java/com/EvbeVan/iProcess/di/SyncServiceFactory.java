/*
 * Static helper that creates a LicenseApi from the given Retrofit via
 * NetworkModule.provideJsonApiService, and throws NullPointerException if it returns null.
 */
package com.EvbeVan.iProcess.di;

import com.EvbeVan.iProcess.data.remote.LicenseApi;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class SyncServiceFactory  {
  public static LicenseApi provideSyncService(NetworkModule instance, Retrofit response) {
    return Preconditions.checkNotNull(instance.provideJsonApiService(response), "Cannot return null from a non-@Nullable @Provides method");
  }
}
