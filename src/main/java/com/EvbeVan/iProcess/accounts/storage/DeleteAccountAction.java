/*
 * Overwrites the stored columns of one existing account row with the values from an Account,
 * through the column pairs that accountToValues builds.
 */
package com.EvbeVan.iProcess.accounts.storage;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.db.DatabaseKt;

final class DeleteAccountAction
    extends Lambda<Integer>
    implements Function1<SQLiteDatabase, Integer> {

  final Account account;

  DeleteAccountAction(Account account) {
    super(1);
    this.account = account;
  }

  @Override
  public Integer invoke(SQLiteDatabase sqLiteDatabase) {
    // Filters on the Account's own accountId and returns the count of rows changed. An id with no
    // matching row gives 0.
    return DatabaseKt.update(sqLiteDatabase, "Accounts",
        AccountTable.INSTANCE.accountToValues(account)
    ).whereSimple("account_id = ?", String.valueOf(account.getAccountId())).exec();
  }
}
