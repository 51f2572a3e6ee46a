/*
 * Writes a new row to "Accounts" from an Account's fields and returns the result of the insert.
 */
package com.EvbeVan.iProcess.accounts.storage;

import android.database.sqlite.SQLiteDatabase;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.db.DatabaseKt;

final class InsertAccountAction
    extends Lambda<Long>
    implements Function1<SQLiteDatabase, Long> {

  final Account account;

  InsertAccountAction(Account account) {
    super(1);
    this.account = account;
  }

  @Override
  public Long invoke(SQLiteDatabase sqLiteDatabase) {
    // Writes the same twelve columns as accountToValues. The Account's own accountId is not one of
    // them, so the stored id comes from the database rather than from the object. A caller needing
    // the new id must use the returned value.
    return DatabaseKt.insert(sqLiteDatabase, "Accounts",
        TuplesKt.to("name", account.getName()),
        TuplesKt.to("business", account.getBusiness()),
        TuplesKt.to("address", account.getAddress()),
        TuplesKt.to("city", account.getCity()),
        TuplesKt.to("state", account.getState()),
        TuplesKt.to("zip", account.getZip()),
        TuplesKt.to("country", account.getCountry()),
        TuplesKt.to("website", account.getWebsite()),
        TuplesKt.to("phone", account.getPhone()),
        TuplesKt.to("merchant_fields", account.getMerchantDefinedFields()),
        TuplesKt.to("processors", account.getProcessors()),
        TuplesKt.to("primary_color", account.getPrimaryColor())
    );
  }
}
