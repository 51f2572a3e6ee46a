/*
 * Singleton data-access object for the "Accounts" table. Each write method wraps its work in an
 * action and runs it through databaseHelper.use. The read methods turn cursor rows into Account
 * objects with MerchantMapper.
 */
package com.EvbeVan.iProcess.accounts.storage;

import android.database.Cursor;

import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.db.SqlParsersKt;

/**
 * Database logic for storage for merchant account information in the app.
 */
public final class AccountTable
    extends AccountTableBase {

  /**
   * Only instance, because the constructor is private.
   */
  public static final AccountTable INSTANCE = new AccountTable();

  private AccountTable() {
  }

  @Override
  public String getTableName() {
    return "Accounts";
  }

  @Override
  public long insert(TransactionDatabaseHelper databaseHelper, Account account) {
    // Returns the Long that InsertAccountAction gets from the database insert.
    return databaseHelper.use(new InsertAccountAction(account));
  }

  @Override
  public void update(TransactionDatabaseHelper databaseHelper, Account account) {
    // DeleteAccountAction rewrites the row's twelve data columns, selected by the account's
    // accountId, and does not remove the row.
    databaseHelper.use(new DeleteAccountAction(account));
  }

  @Override
  public void updateMerchantFields(TransactionDatabaseHelper databaseHelper,
      long accountId, String merchantDefinedFields, String processors, int primaryColor) {
    // Only these three columns change, and the account's profile columns stay as they are. The
    // names must match those in accountToValues.
    Pair<String, Object> values[] = new Pair[]{
        TuplesKt.to("merchant_fields", merchantDefinedFields),
        TuplesKt.to("processors", processors),
        TuplesKt.to("primary_color", primaryColor)
    };
    databaseHelper.use(new UpdateMerchantFieldsAction(values, accountId));
  }

  @Override
  public Account readOne(Cursor cursor) {
    // parseOpt yields null when the cursor holds no row.
    return SqlParsersKt.parseOpt(cursor, MerchantMapper.INSTANCE);
  }

  @Override
  public List<Account> readAll(Cursor cursor) {
    return SqlParsersKt.parseList(cursor, MerchantMapper.INSTANCE);
  }

  @Override
  public String getIdColumn() {
    // Matches the "account_id = ?" filter that the update actions use.
    return "account_id";
  }
}
