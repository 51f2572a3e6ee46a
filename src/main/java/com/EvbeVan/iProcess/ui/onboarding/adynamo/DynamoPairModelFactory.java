/*
 * Provider that returns a new DynamoPairModel on each get(); the injector sets cardProcessor
 * afterwards.
 */
package com.EvbeVan.iProcess.ui.onboarding.adynamo;

public final class DynamoPairModelFactory
  implements javax.inject.Provider<DynamoPairModel>
{
  public static DynamoPairModel create()
  {
    return new DynamoPairModel();
  }

  @Override
  public DynamoPairModel get() {
    return create();
  }
}
