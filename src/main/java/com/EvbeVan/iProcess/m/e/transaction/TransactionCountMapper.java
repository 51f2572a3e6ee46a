/*
 * Reads a single long count from a one-row cursor for the transaction count query in
 * TransactionStatsKt, shared through INSTANCE.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import com.EvbeVan.iProcess.database.LongColumnMapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TransactionCountMapper extends Lambda implements Function1 {
  public static final TransactionCountMapper INSTANCE = new TransactionCountMapper();

  TransactionCountMapper() {
    super(1);
  }

  public final long readLong(Cursor $this$TransactionCountMapper) {
    Intrinsics.checkParameterIsNotNull($this$TransactionCountMapper, "$receiver");
    return ((Number) org.jetbrains.anko.db.SqlParsersKt.parseSingle($this$TransactionCountMapper, LongColumnMapper.INSTANCE)).longValue();
  }

  /**
   * Function1 is raw here, so this override takes and returns Object, casting the argument to
   * Cursor and boxing readLong's result. The caller unboxes it again.
   */
  @Override
  public Object invoke(Object o) {
    return readLong((Cursor) o);
  }
}
