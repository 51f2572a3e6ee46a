package com.EvbeVan.iProcess.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.EvbeVan.iProcess.accounts.storage.AccountCredentials;
import com.EvbeVan.iProcess.accounts.storage.KeyValueCredentialStore;
import com.EvbeVan.iProcess.preferences.SharedPreferencesStore;
import com.EvbeVan.iProcess.security.Bootstrap;
import com.EvbeVan.iProcess.security.KeyStoreCipher;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Upgrading a version-15 database moves the encrypted sign-in of each account into the credential store; a version-2 one is rebuilt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CredentialMigrationTest {

    @Test
    public void upgradeMovesAccountCredentialsOutOfTheAccountsTable() {
        // the platform's key store service, which a device provides
        standin.keystore.AndroidKeyStoreProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        Bootstrap.Initializer.INSTANCE.initialize(context);

        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("iProcess"), null);
        old.execSQL("CREATE TABLE Accounts(account_id INTEGER PRIMARY KEY, name TEXT, username TEXT, password TEXT, processors TEXT)");
        ContentValues row = new ContentValues();
        row.put("account_id", 7L);
        row.put("name", "Loopback Coffee");
        row.put("username", Bootstrap.INSTANCE.encrypt(context, "merchant1", KeyStoreCipher.INSTANCE));
        row.put("password", Bootstrap.INSTANCE.encrypt(context, "Passw0rd1", KeyStoreCipher.INSTANCE));
        old.insert("Accounts", null, row);
        old.setVersion(15);
        old.close();

        KeyValueCredentialStore store = new KeyValueCredentialStore(new SharedPreferencesStore(
                context.getSharedPreferences("credentials", Context.MODE_PRIVATE)));
        new TransactionDatabaseHelper(context, store).use(db -> Unit.INSTANCE);

        AccountCredentials credentials = store.loadCredentials(7L);
        assertEquals("merchant1", credentials.getUsername());
        assertEquals("Passw0rd1", credentials.getPassword());
        assertEquals(Long.valueOf(7L), store.findAccountIdByUsername("merchant1"));
    }

    @Test
    public void aVersion2DatabaseIsRebuiltAtTheCurrentSchema() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("iProcess"), null);
        old.execSQL("CREATE TABLE Customers(id INTEGER PRIMARY KEY, first_name TEXT)");
        old.execSQL("CREATE TABLE Accounts(account_id INTEGER PRIMARY KEY, name TEXT)");
        old.setVersion(2);
        old.close();

        KeyValueCredentialStore store = new KeyValueCredentialStore(new SharedPreferencesStore(
                context.getSharedPreferences("credentials", Context.MODE_PRIVATE)));
        long customers = new TransactionDatabaseHelper(context, store).use(db ->
                android.database.DatabaseUtils.queryNumEntries(db, "Customers", "merchant_fields IS NULL"));
        assertEquals(0L, customers);
    }
}
