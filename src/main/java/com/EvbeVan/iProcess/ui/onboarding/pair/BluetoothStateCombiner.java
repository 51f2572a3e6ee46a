package com.EvbeVan.iProcess.ui.onboarding.pair;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import io.reactivex.functions.BiFunction;

final class BluetoothStateCombiner<T1, T2, R> implements BiFunction<Integer, Boolean, Pair<? extends Integer, ? extends Boolean>> {
  public static final BluetoothStateCombiner INSTANCE = new BluetoothStateCombiner();

  BluetoothStateCombiner() {
  }

  /**
   * The first argument becomes getFirst() of the pair and the second getSecond(); the controller reads
   * them in that order.
   */
  @Override public final Pair<Integer, Boolean> apply(Integer btState, Boolean connected) {
    Intrinsics.checkParameterIsNotNull(btState, "btState");
    Intrinsics.checkParameterIsNotNull(connected, "connected");
    return new Pair<>(btState, connected);
  }
}
