package com.EvbeVan.iProcess.ui.onboarding.adynamo;

public final class DynamoPairModelFactory
  implements m.a.a
{
  /**
   * Returns a new instance each call; cardProcessor stays unset until injected.
   */
  public static DynamoPairModel create()
  {
    return new DynamoPairModel();
  }
}
