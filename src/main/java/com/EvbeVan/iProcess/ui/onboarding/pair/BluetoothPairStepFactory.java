package com.EvbeVan.iProcess.ui.onboarding.pair;

public final class BluetoothPairStepFactory
  implements m.a.a
{
  /**
   * Returns a new instance each call; context and chipDnaService stay unset until injected.
   */
  public static BluetoothPairStep create()
  {
    return new BluetoothPairStep();
  }
}
