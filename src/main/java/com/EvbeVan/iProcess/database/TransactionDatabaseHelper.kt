package com.EvbeVan.iProcess.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.EvbeVan.iProcess.accounts.storage.CredentialMigration
import com.EvbeVan.iProcess.accounts.storage.CredentialStore
import p.b.a.c.c_2
import p.b.a.c.d
import p.b.a.c.l_2
import p.b.a.c.p_2

class TransactionDatabaseHelper(
    private val context: Context,
    private val accountStore: CredentialStore
) :
    d(context, DATABASE_NAME, null, VERSION) {

    companion object {
        /**
         * Raising this needs a matching oldVersion step in onUpgrade and, for new columns, a
         * matching version gate in the create functions, so fresh installs and upgraded databases
         * end up with the same schema.
         */
        private const val VERSION = 18
        private const val DATABASE_NAME = "iProcess"
    }

    /**
     * Fresh installs build every table at VERSION directly; onUpgrade is for existing databases.
     */
    override fun onCreate(db: SQLiteDatabase) {
        createTransactionsTable(db)
        createActionsTable(db)
        createCustomersTable(db)
        createChipDnaDeclinedTransactionTable(db)
        createAccountsTable(db)
    }

    /**
     * The checks are independent ifs, not else-ifs, so every step above oldVersion runs in
     * ascending order. Upgrading from 12 runs steps 13, 14, 15 and 16.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Databases older than 3 lose all stored rows: the four tables are dropped and rebuilt.
        if (oldVersion < 3) {
            c_2.f(db, "Transactions", true)
            c_2.f(db, "Actions", true)
            c_2.f(db, "Customers", true)
            c_2.f(db, "Accounts", true)
            onCreate(db)
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE Customers ADD merchant_fields TEXT")
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE Transactions ADD merchant_defined_fields TEXT")
            db.execSQL("ALTER TABLE Transactions ADD auth_code TEXT")
        }
        // Stored customers are discarded; the rebuilt table already has merchant_fields.
        if (oldVersion < 6) {
            c_2.f(db, "Customers", true)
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
        // Transactions rows are discarded. The table is rebuilt with the version-10 layout, not
        // the current one, so later ALTER steps (12, 15) still add their columns.
        if (oldVersion < 10) {
            c_2.f(db, "Transactions", true)
            createTransactionsTable(db, 10)
            c_2.e(db, "Actions")
        }
        // Passing 11 keeps original_transaction_id and cash_discount out of the rebuilt table,
        // because steps 12 and 15 add them.
        if (oldVersion < 11) {
            c_2.f(db, "Transactions", true)
            c_2.f(db, "Actions", true)
            createTransactionsTable(db, 11)
            createActionsTable(db, 11)
        }
        if (oldVersion < 12) {
            db.execSQL("ALTER TABLE Transactions ADD original_transaction_id TEXT")
        }
        if (oldVersion < 13) {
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

    /**
     * version defaults to VERSION for onCreate; upgrade steps pass their own number so they do not
     * create columns that a later ALTER step adds.
     */
    private fun createTransactionsTable(db: SQLiteDatabase, version: Int = VERSION) {
        // The id column ignores inserts that reuse an existing id instead of failing.
        val columns = mutableMapOf(
            "id" to l_2.a.a("INTEGER PRIMARY KEY ON CONFLICT IGNORE AUTOINCREMENT"),
            "transaction_id" to p_2.c().a(p_2.d()),
            "order_id" to p_2.c(),
            "order_description" to p_2.c(),
            "first_name" to p_2.c(),
            "last_name" to p_2.c(),
            "address_1" to p_2.c(),
            "address_2" to p_2.c(),
            "cc_number" to p_2.c(),
            "city" to p_2.c(),
            "state" to p_2.c(),
            "postal_code" to p_2.c(),
            "country" to p_2.c(),
            "email" to p_2.c(),
            "phone" to p_2.c(),
            "customer_id" to p_2.c(),
            "cc_exp" to p_2.c(),
            "signature" to p_2.c(),
            "cc_type" to p_2.c(),
            "merchant_defined_fields" to p_2.c(),
            "auth_code" to p_2.c(),
            "tax" to p_2.b(),
            "tip" to p_2.b(),
            "tax_override" to p_2.b(),
            "tip_override" to p_2.b()
        )
        // These gates mirror the ALTER steps. At 10 the table has surcharge and currency_code but
        // not original_transaction_id.
        if (version >= 8) {
            columns["surcharge"] = p_2.b()
            columns["surcharge_override"] = p_2.b()
        }
        if (version >= 9) {
            columns["currency_code"] = p_2.c()
        }
        // These entries replace existing keys, and mutableMapOf keeps insertion order, so the
        // columns keep their positions.
        if (version >= 10) {
            columns["tax"] = p_2.a()
            columns["tax_override"] = p_2.a()
            columns["surcharge"] = p_2.a()
            columns["surcharge_override"] = p_2.a()
            columns["tip"] = p_2.a()
            columns["tip_override"] = p_2.a()
        }
        if (version >= 12) {
            columns["original_transaction_id"] = p_2.c()
        }
        if (version >= 15) {
            columns["cash_discount"] = p_2.a()
        }

        // Columns are emitted in map order, so columns added by the gates come after the base
        // columns.
        c_2.c(db, "Transactions", true, *columns.toList().toTypedArray())
    }

    private fun createActionsTable(db: SQLiteDatabase, version: Int = VERSION) {
        // The UNIQUE entry is a table constraint, not a column. SQLite needs it after the column
        // definitions, and replacing "amount" keeps it last. Rows that duplicate date, action_type
        // and transaction_id are ignored on insert.
        val columns = mutableMapOf(
            "id" to l_2.a.a("INTEGER PRIMARY KEY AUTOINCREMENT"),
            "amount" to p_2.b(),
            "action_type" to p_2.c(),
            "success" to p_2.a(),
            "lat" to p_2.b(),
            "lng" to p_2.b(),
            "date" to p_2.a(),
            "transaction_id" to p_2.c(),
            "UNIQUE(date, action_type, transaction_id) ON CONFLICT IGNORE" to l_2.a.a("")
        )
        if (version >= 10) {
            columns["amount"] = p_2.a()
        }

        c_2.c(db, "Actions", true, *columns.toList().toTypedArray())
    }

    private fun createCustomersTable(db: SQLiteDatabase) {
        c_2.c(
            db, "Customers", true,
            "customer_id" to l_2.a.a("TEXT PRIMARY KEY"),
            "first_name" to p_2.c(),
            "last_name" to p_2.c(),
            "cc_number" to p_2.c(),
            "cc_exp" to p_2.c(),
            "email" to p_2.c(),
            "phone" to p_2.c(),
            "address1" to p_2.c(),
            "address2" to p_2.c(),
            "city" to p_2.c(),
            "state" to p_2.c(),
            "zip" to p_2.c(),
            "country" to p_2.c(),
            "updated" to p_2.a(),
            "merchant_fields" to p_2.c()
        )
    }

    private fun createAccountsTable(db: SQLiteDatabase, version: Int = VERSION) {
        val columns = mutableMapOf(
            "account_id" to l_2.a.a("INTEGER PRIMARY KEY"),
            "name" to p_2.c(),
            "business" to p_2.c(),
            "address" to p_2.c(),
            "city" to p_2.c(),
            "state" to p_2.c(),
            "zip" to p_2.c(),
            "country" to p_2.c(),
            "website" to p_2.c(),
            "phone" to p_2.c(),
            "merchant_fields" to p_2.c(),
            "primary_color" to p_2.a()
        )

        // Fresh installs get processors here; older databases receive it from upgrade step 14.
        if (version >= 14) {
            columns["processors"] = p_2.c()
        }
        c_2.c(db, "Accounts", true, *columns.toList().toTypedArray())
    }

    private fun createChipDnaDeclinedTransactionTable(db: SQLiteDatabase) {
        c_2.c(
            db, "ChipDnaDeclinedTransaction", true,
            "id" to l_2.a.a("INTEGER PRIMARY KEY AUTOINCREMENT"),
            "transaction_id" to p_2.c(),
            "date" to p_2.a(),
            "UNIQUE(date, transaction_id) ON CONFLICT IGNORE" to l_2.a.a("")
        )
    }
}
