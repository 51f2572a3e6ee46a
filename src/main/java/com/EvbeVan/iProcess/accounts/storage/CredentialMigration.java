package com.EvbeVan.iProcess.accounts.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.db.DatabaseKt;
import org.jetbrains.anko.db.SqlParsersKt;

/**
 * Database migration to allow for username/password to be moved to key-value store.
 */
public final class CredentialMigration {
  /**
   * Reads credentials from the Accounts table through AccountCredentialsMapper. Each pair is saved
   * under the ID it carries, and that ID becomes the key suffix that loadCredentials reads later.
   */
  public static void migrate(
      Context context,
      SQLiteDatabase db,
      CredentialStore accountStore
  ) {
    // Copy the username and password of every account row to the key-value store.
    AccountCredentialsMapper mapper = new AccountCredentialsMapper(context);
    class MigrationRowHandler extends Lambda<Unit>
        implements Function1<Cursor, Unit> {

      MigrationRowHandler() {
        super(1);
      }

      @Override
      public Unit invoke(Cursor cursor) {
        List<Pair<Long, AccountCredentials>> list = (List) SqlParsersKt.parseList(cursor, mapper);
        for (Pair<Long, AccountCredentials> pair : list) {
          // Saves one account at a time. If a save fails partway through, the accounts before it
          // are already stored.
          accountStore.saveCredentials(pair.getFirst(), pair.getSecond());
        }
        return Unit.INSTANCE;
      }

    }
    DatabaseKt.select(db, "Accounts")
        .exec(new MigrationRowHandler());
  }
}
