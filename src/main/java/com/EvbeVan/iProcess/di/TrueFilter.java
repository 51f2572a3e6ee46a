/*
 * Raw Rx predicate that passes a Boolean item through only when it is true. Because of the cast
 * and the unboxing, a null or non-Boolean item throws.
 */
package com.EvbeVan.iProcess.di;

import org.jetbrains.annotations.NotNull;
import io.reactivex.functions.Predicate;

final class TrueFilter<T> implements Predicate {
  public final static TrueFilter INSTANCE = new TrueFilter();

  @Override
  public boolean test(Object o) {
    return check((Boolean) o);
  }

  public final Boolean check(@NotNull Boolean it) {
    return it;
  }
}
