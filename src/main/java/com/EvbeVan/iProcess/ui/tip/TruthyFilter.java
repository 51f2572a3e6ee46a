package com.EvbeVan.iProcess.ui.tip;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes only values that are true. Input that is not a Boolean throws ClassCastException in the
 * cast.
 */
final class TruthyFilter<T> implements Predicate {
  public static final TruthyFilter INSTANCE = new TruthyFilter();

  @Override
  public boolean test(Object value) {
    return this.isTrue((Boolean)value);
  }

  public final Boolean isTrue(Boolean it) {
    Intrinsics.checkParameterIsNotNull(it, "it");
    return it;
  }
}
