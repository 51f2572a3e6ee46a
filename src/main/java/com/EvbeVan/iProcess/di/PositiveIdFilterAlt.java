package com.EvbeVan.iProcess.di;

import org.jetbrains.annotations.NotNull;

final class PositiveIdFilterAlt<T> implements l.a.e0.l_2<Long> {
  public final static PositiveIdFilterAlt INSTANCE = new PositiveIdFilterAlt();

  @Override
  public final boolean a(@NotNull Long it) {
    // Applies the same test as PositiveIdFilter and is used by the history sync chain.
    return it > 0l;
  }
}
