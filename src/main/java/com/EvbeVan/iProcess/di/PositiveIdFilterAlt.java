/*
 * Keeps ids greater than zero, the same test as PositiveIdFilter. For example, 5 passes while 0
 * and -1 are filtered out.
 */
package com.EvbeVan.iProcess.di;

import org.jetbrains.annotations.NotNull;
import io.reactivex.functions.Predicate;

final class PositiveIdFilterAlt<T> implements Predicate<Long> {
  public final static PositiveIdFilterAlt INSTANCE = new PositiveIdFilterAlt();

  @Override
  public final boolean test(@NotNull Long it) {
    return it > 0l;
  }
}
