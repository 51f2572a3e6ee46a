/*
 * Predicate that passes only true start results, so the update stream is observed only after the
 * gateway has accepted the start.
 */
package com.EvbeVan.iProcess.ui.help.tms;

final class UpdateStartedFilter<T> implements io.reactivex.functions.Predicate {

  public static final UpdateStartedFilter INSTANCE = new UpdateStartedFilter();

  @Override public boolean test(Object o) {
    return checkTrue((Boolean) o);
  }

  public final Boolean checkTrue(Boolean it) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
    return it;
  }
}
