package com.EvbeVan.iProcess.ui.onboarding.pair;

import kotlin.f0.d.j;
import kotlin.o_2;

import l.a.e0.c_2;

final class BluetoothStateCombiner<T1, T2, R> implements c_2<Integer, Boolean, o_2<? extends Integer, ? extends Boolean>> {
  public static final BluetoothStateCombiner INSTANCE = new BluetoothStateCombiner();

  BluetoothStateCombiner() {
  }

  /**
   * The first argument becomes c() of the pair and the second becomes d(); the controller reads
   * them in that order.
   */
  @Override public final o_2<Integer, Boolean> a(Integer btState, Boolean connected) {
    j.c(btState, "btState");
    j.c(connected, "connected");
    return new o_2<>(btState, connected);
  }
}
