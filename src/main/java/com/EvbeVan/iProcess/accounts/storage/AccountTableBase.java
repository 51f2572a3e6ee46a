package com.EvbeVan.iProcess.accounts.storage;

import com.EvbeVan.iProcess.database.ReactiveDao;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * Database logic for storage for merchant account information in the app.
 */
public abstract class AccountTableBase
    extends ReactiveDao<Account> {

  /**
   * Inserts the account in the database.
   *
   * @return the account ID for the inserted record.
   */
  public abstract long insert(TransactionDatabaseHelper databaseHelper, Account account);

  /**
   * Updates the merchant and processor fields and color scheme of the given account.
   */
  public abstract void updateMerchantFields(TransactionDatabaseHelper databaseHelper, long accountId,
                                            String merchantDefinedFields, String processors, int primaryColor);

  /**
   * Overwrites every stored column of the row whose ID is account.getAccountId().
   */
  public abstract void update(TransactionDatabaseHelper databaseHelper, Account account);

  /**
   * Column/value pairs for every stored column except account_id, so an update built from them
   * never changes the row key. These column names must stay in step with InsertAccountAction and
   * updateMerchantFields.
   */
  public Pair<String, Object>[] accountToValues(Account value) {
    return new Pair[]{
        TuplesKt.to("name", value.getName()),
        TuplesKt.to("business", value.getBusiness()),
        TuplesKt.to("address", value.getAddress()),
        TuplesKt.to("city", value.getCity()),
        TuplesKt.to("state", value.getState()),
        TuplesKt.to("zip", value.getZip()),
        TuplesKt.to("country", value.getCountry()),
        TuplesKt.to("website", value.getWebsite()),
        TuplesKt.to("phone", value.getPhone()),
        TuplesKt.to("merchant_fields", value.getMerchantDefinedFields()),
        TuplesKt.to("processors", value.getProcessors()),
        TuplesKt.to("primary_color", value.getPrimaryColor())
    };
  }
}
