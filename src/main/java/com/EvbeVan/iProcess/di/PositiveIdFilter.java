/*
 * Rx predicate that passes only ids strictly above zero, so 0 and negative values are dropped.
 */
package com.EvbeVan.iProcess.di;

import org.jetbrains.annotations.NotNull;
import io.reactivex.functions.Predicate;

final class PositiveIdFilter<T> implements Predicate<Long> {
  public final static PositiveIdFilter INSTANCE = new PositiveIdFilter();

  @Override
  public final boolean test(@NotNull Long it) {
    return it > 0l;
  }
}
