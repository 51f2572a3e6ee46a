/*
 * Reads a single long sum from a one-row cursor and converts it with minorUnitsToDecimal into a
 * BigDecimal, serving the tip-sum query in TransactionStatsKt.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import com.EvbeVan.iProcess.database.LongColumnMapper;
import com.EvbeVan.iProcess.extensions.LongKt;

import java.math.BigDecimal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TipSumMapper extends Lambda<BigDecimal> implements Function1<Cursor, BigDecimal> {
  public static final TipSumMapper INSTANCE = new TipSumMapper();

  TipSumMapper() {
    super(1);
  }

  @Override
  public final BigDecimal invoke(Cursor $this$TipSumMapper) {
    Intrinsics.checkParameterIsNotNull($this$TipSumMapper, "$receiver");
    // The value is read as a long, so unlike AverageTipMapper no rounding step comes before
    // conversion.
    return LongKt.minorUnitsToDecimal(((Number) org.jetbrains.anko.db.SqlParsersKt.parseSingle($this$TipSumMapper, LongColumnMapper.INSTANCE)).longValue());
  }
}
