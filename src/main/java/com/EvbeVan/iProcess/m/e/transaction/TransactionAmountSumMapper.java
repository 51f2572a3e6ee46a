/*
 * Converts the single long in a one-row cursor into a BigDecimal via minorUnitsToDecimal.
 * TransactionStatsKt uses it for the amount-sum query, and its body matches TipSumMapper.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.Cursor;

import com.EvbeVan.iProcess.database.LongColumnMapper;
import com.EvbeVan.iProcess.extensions.LongKt;

import java.math.BigDecimal;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TransactionAmountSumMapper extends Lambda<BigDecimal> implements Function1<Cursor, BigDecimal> {
  public static final TransactionAmountSumMapper INSTANCE = new TransactionAmountSumMapper();

  TransactionAmountSumMapper() {
    super(1);
  }

  @Override
  public final BigDecimal invoke(Cursor $this$TransactionAmountSumMapper) {
    Intrinsics.checkParameterIsNotNull($this$TransactionAmountSumMapper, "$receiver");
    // parseSingle expects exactly one row, which an aggregate select without grouping always
    // yields.
    return LongKt.minorUnitsToDecimal(((Number) org.jetbrains.anko.db.SqlParsersKt.parseSingle($this$TransactionAmountSumMapper, LongColumnMapper.INSTANCE)).longValue());
  }
}
