package com.EvbeVan.iProcess.di;

import org.jetbrains.annotations.NotNull;

final class PositiveIdFilter<T> implements l.a.e0.l_2<Long> {
  public final static PositiveIdFilter INSTANCE = new PositiveIdFilter();

  @Override
  public final boolean a(@NotNull Long it) {
    // Accepts only ids above zero, so 0 and -1 fail. A null throws when unboxed.
    return it > 0l;
  }
}
