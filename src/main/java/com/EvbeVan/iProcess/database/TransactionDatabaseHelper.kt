/*
 * Creates and migrates the app's SQLite database, which holds transactions, actions, customers,
 * accounts and declined transactions. onCreate builds every table at the current VERSION.
 * onUpgrade applies ordered steps, each gated on the installed oldVersion. Some create functions
 * take a version argument so a migration can rebuild a table at an older schema. Later ALTER steps
 * then bring it up to date.
 */
package com.EvbeVan.iProcess.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.EvbeVan.iProcess.accounts.storage.CredentialMigration
import com.EvbeVan.iProcess.accounts.storage.CredentialStore
import org.jetbrains.anko.db.*

class TransactionDatabaseHelper(
    private val context: Context,
    private val accountStore: CredentialStore
) :
    ManagedSQLiteOpenHelper(context, DATABASE_NAME, null, VERSION) {

    companion object {
        /**
         * Raising VERSION makes the platform call onUpgrade, passing the installed number as
         * oldVersion.
         */
        private const val VERSION = 18
        private const val DATABASE_NAME = "iProcess"
    }

    // Fresh installs get every table at VERSION directly, and no upgrade step runs for them.
    override fun onCreate(db: SQLiteDatabase) {
        createTransactionsTable(db)
        createActionsTable(db)
        createCustomersTable(db)
        createChipDnaDeclinedTransactionTable(db)
        createAccountsTable(db)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Databases older than 3 lose all stored rows: the four tables are dropped and rebuilt at
        // the current schema, so only the credential step still runs for them.
        if (oldVersion < 3) {
            db.dropTable("Transactions", true)
            db.dropTable("Actions", true)
            db.dropTable("Customers", true)
            db.dropTable("Accounts", true)
            onCreate(db)
            CredentialMigration.migrate(context, db, accountStore)
            return
        }
        // The remaining steps are separate if-blocks, not else-ifs, so an install at version 4
        // runs every step from the version-5 check through the version-16 check, in ascending
        // order.
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE Customers ADD merchant_fields TEXT")
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE Transactions ADD merchant_defined_fields TEXT")
            db.execSQL("ALTER TABLE Transactions ADD auth_code TEXT")
        }
        if (oldVersion < 6) {
            // Rebuilding at the current Customers schema discards all customer rows. The new table
            // already has merchant_fields, so the column added by the version-4 step is kept.
            db.dropTable("Customers", true)
            createCustomersTable(db)
        }
        if (oldVersion < 7) {
            db.execSQL("ALTER TABLE Transactions ADD tax_override REAL")
            db.execSQL("ALTER TABLE Transactions ADD tip_override REAL")
        }
        if (oldVersion < 8) {
            db.execSQL("ALTER TABLE Transactions ADD surcharge REAL")
            db.execSQL("ALTER TABLE Transactions ADD surcharge_override REAL")
        }
        if (oldVersion < 9) {
            db.execSQL("ALTER TABLE Transactions ADD currency_code TEXT")
        }
        if (oldVersion < 10) {
            db.dropTable("Transactions", true)
            // The version-10 table stores tax, tip and surcharge as INTEGER. Actions rows are
            // deleted, but that table keeps its REAL amount until the next step rebuilds it.
            createTransactionsTable(db, 10)
            db.delete("Actions")
        }
        if (oldVersion < 11) {
            db.dropTable("Transactions", true)
            db.dropTable("Actions", true)
            // Passing 11 instead of VERSION leaves out original_transaction_id and cash_discount.
            // The ALTER steps for versions 12 and 15 can then add them without a duplicate-column
            // error. Any install below 11 loses its transactions and actions here, including those
            // just rebuilt by the version-10 step.
            createTransactionsTable(db, 11)
            createActionsTable(db, 11)
        }
        if (oldVersion < 12) {
            db.execSQL("ALTER TABLE Transactions ADD original_transaction_id TEXT")
        }
        if (oldVersion < 13) {
            // createTable is called with ifNotExists true, so this only creates the table when it
            // is absent.
            createChipDnaDeclinedTransactionTable(db)
        }
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE Accounts ADD processors TEXT")
        }
        if (oldVersion < 15) {
            db.execSQL("ALTER TABLE Transactions ADD cash_discount INTEGER")
        }
        if (oldVersion < 16) {
           CredentialMigration.migrate(context, db, accountStore)
        }
    }

    private fun createTransactionsTable(db: SQLiteDatabase, version: Int = VERSION) {
        // mutableMapOf keeps insertion order, so the version checks below can change a column's
        // type without moving it. For example, version 10 gives tax as INTEGER, includes surcharge
        // and currency_code, and has no original_transaction_id.
        val columns = mutableMapOf(
            "id" to SqlType.create("INTEGER PRIMARY KEY ON CONFLICT IGNORE AUTOINCREMENT"),
            "transaction_id" to TEXT + UNIQUE,
            "order_id" to TEXT,
            "order_description" to TEXT,
            "first_name" to TEXT,
            "last_name" to TEXT,
            "address_1" to TEXT,
            "address_2" to TEXT,
            "cc_number" to TEXT,
            "city" to TEXT,
            "state" to TEXT,
            "postal_code" to TEXT,
            "country" to TEXT,
            "email" to TEXT,
            "phone" to TEXT,
            "customer_id" to TEXT,
            "cc_exp" to TEXT,
            "signature" to TEXT,
            "cc_type" to TEXT,
            "merchant_defined_fields" to TEXT,
            "auth_code" to TEXT,
            "tax" to REAL,
            "tip" to REAL,
            "tax_override" to REAL,
            "tip_override" to REAL
        )
        if (version >= 8) {
            columns["surcharge"] = REAL
            columns["surcharge_override"] = REAL
        }
        if (version >= 9) {
            columns["currency_code"] = TEXT
        }
        if (version >= 10) {
            columns["tax"] = INTEGER
            columns["tax_override"] = INTEGER
            columns["surcharge"] = INTEGER
            columns["surcharge_override"] = INTEGER
            columns["tip"] = INTEGER
            columns["tip_override"] = INTEGER
        }
        if (version >= 12) {
            columns["original_transaction_id"] = TEXT
        }
        if (version >= 15) {
            columns["cash_discount"] = INTEGER
        }

        db.createTable("Transactions", true, *columns.toList().toTypedArray())
    }

    private fun createActionsTable(db: SQLiteDatabase, version: Int = VERSION) {
        val columns = mutableMapOf(
            "id" to SqlType.create("INTEGER PRIMARY KEY AUTOINCREMENT"),
            "amount" to REAL,
            "action_type" to TEXT,
            "success" to INTEGER,
            "lat" to REAL,
            "lng" to REAL,
            "date" to INTEGER,
            "transaction_id" to TEXT,
            "UNIQUE(date, action_type, transaction_id) ON CONFLICT IGNORE" to SqlType.create("")
        )
        if (version >= 10) {
            columns["amount"] = INTEGER
        }

        db.createTable("Actions", true, *columns.toList().toTypedArray())
    }

    private fun createCustomersTable(db: SQLiteDatabase) {
        db.createTable(
            "Customers", true,
            "customer_id" to SqlType.create("TEXT PRIMARY KEY"),
            "first_name" to TEXT,
            "last_name" to TEXT,
            "cc_number" to TEXT,
            "cc_exp" to TEXT,
            "email" to TEXT,
            "phone" to TEXT,
            "address1" to TEXT,
            "address2" to TEXT,
            "city" to TEXT,
            "state" to TEXT,
            "zip" to TEXT,
            "country" to TEXT,
            "updated" to INTEGER,
            "merchant_fields" to TEXT
        )
    }

    private fun createAccountsTable(db: SQLiteDatabase, version: Int = VERSION) {
        val columns = mutableMapOf(
            "account_id" to SqlType.create("INTEGER PRIMARY KEY"),
            "name" to TEXT,
            "business" to TEXT,
            "address" to TEXT,
            "city" to TEXT,
            "state" to TEXT,
            "zip" to TEXT,
            "country" to TEXT,
            "website" to TEXT,
            "phone" to TEXT,
            "merchant_fields" to TEXT,
            "primary_color" to INTEGER
        )

        // The version-3 upgrade path creates this table at VERSION and returns before the
        // version-14 ALTER, so processors is never added twice.
        if (version >= 14) {
            columns["processors"] = TEXT
        }
        db.createTable("Accounts", true, *columns.toList().toTypedArray())
    }

    private fun createChipDnaDeclinedTransactionTable(db: SQLiteDatabase) {
        db.createTable(
            "ChipDnaDeclinedTransaction", true,
            "id" to SqlType.create("INTEGER PRIMARY KEY AUTOINCREMENT"),
            "transaction_id" to TEXT,
            "date" to INTEGER,
            "UNIQUE(date, transaction_id) ON CONFLICT IGNORE" to SqlType.create("")
        )
    }
}
