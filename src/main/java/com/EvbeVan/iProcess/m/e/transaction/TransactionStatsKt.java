/*
 * Computes tip and amount statistics from the transaction database for a date range and currency.
 * Each public method builds a local query object that joins Transactions with Actions, keeps
 * successful rows, runs one aggregate select and hands the one-row cursor to the matching mapper.
 * The helper's use call supplies the database and returns the mapper's result. The tip methods fix
 * the action type to "sale" and keep only positive tips, while the amount and count methods take
 * the type from the caller.
 */
package com.EvbeVan.iProcess.m.e.transaction;

import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import java.math.BigDecimal;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TransactionStatsKt {
  /**
   * Averages tips over successful sales in [fromKey, toKey) for one currency. Untipped sales are
   * excluded, so tips of 200, 0 and 300 average to 250, not 166.67.
   */
  public static final BigDecimal getAverageTip(TransactionDatabaseHelper $this$getAverageTip, final long fromKey, final long toKey,
      final String currencyCode) {
    Intrinsics.checkParameterIsNotNull($this$getAverageTip, "$this$getAverageTip");
    Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
    final class AverageTipQuery extends Lambda<BigDecimal> implements Function1<SQLiteDatabase, BigDecimal> {
      AverageTipQuery() {
        super(1);
      }

      @Override
      public final BigDecimal invoke(SQLiteDatabase $this$AverageTip) {
        Intrinsics.checkParameterIsNotNull($this$AverageTip, "$receiver");
        // The {name} placeholders in the where clause are filled from the named pairs. The
        // comma-separated tables plus the id equality form an inner join, so actions without a
        // matching transaction are dropped.
        return org.jetbrains.anko.db.DatabaseKt.select($this$AverageTip, "Transactions, Actions", "avg(tip) as count")
            .whereArgs("Transactions.transaction_id = Actions.transaction_id AND action_type = {type} AND date >= {date_from} AND date < {date_to} AND tip > 0 AND currency_code = {currency} AND success = 1",
                TuplesKt.to("type", "sale"), TuplesKt.to("date_from", Long.valueOf(fromKey)), TuplesKt.to("date_to", Long.valueOf(toKey)),
                TuplesKt.to("currency", currencyCode))
            .exec(AverageTipMapper.INSTANCE);
      }
    }
    // use hands the database to the query object and returns whatever its invoke returns, here the
    // mapped average.
    return $this$getAverageTip.use(new AverageTipQuery());
  }

  /**
   * Counts successful tipped sales with the same filter as getAverageTip. The range is half-open:
   * fromKey 100 and toKey 200 include 100 but leave 200 to the next range, so adjacent ranges
   * never count a row twice.
   */
  public static final long getTipCount(TransactionDatabaseHelper $this$getTipCount, final long fromKey, final long toKey,
      final String currencyCode) {
    Intrinsics.checkParameterIsNotNull($this$getTipCount, "$this$getTipCount");
    Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
    // Raw Function1, so the typed count method is wrapped by an Object-returning invoke that boxes
    // the long.
    final class TipCountQuery extends Lambda implements Function1 {
      TipCountQuery() {
        super(1);
      }

      public final long count(SQLiteDatabase $this$TipCount) {
        Intrinsics.checkParameterIsNotNull($this$TipCount, "$receiver");
        // COUNT(*) yields one row even when nothing matches, giving 0 rather than an empty cursor.
        return ((Number) org.jetbrains.anko.db.DatabaseKt.select($this$TipCount, "Transactions, Actions", "COUNT(*) as count")
                .whereArgs("Transactions.transaction_id = Actions.transaction_id AND action_type = {type} AND date >= {date_from} AND date < {date_to} AND tip > 0 AND currency_code = {currency} AND success = 1",
                    TuplesKt.to("type", "sale"), TuplesKt.to("date_from", Long.valueOf(fromKey)), TuplesKt.to("date_to", Long.valueOf(toKey)),
                    TuplesKt.to("currency", currencyCode)).exec(TipCountMapper.INSTANCE)).longValue();
      }

      @Override
      public Object invoke(Object o) {
        return count((SQLiteDatabase) o);
      }
    }
    // use returns the boxed value from invoke, which is unboxed back to a long here.
    return ((Number) $this$getTipCount.use(new TipCountQuery())).longValue();
  }

  /**
   * Totals the tips of successful sales in the range and currency. Tips of zero or below are
   * filtered out, as in the other tip queries.
   */
  public static final BigDecimal getTipSum(TransactionDatabaseHelper $this$getTipSum, final long fromKey, final long toKey,
      final String currencyCode) {
    Intrinsics.checkParameterIsNotNull($this$getTipSum, "$this$getTipSum");
    Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
    final class TipSumQuery extends Lambda<BigDecimal> implements Function1<SQLiteDatabase, BigDecimal> {
      TipSumQuery() {
        super(1);
      }

      @Override
      public final BigDecimal invoke(SQLiteDatabase $this$TipSum) {
        Intrinsics.checkParameterIsNotNull($this$TipSum, "$receiver");
        // Tips are summed as integers in SQL and converted by TipSumMapper, so no rounding happens
        // on this path.
        return org.jetbrains.anko.db.DatabaseKt.select($this$TipSum, "Transactions, Actions", "SUM(tip) as count")
            .whereArgs("Transactions.transaction_id = Actions.transaction_id AND action_type = {type} AND date >= {date_from} AND date < {date_to} AND tip > 0 AND currency_code = {currency} AND success = 1",
                TuplesKt.to("type", "sale"), TuplesKt.to("date_from", Long.valueOf(fromKey)), TuplesKt.to("date_to", Long.valueOf(toKey)),
                TuplesKt.to("currency", currencyCode))
            .exec(TipSumMapper.INSTANCE);
      }
    }
    return $this$getTipSum.use(new TipSumQuery());
  }

  /**
   * Sums amount for successful actions of the given type, such as "sale", in [fromKey, toKey) and
   * the currency. No tip filter applies here.
   */
  public static final BigDecimal getTransactionAmountSum(TransactionDatabaseHelper $this$getTransactionAmountSum, final long fromKey, final long toKey,
      final String type, final String currencyCode) {
    Intrinsics.checkParameterIsNotNull($this$getTransactionAmountSum, "$this$getTransactionAmountSum");
    Intrinsics.checkParameterIsNotNull(type, "type");
    Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
    final class TransactionAmountSumQuery extends Lambda<BigDecimal> implements Function1<SQLiteDatabase, BigDecimal> {
      TransactionAmountSumQuery() {
        super(1);
      }

      @Override
      public final BigDecimal invoke(SQLiteDatabase $this$TransactionAmountSum) {
        Intrinsics.checkParameterIsNotNull($this$TransactionAmountSum, "$receiver");
        // Same join and range filter as the tip queries, but the action type comes from the type
        // parameter.
        return org.jetbrains.anko.db.DatabaseKt.select($this$TransactionAmountSum, "Transactions, Actions", "SUM(amount) as count")
            .whereArgs("Transactions.transaction_id = Actions.transaction_id AND action_type = {type} AND date >= {date_from} AND date < {date_to} AND currency_code = {currency} AND success = 1",
                TuplesKt.to("type", type), TuplesKt.to("date_from", Long.valueOf(fromKey)), TuplesKt.to("date_to", Long.valueOf(toKey)),
                TuplesKt.to("currency", currencyCode))
            .exec(TransactionAmountSumMapper.INSTANCE);
      }
    }
    return $this$getTransactionAmountSum.use(new TransactionAmountSumQuery());
  }

  /**
   * Counts successful actions of the given type in the range and currency, with no tip filter. For
   * type "sale" the result is therefore at least getTipCount for the same arguments.
   */
  public static final long getTransactionCount(TransactionDatabaseHelper $this$getTransactionCount, final long fromKey, final long toKey,
      final String type, final String currencyCode) {
    Intrinsics.checkParameterIsNotNull($this$getTransactionCount, "$this$getTransactionCount");
    Intrinsics.checkParameterIsNotNull(type, "type");
    Intrinsics.checkParameterIsNotNull(currencyCode, "currencyCode");
    final class TransactionCountQuery extends Lambda implements Function1 {
      TransactionCountQuery() {
        super(1);
      }

      public final long count(SQLiteDatabase $this$TransactionCount) {
        Intrinsics.checkParameterIsNotNull($this$TransactionCount, "$receiver");
        // The typed count result is boxed by invoke below and unboxed again at the call to use.
        return ((Number) org.jetbrains.anko.db.DatabaseKt.select($this$TransactionCount, "Transactions, Actions", "COUNT(*) as count")
                .whereArgs("Transactions.transaction_id = Actions.transaction_id AND action_type = {type} AND date >= {date_from} AND date < {date_to} AND currency_code = {currency} AND success = 1",
                    TuplesKt.to("type", type), TuplesKt.to("date_from", Long.valueOf(fromKey)), TuplesKt.to("date_to", Long.valueOf(toKey)),
                    TuplesKt.to("currency", currencyCode)).exec(TransactionCountMapper.INSTANCE)).longValue();
      }

      @Override
      public Object invoke(Object o) {
        return count((SQLiteDatabase) o);
      }
    }
    return ((Number) $this$getTransactionCount.use(new TransactionCountQuery())).longValue();
  }
}
