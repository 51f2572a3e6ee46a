/*
 * Turns a one-row cursor holding a single average, read as a double, into a BigDecimal amount.
 * TransactionStatsKt passes the shared INSTANCE to its average-tip query.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import com.EvbeVan.iProcess.database.DoubleColumnMapper;
import com.EvbeVan.iProcess.extensions.LongKt;

import java.math.BigDecimal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AverageTipMapper extends Lambda<BigDecimal> implements Function1<Cursor, BigDecimal> {
  public static final AverageTipMapper INSTANCE = new AverageTipMapper();

  AverageTipMapper() {
    super(1);
  }

  /**
   * An average of 1250.5 rounds to 1251 and 1250.4 rounds to 1250 before minorUnitsToDecimal sees
   * it.
   */
  @Override
  public final BigDecimal invoke(Cursor $this$AverageTipMapper) {
    Intrinsics.checkParameterIsNotNull($this$AverageTipMapper, "$receiver");
    // The average is a fractional amount of minor units, rounded before conversion
    return LongKt.minorUnitsToDecimal(kotlin.math.MathKt.roundToLong(((Number) org.jetbrains.anko.db.SqlParsersKt.parseSingle($this$AverageTipMapper, DoubleColumnMapper.INSTANCE)).doubleValue()));
  }
}
