/*
 * Dependency injection setters for BluetoothPairStep. Both must run before its streams are
 * requested, since each method throws on a missing field.
 */
package com.EvbeVan.iProcess.ui.onboarding.pair;

import android.content.Context;

import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;

public final class BluetoothStateInjector {
  public static void injectChipDnaService(BluetoothPairStep target, ChipDnaTransactionService param) {
    target.chipDnaService = param;
  }
  public static void injectContext(BluetoothPairStep target, Context param) {
    target.context = param;
  }
}
