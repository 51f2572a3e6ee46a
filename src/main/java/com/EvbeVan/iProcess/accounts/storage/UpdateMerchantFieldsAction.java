/*
 * Sets only the given column pairs on the "Accounts" row whose account_id equals the stored id.
 */
package com.EvbeVan.iProcess.accounts.storage;

import android.database.sqlite.SQLiteDatabase;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.db.DatabaseKt;

final class UpdateMerchantFieldsAction
    extends Lambda<Integer>
    implements Function1<SQLiteDatabase, Integer> {

  final Pair<String, Object>[] values;
  final long accountId;

  UpdateMerchantFieldsAction(Pair<String, Object>[] values, long accountId) {
    super(1);
    this.values = values;
    this.accountId = accountId;
  }

  @Override
  public Integer invoke(SQLiteDatabase sqLiteDatabase) {
    // Returns the number of rows changed, which is 0 when no row has that id.
    return DatabaseKt.update(sqLiteDatabase, "Accounts",
        values
    ).whereSimple("account_id = ?", String.valueOf(accountId)).exec();
  }
}
