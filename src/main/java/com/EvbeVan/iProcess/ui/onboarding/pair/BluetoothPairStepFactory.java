/*
 * Provider that returns a new BluetoothPairStep on each get(); its context and service stay null
 * until they are injected.
 */
package com.EvbeVan.iProcess.ui.onboarding.pair;

public final class BluetoothPairStepFactory
  implements javax.inject.Provider<BluetoothPairStep>
{
  public static BluetoothPairStep create()
  {
    return new BluetoothPairStep();
  }

  @Override
  public BluetoothPairStep get() {
    return create();
  }
}
