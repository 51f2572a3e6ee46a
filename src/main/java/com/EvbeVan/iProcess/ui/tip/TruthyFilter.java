package com.EvbeVan.iProcess.ui.tip;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes only values that are true. A null value fails the null check.
 */
final class TruthyFilter implements Predicate<Boolean> {
  public static final TruthyFilter INSTANCE = new TruthyFilter();

  @Override
  public boolean test(Boolean value) {
    return this.isTrue(value);
  }

  public final Boolean isTrue(Boolean it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    return it;
  }
}
