package com.EvbeVan.iProcess.di;

import org.jetbrains.annotations.NotNull;

/**
 * A predicate that accepts only true. A null input throws NullPointerException when unboxed.
 */
final class TrueFilter<T> implements l.a.e0.l_2 {
  public final static TrueFilter INSTANCE = new TrueFilter();

  @Override
  public boolean a(Object o) {
    return check((Boolean) o);
  }

  public final Boolean check(@NotNull Boolean it) {
    return it;
  }
}
