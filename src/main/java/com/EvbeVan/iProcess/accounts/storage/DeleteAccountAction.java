package com.EvbeVan.iProcess.accounts.storage;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import p.b.a.c.c_2;

final class DeleteAccountAction
    extends Lambda
    implements Function1<SQLiteDatabase, Integer> {

  final Account account;

  DeleteAccountAction(Account account) {
    super(1);
    this.account = account;
  }

  @Override
  public Integer invoke(SQLiteDatabase sqLiteDatabase) {
    // Writes every column from accountToValues into the row whose account_id equals the account's
    // ID, which is bound as a string argument.
    return c_2.m(sqLiteDatabase, "Accounts",
        AccountTable.INSTANCE.accountToValues(account)
    ).c("account_id = ?", String.valueOf(account.getAccountId())).a();
  }
}
