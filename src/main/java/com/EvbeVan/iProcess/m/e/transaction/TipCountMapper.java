/*
 * Reads a single long from a one-row cursor for the tip count query in TransactionStatsKt, shared
 * through INSTANCE.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import com.EvbeVan.iProcess.database.LongColumnMapper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TipCountMapper extends Lambda implements Function1 {
  public static final TipCountMapper INSTANCE = new TipCountMapper();

  TipCountMapper() {
    super(1);
  }

  public final long readLong(Cursor $this$TipCountMapper) {
    Intrinsics.checkParameterIsNotNull($this$TipCountMapper, "$receiver");
    return ((Number) org.jetbrains.anko.db.SqlParsersKt.parseSingle($this$TipCountMapper, LongColumnMapper.INSTANCE)).longValue();
  }

  /**
   * Function1 is used raw here, so this override takes and returns Object: it casts the argument
   * to Cursor and boxes readLong's result.
   */
  @Override
  public Object invoke(Object o) {
    return readLong((Cursor) o);
  }
}
