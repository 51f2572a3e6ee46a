/*
 * Maps a device list to true when it has entries. The raw apply casts its input, so a non-list
 * throws ClassCastException, and a null list fails the parameter check.
 */
package com.EvbeVan.iProcess.ui.onboarding.pair;

import java.util.List;

import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;

import io.reactivex.functions.Function;

final class NonEmptyPredicate<T, R> implements Function<T, R> {
  public static final NonEmptyPredicate INSTANCE = new NonEmptyPredicate<>();

  NonEmptyPredicate() {
  }

  public final boolean isNotEmpty(List<ChipDnaDevice> it) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
    return !it.isEmpty();
  }

  @Override
  public Object apply(Object o) {
    return isNotEmpty((List) o);
  }
}
