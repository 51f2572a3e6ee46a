package com.EvbeVan.iProcess.ui.tip;

/**
 * Passes only values that are true. Input that is not a Boolean throws ClassCastException in the
 * cast.
 */
final class TruthyFilter<T> implements l.a.e0.l_2 {
  public static final TruthyFilter INSTANCE = new TruthyFilter();

  @Override
  public boolean a(Object value) {
    return this.isTrue((Boolean)value);
  }

  public final Boolean isTrue(Boolean it) {
    kotlin.f0.d.j.c(it, "it");
    return it;
  }
}
