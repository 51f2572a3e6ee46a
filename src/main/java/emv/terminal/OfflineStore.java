package emv.terminal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import emv.terminal.Base64Encoder;
import net.sqlcipher.DatabaseUtils;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteDoneException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * The OfflineStore is used to store data locally.
 * It persists terminal properties, TMS files used for EMV transactions (terminal data, CA keys, etc)
 * and offline requests that are waiting to be sent.
 *
 * Data is persisted using SQLCipher.
 *
 * The OfflineStore uses a singleton pattern.
 */
class OfflineStore extends SQLiteOpenHelper {
    /**
     * This path is relative to the app's files directory.
     */
    private static final String dataDirName = "ExampleCo" + File.separator + "ChipDNA";
    private static OfflineStore instance;

    private static final String PROPERTIES_TABLE = "properties";
    private static final String TMS_PROPERTIES_TABLE = "tms_properties";

    /*
     * The open database connection
     */
    private SQLiteDatabase database;

    /**
     * Create the store for the local application data
     *
     * @throws VersionException if we couldn't open the database
     */
    private OfflineStore(String password, Context context) throws VersionException {
        // The schema version is 20. A file with a lower user_version goes through onUpgrade, and a
        // new file goes through onCreate.
        super(context, getDatabaseFile(context).getPath(), null, 20,
                new SQLiteDatabaseHook() {
                    @Override
                    public void preKey(SQLiteDatabase database) {
                    }

                    @Override
                    public void postKey(SQLiteDatabase database) {
                        // This runs right after the key is applied, on every open through this
                        // helper.
                        database.execSQL("PRAGMA cipher_memory_security = OFF;");
                    }
                }
        );

        // getWritableDatabase opens the file with the password and runs onCreate or onUpgrade
        // before returning. A wrong password or a failing schema step surfaces here as
        // SQLException.
        try {
            // Get the writable database.
            database = getWritableDatabase(password);
        } catch (SQLException e) {
            throw new VersionException(ErrorCode3.FAILED_TO_OPEN);
        }
    }

    /**
     * This builds the complete current schema for a new file, and onUpgrade does not run
     * afterwards. Any column added in onUpgrade must also appear here, and the reverse.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        ErrorLogger.info("Creating database");

        // Global settings
        db.execSQL("CREATE TABLE properties (name TEXT PRIMARY KEY,value TEXT);");

        db.execSQL("CREATE TABLE transaction_data (name TEXT PRIMARY KEY,value TEXT);");
        db.execSQL("CREATE TABLE transaction_details (name TEXT PRIMARY KEY,value BLOB);");

        // Files for the TMS update
        db.execSQL(
                "CREATE TABLE " + FILES_TABLE + " "
                        + "( "
                        + IDENTIFIER + " TEXT PRIMARY KEY, "
                        + VERSION + " TEXT , "
                        + DATA + " BLOB , "
                        + FILENAME + " TEXT , "
                        + FILE_CATEGORY + " TEXT , "
                        + PINPAD_TYPE + " TEXT "
                        + "); "
        );

        db.execSQL("CREATE TABLE tms_properties (name TEXT PRIMARY KEY,value TEXT);");

        // This table already has every column the upgrade steps add, including auth_type, scope
        // and linked_card_ease_ref.
        db.execSQL("CREATE TABLE offline_records (guid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "date_and_time TEXT,"
                + "last_retry_date_and_time TEXT,"
                + "server_url TEXT,"
                + "server_timeout TEXT,"
                + "request_xml TEXT,"
                + "state TEXT,"
                + "type TEXT,"
                + "auth_type TEXT,"
                + "error_codes TEXT,"
                + "amount TEXT,"
                + "gratuity TEXT,"
                + "reference TEXT,"
                + "live_mode TEXT,"
                + "scope TEXT,"
                + "linked_card_ease_ref TEXT" +
                " );");

        createDeviceEventTable(db);
        createTransactionRegisterTable(db);
        createOfflineQueueTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every later step is keyed on oldVersion. Each "oldVersion <= N" block runs for all older
        // versions, so a database at version 5 goes through every block in order. Versions 16 to
        // 19 reach only the unconditional steps at the start. The schema onCreate builds for a new
        // file must match what these steps produce for an old one.
        ErrorLogger.info("Upgrading database");

        // IF NOT EXISTS makes these statements harmless on databases that already have the tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS transaction_data (name TEXT PRIMARY KEY,value TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS transaction_details (name TEXT PRIMARY KEY,value BLOB);");
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS " + FILES_TABLE + " "
                        + "( "
                        + IDENTIFIER + " TEXT PRIMARY KEY, "
                        + VERSION + " TEXT , "
                        + DATA + " BLOB , "
                        + FILENAME + " TEXT , "
                        + FILE_CATEGORY + " TEXT , "
                        + PINPAD_TYPE + " TEXT "
                        + "); "
        );

        // Check for a kernel left over from a previous version.
        String kernelData = null;
        // Legacy databases kept the kernel as base64 text in properties. It is moved into the
        // files table as bytes, and the property row is removed.
        Cursor cursor = db.rawQuery("SELECT value FROM properties WHERE name=?", new String[]{"kernel"});
        if (cursor != null && cursor.moveToFirst()) {
            kernelData = cursor.getString(0);
        }
        if (cursor != null) { cursor.close(); }

        // If we found the kernel data, add it to the new files table
        if (kernelData != null) {
            // We should have a version too
            String kernelVersion = null;
            cursor = db.rawQuery("SELECT value FROM properties WHERE name=?", new String[]{"lastTmsKernelVersion"});
            if (cursor != null && cursor.moveToFirst()) {
                kernelVersion = cursor.getString(0);
            }
            if (cursor != null) { cursor.close(); }

            // The data was stored in base64, we now need it as bytes
            byte[] data = null;
            try {
                data = Base64Encoder.decodeWithOptions(kernelData, 4);
            } catch (IOException ioe) {
                // The kernel data is corrupted, bin it and reset the version
                db.execSQL("REPLACE INTO properties (name,value) VALUES (?,?);", new Object[]{"lastTmsKernelVersion", ""});
                db.delete(PROPERTIES_TABLE, "name=?", new String[]{"kernel"});
            }

            if (data != null) {
            ContentValues values = new ContentValues();
            values.put(IDENTIFIER, "kernel");
            values.put(VERSION, kernelVersion);
            values.put(DATA, data);
            values.put(FILENAME, "f:\\boot");
            values.put(FILE_CATEGORY, TerminalSettings.ConfigType.Software.toString());
            values.put(PINPAD_TYPE, "THYRON");

            // 'kernel' is the primary key, so replace overwrites any kernel file already present.
            db.replaceOrThrow(FILES_TABLE, null, values);
            db.delete(PROPERTIES_TABLE, "name=?", new String[]{"kernel"});
            }
        }

        // tms_properties is dropped and recreated on every upgrade, so all TMS properties are lost
        // whatever the old version. The oldVersion <= 10 block below writes into this fresh table,
        // so it must stay after this line.
        db.execSQL("DROP TABLE IF EXISTS tms_properties");
        db.execSQL("CREATE TABLE tms_properties (name TEXT PRIMARY KEY,value TEXT);");

        // The table created here lacks auth_type, scope and linked_card_ease_ref. The oldVersion
        // <= 9 and <= 12 blocks add them, so those blocks must stay after this one.
        if (oldVersion <= 5) {
            // If the version is 5 or less then we need to create the offline_records table
            db.execSQL("CREATE TABLE offline_records (guid INTEGER PRIMARY KEY AUTOINCREMENT,date_and_time TEXT,last_retry_date_and_time TEXT,server_url TEXT,server_timeout TEXT,request_xml TEXT,state TEXT,type TEXT,error_codes TEXT,amount TEXT,gratuity TEXT,reference TEXT,live_mode TEXT);");
        }

        // Only version 6 needs this. Versions 5 and below get gratuity from the table created just
        // above, and version 7 onwards already has it.
        if (oldVersion == 6) {
            // If the version is 6 then we need to add the gratuity column and set it to 0
            db.execSQL("ALTER TABLE offline_records ADD gratuity TEXT AFTER amount;");
            ContentValues values = new ContentValues();
            values.put("gratuity", "0");
            db.update("offline_records", values, null, null);
        }


        // The four legacy refund flags fold into one bitmask: ICC 0x01, swipe 0x02, contactless
        // ICC 0x04, contactless magstripe 0x08. With ICC and contactless ICC set, for example, the
        // result is 0x05.
        if (oldVersion <= 7) {
            IntHolder holder = new IntHolder();

            // Convert the refund flags to a single bitmask
            String iccEnabled = getStringFrom(db, PROPERTIES_TABLE, "iccRefundSignatureCheckRequired", null);
            // Migration happens only when the ICC row exists. The other three flags read as false
            // when their rows are missing.
            if (iccEnabled != null) {
                if (getBooleanFrom(db, PROPERTIES_TABLE, "iccRefundSignatureCheckRequired", false)) {
                    holder.it |= 0x01;
                }
                if (getBooleanFrom(db, PROPERTIES_TABLE, "swipeRefundSignatureCheckRequired", false)) {
                    holder.it |= 0x02;
                }
                if (getBooleanFrom(db, PROPERTIES_TABLE, "contactlessIccSignatureCheckRequired", false)) {
                    holder.it |= 0x04;
                }
                if (getBooleanFrom(db, PROPERTIES_TABLE, "contactlessMagstripeSignatureCheckRequired", false)) {
                    holder.it |= 0x08;
                }

                // The old rows are deleted only after the bitmask is written, so a failed write
                // leaves the legacy flags in place.
                try {
                    writeIntRow(db, PROPERTIES_TABLE, "refundSignatureCheckRequired", holder.it);
                    db.delete(PROPERTIES_TABLE, "name=?", new String[]{"iccRefundSignatureCheckRequired"});
                    db.delete(PROPERTIES_TABLE, "name=?", new String[]{"swipeRefundSignatureCheckRequired"});
                    db.delete(PROPERTIES_TABLE, "name=?", new String[]{"contactlessIccSignatureCheckRequired"});
                    db.delete(PROPERTIES_TABLE, "name=?", new String[]{"contactlessMagstripeSignatureCheckRequired"});
                } catch (VersionException ec) {
                    ErrorLogger.exception(ec, "Failed to save migrated to TMS property SignatureCheckRequired");
                }
            }

            // Convert the card input flags to a single bitmask
            holder = new IntHolder();

            // Card input flags fold the same way, but EMV and magstripe default to true. With only
            // an emvEnabled row holding 1, the result is 0x01 | 0x02 = 0x03.
            String emvEnable = getStringFrom(db, PROPERTIES_TABLE, "emvEnabled", null);
            if (emvEnable != null) {
                if (getBooleanFrom(db, PROPERTIES_TABLE, "emvEnabled", true)) {
                    holder.it |= 0x01;
                }
                if (getBooleanFrom(db, PROPERTIES_TABLE, "magstripeEnabled", true)) {
                    holder.it |= 0x02;
                }
                if (getBooleanFrom(db, PROPERTIES_TABLE, "contactlessEmvEnabled", false)) {
                    holder.it |= 0x04;
                }
                if (getBooleanFrom(db, PROPERTIES_TABLE, "contactlessMagstripeEnabled", false)) {
                    holder.it |= 0x08;
                }

                try {
                    writeIntRow(db, PROPERTIES_TABLE, "cardDataInputCapability", holder.it);
                    db.delete(PROPERTIES_TABLE, "name=?", new String[]{"emvEnabled"});
                    db.delete(PROPERTIES_TABLE, "name=?", new String[]{"magstripeEnabled"});
                    db.delete(PROPERTIES_TABLE, "name=?", new String[]{"contactlessEmvEnabled"});
                    db.delete(PROPERTIES_TABLE, "name=?", new String[]{"contactlessMagstripeEnabled"});
                } catch (VersionException ec) {
                    ErrorLogger.exception(ec, "Failed to save migrated to TMS property CardDataInputCapability");
                }
            }
        }

        if (oldVersion <= 9) {
            db.execSQL("ALTER TABLE offline_records ADD auth_type TEXT AFTER type");
            db.execSQL("UPDATE offline_records SET auth_type=?", new Object[]{TransactionData.OfflineType.EMPTY.name()});
            ContentValues values = new ContentValues();
            values.put("auth_type", TransactionData.OfflineType.EMPTY.name());
            db.update("offline_records", values, null, null);
        }

        if (oldVersion <= 10) {
            // Remove the RKI flag
            db.delete(PROPERTIES_TABLE, "name=?", new String[]{"rkiKeyAvailable"});

            // Set the flag to indicate a full config update is required
            db.execSQL("REPLACE INTO " + TMS_PROPERTIES_TABLE + " (name,value) VALUES (?,?);", new Object[]{"requireFullConfigUpdate", Boolean.TRUE});

            // Set the required flag so the user receives a prompt
            db.execSQL("REPLACE INTO " + TMS_PROPERTIES_TABLE + " (name,value) VALUES (?,?);", new Object[]{"configUpdateRequired", Boolean.TRUE});
        }

        if (oldVersion <= 11) {
            // getIntFrom returns the default 300 when the row is missing, NULL or not a number. So
            // only a stored -1 is replaced with 300.
            if (getIntFrom(PROPERTIES_TABLE, "pinPadConnectionTimeout",  300, db) == -1) {
                try {
                    writeIntRow(db, PROPERTIES_TABLE, "pinPadConnectionTimeout", 300);
                } catch (VersionException ec) {
                    ErrorLogger.exception(ec, "Failed to save migrated to TMS property PinPadConnectionTimeout");
                }
            }
        }

        // Every existing row gets scope PUBLIC, and single-letter legacy codes are rewritten to
        // enum names. For state, a becomes Pending and b becomes Failed. For auth_type, a to d
        // become EMPTY, OFFLINE, VOICE_REFERRAL and DEFERRED_AUTH.
        if (oldVersion <= 12) {
            // Add missing columns to the offline records table
            db.execSQL("ALTER TABLE offline_records ADD scope TEXT AFTER live_mode");
            ContentValues values = new ContentValues();
            values.put("scope", TransactionData.SourceType.PUBLIC.name());
            db.update("offline_records", values, null, null);

            values.clear();
            db.execSQL("ALTER TABLE offline_records ADD linked_card_ease_ref TEXT AFTER scope");
            // values is reused. Each put replaces the same key, so every update below carries
            // exactly one column value.
            values.put("state", RequestState.Pending.toString());
            db.update("offline_records", values, String.format("%s=?", STATE), new String[]{"a"});
            values.put("state", RequestState.Failed.toString());
            db.update("offline_records", values, String.format("%s=?", STATE), new String[]{"b"});

            // Update old values to match the new ones.
            values.clear();
            values.put("auth_type", TransactionData.OfflineType.EMPTY.name());
            db.update("offline_records", values, String.format("%s=?", AUTH_TYPE), new String[]{"a"});
            values.put("auth_type", TransactionData.OfflineType.OFFLINE.name());
            db.update("offline_records", values, String.format("%s=?", AUTH_TYPE), new String[]{"b"});
            values.put("auth_type", TransactionData.OfflineType.VOICE_REFERRAL.name());
            db.update("offline_records", values, String.format("%s=?", AUTH_TYPE), new String[]{"c"});
            values.put("auth_type", TransactionData.OfflineType.DEFERRED_AUTH.name());
            db.update("offline_records", values, String.format("%s=?", AUTH_TYPE), new String[]{"d"});
            values.clear();
        }

        if (oldVersion <= 13) {
            createDeviceEventTable(db);
        }

        if (oldVersion <= 14) {
            // Versions 13 and 14 already had the scope column but could hold NULL there. Older
            // versions had scope set to PUBLIC by the oldVersion <= 12 block, so this only needs
            // to run for 13 and 14.
            if (oldVersion > 12) {
                // Records without a scope are treated as public ones
                ContentValues values = new ContentValues();
                values.put("scope", TransactionData.SourceType.PUBLIC.name());
                db.update("offline_records", values, String.format("%s IS NULL", "scope"), new String[]{});
            }

            // Remove records containing already confirmed errors
            removeConfirmedRecords(db);

            // If upgrading from version 14 then we could have some older records with retryable errors
            if (oldVersion == 14) {
                // This must run after removeConfirmedRecords and before translateErrorCodes, while
                // error_codes still holds numeric codes.
                resetRetryableRecords(db);
            }
        }

        // Order matters in this block. removeConfirmedRecords and resetRetryableRecords above read
        // error_codes as numbers, and translateErrorCodes replaces those numbers with message
        // text, so the numeric checks must run first. Both new tables must exist before
        // migrateTransactions copies rows into them, and the old tables are only read, never
        // dropped.
        if (oldVersion <= 15) {
            // Update list of errors.
            translateErrorCodes(db);
            // Add new tables and record status.
            createTransactionRegisterTable(db);
            createOfflineQueueTable(db);
            // Migrating existing transactions to new tables.
            migrateTransactions(db);
            // Moving settings to new properties.
            migrateTerminalProperties(db);
        }
    }

    /**
     * This is called from onCreate and from the oldVersion <= 13 block, never both on the same
     * file. It has no IF NOT EXISTS guard, so it must not run twice on one database.
     */
    private void createDeviceEventTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE device_event_records (guid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "date_and_time TEXT,"
                + "last_retry_date_and_time TEXT,"
                + "server_url TEXT,"
                + "server_timeout TEXT,"
                + "request_xml TEXT,"
                + "error_codes TEXT,"
                + "state TEXT" +
                ");");
    }

    /**
     * This runs either from onCreate or from the oldVersion <= 15 block. It has no IF NOT EXISTS
     * guard, so a second run on the same file fails.
     */
    private void createTransactionRegisterTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transaction_register (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_reference TEXT,"
                + "amount TEXT,"
                + "gratuity TEXT,"
                + "environment TEXT,"
                + "currency TEXT,"
                + "state TEXT,"
                + "transaction_type TEXT,"
                + "transaction_details TEXT,"
                + "completion_data TEXT,"
                + "result TEXT,"
                + "closed TEXT,"
                + "terminal_id TEXT,"
                + "transaction_key TEXT,"
                + "linked_refunds TEXT,"
                + "date_time TEXT,"
                + "completion_state TEXT,"
                + "completion_state_date_time TEXT" +
                ");");
    }

    /**
     * Queue rows link to transaction_register through register_id. Recovery voids and device
     * events are stored without one.
     */
    private void createOfflineQueueTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE offline_queue (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "date_time TEXT,"
                + "last_retry TEXT,"
                + "server_url TEXT,"
                + "server_timeout TEXT,"
                + "request_xml TEXT,"
                + "state TEXT,"
                + "errors TEXT,"
                + "type TEXT,"
                + "register_id INTEGER,"
                + "user_reference TEXT" +
                ");");
    }

    /**
     * Read a string value from the named table
     *
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param defaultValue The default value to use if we don't read a value from the database.
     * @return The string value read
     */
    String getString(String table, String name, String defaultValue) {
        return this.getStringFrom(database, table, name, defaultValue);
    }

    /**
     * Read a string value from the named table from the given database connection.
     *
     * @param db           An open database connection.
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param defaultValue The default value to use if there is no row for the name.
     * @return The string value read
     */
    String getStringFrom(SQLiteDatabase db, String table, String name, String defaultValue) {
        // The default applies only when no row exists; a row whose value is NULL returns null. The
        // table name is concatenated into the SQL, so it must be one of the fixed table names.
        String value = defaultValue;
        Cursor cursor = db.rawQuery("SELECT value FROM " + table + " WHERE name=?", new String[]{name});
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return value;
    }

    /**
     * Set a string value in the application data table
     *
     * @param table The name of the table to store to
     * @param name  The name of the value we want to store.
     * @param value The string value to store.
     * @throws VersionException if we couldn't write the value to the database
     */
    void setString(String table, String name, String value) throws VersionException {
        writeStringRow(database, table, name, value);
    }

    /**
     * Read an integer value from the named table
     *
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param defaultValue The default value to use if we don't read a value from the database.
     * @return The int value read
     */
    int getInt(String table, String name, int defaultValue) {
        return this.getIntFrom(table, name, defaultValue, database);
    }

    /**
     * Read an integer value from the named table from the given database connect.
     *
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param defaultValue The default value to use if we don't read a valid value from the database.
     * @param db           An open database connection.
     * @return The int value read
     */
    int getIntFrom(String table, String name, int defaultValue, SQLiteDatabase db) {
        // A missing row yields the default's own text. A NULL or non-numeric value throws
        // NumberFormatException, which also falls back to the default.
        String strValue = getStringFrom(db, table, name, Integer.toString(defaultValue));
        int value = defaultValue;
        try {
            value = Integer.parseInt(strValue);
        } catch (NumberFormatException e) {
            // Keep the default value
        }
        return value;
    }

    /**
     * Set an integer value in the application data table
     *
     * @param table The name of the table to store to
     * @param name  The name of the value we want to store.
     * @param value The int value to store.
     * @throws VersionException if we couldn't write the value to the database
     */
    void setInt(String table, String name, int value) throws VersionException {
        writeIntRow(database, table, name, value);
    }

    /**
     * Read a long value from the named table
     *
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param defaultValue The default value to use if we don't read a value from the database.
     * @return The long value read
     */
    long getLong(String table, String name, long defaultValue) {
        // The fallback matches getIntFrom: missing, NULL or non-numeric values give defaultValue.
        String strValue = getString(table, name, String.valueOf(defaultValue));
        long longValue = defaultValue;
        try {
            longValue = Long.parseLong(strValue);
        } catch (NumberFormatException e) {
            // Keep the default value
        }

        return longValue;
    }

    /**
     * Set a long value in the application data table
     *
     * @param table The name of the table to store to
     * @param name  The name of the value we want to store.
     * @param value The long value to store.
     * @throws VersionException if we couldn't write the value to the database
     */
    void setLong(String table, String name, long value) throws VersionException {
        try {
            // The long is bound as a number. The value column has TEXT affinity, so it is stored
            // and read back as decimal text.
            database.execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{name, value});
        } catch (SQLException e) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    /**
     * Read a boolean value from the named table
     *
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param defaultValue The default value to use if we don't read a value from the database.
     * @return The boolean value read
     */
    boolean getBoolean(String table, String name, boolean defaultValue) {
        return getBooleanFrom(database, table, name, defaultValue);
    }

    /**
     * Read a boolean value from the named table from the given database connection.
     *
     * @param db           An open database connection.
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param defaultValue The default value to use if we don't read a value from the database.
     * @return The boolean value read
     */
    boolean getBooleanFrom(SQLiteDatabase db, String table, String name, boolean defaultValue) {
        // Only the exact text 1 reads as true. setBoolean binds a Boolean, which is stored as 1 or
        // 0, so it round-trips. Text such as true reads as false.
        String defaultString = (defaultValue) ? "1" : "0";
        return "1".equals(getStringFrom(db, table, name, defaultString));
    }

    /**
     * Set a boolean value in the application data table
     *
     * @param table The name of the table to store to
     * @param name  The name of the value we want to store.
     * @param value The boolean value to store.
     * @throws VersionException if we couldn't write the value to the database
     */
    void setBoolean(String table, String name, boolean value) throws VersionException {
        try {
            database.execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{name, value});
        } catch (SQLException e) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    /**
     * Read a Java object value from the named table
     *
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @return The Java object value read, or null if none was found
     */
    Object getObject(String table, String name) {
        return getObjectFrom(table, name, database);
    }

    /**
     * Read a Java object value from the named table from the given database connection.
     *
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param db           An open database connection.
     * @return The Java object value read, or null if none was found
     */
    Object getObjectFrom(String table, String name, SQLiteDatabase db) {
        // deserialize returns null on any failure, so an unreadable object looks the same as a
        // missing row.
        Cursor cursor = db.rawQuery("SELECT value FROM " + table + " WHERE name=?", new String[]{name});
        byte[] blob = null;
        if (cursor != null && cursor.moveToFirst()) {
            blob = cursor.getBlob(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        Object value = null;
        if (blob != null) {
            value = deserialize(blob);
        }
        return value;
    }

    /**
     * Set a Java object value in the application data table
     *
     * The object is stored in its serialised form.
     *
     * @param table The name of the table to store to
     * @param name  The name of the value we want to store.
     * @param value The Java object value to store.
     * @throws VersionException if we couldn't write the value to the database
     */
    void setObject(String table, String name, Serializable value) throws VersionException {
        try {
            // serialize returns null on an IOException. That stores NULL, which later reads back
            // as no object.
            database.execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{name, serialize(value)});
        } catch (SQLException e) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    /**
     * A currency is stored as a serialized object; defaultValue is returned when none is stored.
     */
    Currency2 getCurrency(String table, String name, Currency2 defaultValue) {
        Object value = getObject(table, name);
        return value instanceof Currency2 ? (Currency2) value : defaultValue;
    }

    void putCurrency(String table, String name, Currency2 value) throws VersionException {
        setObject(table, name, value);
    }

    /**
     * Read a vector of Merchant Accounts from the named table
     *
     * @param table        The name of the table to read from.
     * @param defaultValue The default value to use if we don't read a value from the database.
     * @return The vector of Merchant Accounts read
     */
    Vector<TerminalSettings.MerchantAccount> getApplicationData(String table, Vector<TerminalSettings.MerchantAccount> defaultValue) {
        // The default is joined to text and parsed again, so the caller gets a new vector rather
        // than its own instance. A null default gives null.
        String appData = getString(table, "applicationData", joinApplicationData(defaultValue));
        return parseApplicationData(appData);
    }

    /**
     * Set a vector of Merchant Accounts in the application data table
     *
     * The Vector is stringified and stored in the database.
     *
     * @param name The name of the table to store to.
     * @param value A vector containing MerchantAccount values.
     * @throws VersionException if we couldn't write the value to the database
     */
    void setApplicationData(String name, Vector<TerminalSettings.MerchantAccount> value) throws VersionException {
        setString(name, "applicationData", joinApplicationData(value));
    }

    /**
     * Convert a Vector of Merchant Accounts into a csv format string.
     *
     * @param value A vector of Merchant Accounts
     * @return CSV encoded data
     */
    private static String joinApplicationData(Vector<TerminalSettings.MerchantAccount> value) {
        // Accounts are separated by | and fields by commas, so two accounts look like
        // A,GBP,1,2,3|B,EUR,4,5,6. Only terminalId, the last field, may contain a comma, and no
        // field may contain |. A null field is written as the text null.
        if (value == null) {
            return null;
        }

        StringBuffer accounts = new StringBuffer();
        boolean first = true;
        for (TerminalSettings.MerchantAccount account : value) {
            if (first) {
                first = false;
            } else {
                accounts.append('|');
            }
            accounts.append(account.aid);
            accounts.append(',');
            accounts.append(account.applicationVersionNumber);
            accounts.append(',');
            accounts.append(account.tacDefault);
            accounts.append(',');
            accounts.append(account.tacDenial);
            accounts.append(',');
            accounts.append(account.tacOnline);
        }
        return accounts.toString();
    }

    /**
     * Parse CSV encoded Merchant Account vector to a java Vector object.
     *
     * @param value CSV encoded data.
     * @return A vector representing the list of values
     */
    private static Vector<TerminalSettings.MerchantAccount> parseApplicationData(String value) {
        // An empty vector was stored as empty text and comes back as an empty vector. A trailing |
        // adds no empty entry.
        if (value == null) {
            return null;
        }

        Vector<TerminalSettings.MerchantAccount> accounts = new Vector<>();

        int startPos = 0;
        int endPos = value.indexOf('|');
        while (endPos != -1) {
            String accountStr = value.substring(startPos, endPos);

            TerminalSettings.MerchantAccount account = parseApplicationDataEntry(accountStr);

            accounts.addElement(account);
            startPos = endPos + 1;
            endPos = value.indexOf('|', startPos);
        }
        if (startPos < value.length()) {
            String accountStr = value.substring(startPos);
            TerminalSettings.MerchantAccount account = parseApplicationDataEntry(accountStr);

            accounts.addElement(account);
        }
        return accounts;
    }

    /**
     * Split a CSV encoded Merchant Account object.
     *
     * @param value CSV encoded data.
     * @return The Merchant Account built from the values
     */
    private static TerminalSettings.MerchantAccount parseApplicationDataEntry(String value) {
        // This expects four commas before terminalId. With fewer, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException.
        TerminalSettings.MerchantAccount account;
        int startPos = 0;
        int endPos = value.indexOf(',');
        String accountName = value.substring(startPos, endPos);
        startPos = endPos + 1;
        endPos = value.indexOf(',', startPos);
        String currency = value.substring(startPos, endPos);
        startPos = endPos + 1;
        endPos = value.indexOf(',', startPos);
        String acquirerId = value.substring(startPos, endPos);
        startPos = endPos + 1;
        endPos = value.indexOf(',', startPos);
        String merchantId = value.substring(startPos, endPos);
        startPos = endPos + 1;
        String terminalId = value.substring(startPos);

        account = new TerminalSettings.MerchantAccount(accountName, currency, acquirerId, merchantId, terminalId);

        return account;
    }

    /**
     * Read a vector key/pair values from the named table
     *
     * @param table        The name of the table to read from.
     * @param name         The name of the value we want to retrieve.
     * @param defaultValue The default value to use if we don't read a value from the database.
     * @return The vector of key/pair values read.
     */
    Vector<TerminalSettings.KeyValue> getPairs(String table, String name, Vector<TerminalSettings.KeyValue> defaultValue) {
        String strValue = getString(table, name, joinPairs(defaultValue));
        return parsePairs(strValue);
    }

    /**
     * Set a vector of key/pair values in the application data table
     *
     * @param table The name of the table to store to
     * @param name  The name of the value we want to store.
     * @param value A vector containing key/pair values.
     * @throws VersionException if we couldn't write the value to the database
     */
    void setPairs(String table, String name, Vector<TerminalSettings.KeyValue> value) throws VersionException {
        setString(table, name, joinPairs(value));
    }

    /**
     * Read a vector of strings from a named table
     *
     * @param table        The name of the table to read from.
     * @param defaultValue The default value to use if we don't read a value from the database.
     * @return A vector of strings
     */
    Vector<String> getReceiptEmails(String table, Vector<String> defaultValue) {
        String emailString = getString(table, "receiptCopyToEmailAddresses", joinStrings(defaultValue, ','));
        return splitStrings(emailString, ',');
    }

    /**
     * Write a vector of strings to a named table
     *
     * The vector represents a list of merchant emails which should
     * receive a copy of the transaction receipt.
     *
     * @param table The name of the table to write to.
     * @param value The vector of strings to be written.
     * @throws VersionException if we couldn't write the value to the database
     */
    void setReceiptEmails(String table, Vector<String> value) throws VersionException {
        setString(table, "receiptCopyToEmailAddresses", joinStrings(value, ','));
    }

    /**
     * Read a Tag value from a named table.
     *
     * @param table        The name of the table to read from
     * @param name         The name of the property to be read
     * @param defaultValue A default value to return if we couldn't read one from the database
     * @return The Tag value read or constructed
     */
    Tag getCardDetails(String table, String name, Tag defaultValue) {
        String strValue = getString(table, name, joinCardDetails(defaultValue));
        return parseCardDetails(strValue);
    }

    /**
     * Write a Tag value to a named table
     *
     * @param table The name of the table to write to.
     * @param name  The name of the value to be written.
     * @param value The Tag value to be written
     * @throws VersionException if we couldn't write the value to the database
     */
    void setCardDetails(String table, String name, Tag value) throws VersionException {
        setString(table, name, joinCardDetails(value));
    }

    /**
     * Create a csv format string containing the values of the given Tag object
     *
     * @param value The Tag object
     * @return A csv representation of tag values
     */
    private static String joinCardDetails(Tag value) {
        // The format is pan,fullPan,expiryDate,cardName. cardName is last and may contain commas;
        // the other three must not. A null Tag stays null rather than becoming text.
        String encoded = null;
        if (value != null) {
            encoded = new StringBuffer()
                    .append(value.getPan())
                    .append(',').append(value.getFullPan())
                    .append(',').append(value.getExpiryDate())
                    .append(',').append(value.getCardName())
                    .toString();
        }

        return encoded;
    }

    /**
     * Parse a csv format string to a tag object
     *
     * @param value The csv format string to parse
     * @return The Tag object built from the values
     */
    private static Tag parseCardDetails(String value) {
        // Null or empty text gives null. For a,b,7,c the Tag gets pan a, fullPan b, expiry 7 and
        // card name c. A non-numeric expiry throws NumberFormatException.
        Tag tag = null;
        if (value != null && value.length() > 0) {
            int startPos = 0;
            int endPos = value.indexOf(',');
            String pan = value.substring(startPos, endPos);
            startPos = endPos + 1;
            endPos = value.indexOf(',', startPos);
            String fullPan = value.substring(startPos, endPos);
            startPos = endPos + 1;
            endPos = value.indexOf(',', startPos);
            String expiryDateAsString = value.substring(startPos, endPos);
            String cardName = value.substring(endPos + 1);
            tag = new Tag(pan, cardName, fullPan, Integer.parseInt(expiryDateAsString));
        }

        return tag;
    }

    /**
     * Create a delimited string from a vector of strings.
     *
     * @param value A vector of string values
     * @param delimiter The delimiter character to be used to distinguish the data in the generated string
     * @return The vector of strings converted into a delimited string
     */
    private static String joinStrings(Vector<String> value, char delimiter) {
        // Null stays null, and an empty vector joins to empty text.
        if (value == null) {
            return null;
        }

        StringBuffer strings = new StringBuffer();
        boolean first = true;
        for (String string : value) {
            if (first) {
                first = false;
            } else {
                strings.append(delimiter);
            }
            strings.append(string);
        }

        return strings.toString();
    }

    /**
     * Parse a delimited string into a vector of strings
     *
     * @param value A delimited string
     * @param delimiter The delimiter character used to separate the values in the string
     * @return A vector of parsed strings
     */
    private static Vector<String> splitStrings(String value, char delimiter) {
        // Empty items between delimiters are kept, but a trailing delimiter adds nothing. So a,,b
        // gives three items and a,b, gives two.
        if (value == null) {
            return null;
        }

        Vector<String> strings = new Vector<>();

        int startPos = 0;
        int endPos = value.indexOf(delimiter);
        while (endPos != -1) {
            strings.addElement(value.substring(startPos, endPos));
            startPos = endPos + 1;
            endPos = value.indexOf(delimiter, startPos);
        }

        if (startPos < value.length()) {
            strings.addElement(value.substring(startPos));
        }
        return strings;

    }

    /**
     * Create a csv format string from a vector of KeyValue pairs
     *
     * @param value A vector of KeyValue pairs
     * @return The vector of KeyValue pairs converted into a CSV format string
     */
    private static String joinPairs(Vector<TerminalSettings.KeyValue> value) {
        // Pairs are separated by |, and the key is split from the value at the first comma. A
        // value may therefore contain commas, but neither part may contain |.
        if (value == null) {
            return null;
        }

        StringBuilder pairs = new StringBuilder();
        boolean firstPair = true;
        for (TerminalSettings.KeyValue pair : value) {
            if (firstPair) {
                firstPair = false;
            } else {
                pairs.append('|');
            }
            pairs.append(pair.key);
            pairs.append(',');
            pairs.append(pair.value);
        }
        return pairs.toString();
    }

    /**
     * Parse a csv format string into a vector of KeyValue pairs
     *
     * @param value A csv format string
     * @return A vector of parsed KeyValue pairs
     */
    private static Vector<TerminalSettings.KeyValue> parsePairs(String value) {
        if (value == null) {
            return null;
        }

        Vector<TerminalSettings.KeyValue> pairs = new Vector<>();

        int startPos = 0;
        int endPos = value.indexOf('|');
        while (endPos != -1) {
            String pair = value.substring(startPos, endPos);
            // A pair without a comma gives index -1, and substring then throws
            // StringIndexOutOfBoundsException.
            int comma = pair.indexOf(',');
            String code = pair.substring(0, comma);
            String message = pair.substring(comma + 1);
            pairs.addElement(new TerminalSettings.KeyValue(code, message));
            startPos = endPos + 1;
            endPos = value.indexOf('|', startPos);
        }
        if (startPos < value.length()) {
            String pair = value.substring(startPos);
            int comma = pair.indexOf(',');
            String code = pair.substring(0, comma);
            String message = pair.substring(comma + 1);
            pairs.addElement(new TerminalSettings.KeyValue(code, message));
        }
        return pairs;
    }

    /**
     * Set the value of the named property in the given table
     *
     * @param db    The database connection to use.
     * @param table The name of the table to store to.
     * @param name  The name of the property being set.
     * @param value The string value to set.
     * @throws VersionException if we couldn't write the value to the database
     */
    void writeStringRow(SQLiteDatabase db, String table, String name, String value) throws VersionException {
        try {
            // REPLACE removes any row with the same name, which is the primary key, before
            // inserting. So this both creates and overwrites.
            db.execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{name, value});
        } catch (SQLException e) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    /**
     * Set the value of the named property in the given table
     *
     * @param db    The database connection to use.
     * @param table The name of the table to store to.
     * @param name  The name of the property being set.
     * @param value The int value to set.
     * @throws VersionException if we couldn't write the value to the database
     */
    void writeIntRow(SQLiteDatabase db, String table, String name, int value) throws VersionException {
        try {
            // The int is stored in the TEXT column as decimal text, which getIntFrom parses back.
            db.execSQL("REPLACE INTO " + table + " (name,value) VALUES (?,?);", new Object[]{name, value});
        } catch (SQLException e) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    /**
     * Set the security key for the database
     *
     * @param password The password to set
     * @return Whether the password was changed on the database file successfully.
     */
    boolean rekey(String password) {
        if (password == null) {
            throw new IllegalArgumentException("Password cannot be null");
        }
        if (password.length() == 0) {
            throw new IllegalArgumentException("Password cannot be empty");
        }

        database.rawExecSQL(String.format("PRAGMA rekey = %s", DatabaseUtils.sqlEscapeString(password)));
        return true;
    }

    /**
     * Try to open a connection to the database.
     * @param password The password for the database
     * @param context The Android context to use.
     * @return Whether the database was opened successfully (will also return true if there is no database file)
     */
    static boolean tryOpen(String password, Context context) {
        if (password == null) {
            throw new IllegalArgumentException("Password cannot be null");
        }
        if (password.length() == 0) {
            throw new IllegalArgumentException("Password cannot be empty");
        }

        // Not an error (this will allow the app to continue)
        if (isDatabaseMissing(context)) {
            // A missing file counts as success, and nothing is created here.
            return true;
        }

        try {
            // Attempt to create an instance.  The constructor will attempt to create
            // a writable database.
            instance = new OfflineStore(password, context);
        } catch (VersionException journeyError) {
            return false;
        } finally {
            // Ensure the database is always closed here else the user may be forced
            // to restart the application for us to re-obtain the instance.
            if (instance != null) {
                // The instance is always closed and cleared here. initialise must run afterwards
                // before getInstance can succeed.
                closeInstance();
            }
        }
        return true;
    }

    /**
     * Tells the caller whether the database file is missing.
     * @param context The Android Context to use.
     * @return Whether the database file is missing from storage.
     */
    static boolean isDatabaseMissing(Context context) {
        return !getDatabaseFile(context).exists();
    }

    /**
     * Constructs the database file object.
     * @param context The Android context to use.
     * @return A File object referencing the database location
     */
    static File getDatabaseFile(Context context) {
        // migrateLegacyDatabase builds the same path separately from dataDirName under
        // getFilesDir, so the two must stay in step.
        File dataDir = new File(context.getFilesDir(), dataDirName);
        File databasePath = new File(dataDir, "ChipDnaMobile.db");
        return databasePath;
    }

    /**
     * Tells the caller whether the singleton instance is initialised.
     * @return Whether the singleton instance is initialised.
     */
    synchronized static boolean isInitialised() {
        return instance != null;
    }

    /**
     * Initialises the OfflineStore singleton instance
     * @param password The crypt key for the database
     * @param context The Android context for the database
     * @throws VersionException if we couldn't setup or upgrade the database
     */
    synchronized static void initialise(String password, Context context) throws VersionException {
        // Legacy files are converted first, so the new database file already holds the old schema
        // and user_version when the constructor runs onUpgrade on it.
        migrateLegacyDatabase(password, context);
        instance = new OfflineStore(password, context);
    }

    /**
     * Close the singleton instance
     */
    synchronized static void closeInstance() {
        if (instance != null) {
            // After this, getInstance throws until initialise runs again.
            instance.database.close();
            instance = null;
        }
    }

    /**
     * Retrieve the singleton instance
     * @return the OfflineStore singleton instance
     * @throws TerminalStateException if the singleton instance has not been setup
     */
    synchronized static OfflineStore getInstance() {
        // This throws rather than returning null when initialise has not run or closeInstance has
        // cleared the instance.
        if (!isInitialised()) {
            throw new TerminalStateException("ChipDnaMobile hasn't been initialised");
        }

        return instance;
    }

    /**
     * Start a transaction
     */
    void beginTransaction() {
        // Every call must be matched by endTransaction. Calling setTransactionSuccessful in
        // between commits the work; otherwise it is rolled back.
        database.beginTransaction();
    }

    /**
     * Finish the set of operations on the transaction
     */
    void endTransaction() {
        database.endTransaction();
    }

    /**
     * Mark a transaction as successful.  You have to call this
     * before endTransaction.
     */
    void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    // TMS tables

    private static final String FILES_TABLE = "files";

    /**
     * identifier is the primary key of the files table, so only one row per identifier can exist,
     * whatever its category or pin pad type. Saving the same identifier under another category or
     * model replaces the earlier row.
     */
    private static final String IDENTIFIER = "identifier";

    private static final String VERSION = "version";

    private static final String DATA = "data";

    private static final String FILENAME = "filename";

    private static final String FILE_CATEGORY = "fileCategory";

    private static final String PINPAD_TYPE = "pinpadType";

    /**
     * Save a single file to the files table
     *
     * @param identifier Use for files which have an internal name (e.g. EMV Application) or null
     * @param configType The category of the file
     * @param data       The contents of the file
     * @param version    Use for files which use a version (e.g. EMV Application version) or null
     * @param filename   The actual filename
     * @param model      The Pin Pad model designation
     * @throws VersionException if we couldn't write the file to the database
     */
    void saveFile(String identifier, TerminalSettings.ConfigType configType, byte[] data, String version, String filename, TerminalSettings.TerminalModel model) throws VersionException {
        ContentValues values = new ContentValues();
        values.put(IDENTIFIER, identifier);
        values.put(VERSION, version);
        values.put(DATA, data);
        values.put(FILENAME, filename);
        values.put(FILE_CATEGORY, configType.toString());
        values.put(PINPAD_TYPE, model.toString());

        try {
            // replaceOrThrow deletes any row with the same identifier before inserting, so this
            // also overwrites an existing file. Category and model are stored as their toString()
            // text, and every query here compares against that same text.
            database.replaceOrThrow(FILES_TABLE, null, values);
        } catch (SQLException e) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    /**
     * Delete a file from the file table
     *
     * @param identifier Use for files which have an internal name (e.g. EMV Application) or null
     * @param configType The category of the file
     * @param model      The Pin Pad model designation
     * @throws VersionException if exactly one file was not deleted
     */
    void deleteFile(String identifier, TerminalSettings.ConfigType configType, TerminalSettings.TerminalModel model) throws VersionException {
        int deleted = database.delete(FILES_TABLE,
                String.format("%s=? AND %s=? AND %s=?", IDENTIFIER, FILE_CATEGORY, PINPAD_TYPE),
                new String[]{identifier, configType.toString(), model.toString()});
        // identifier is the primary key, so at most one row can match. Any count other than 1
        // means nothing was deleted.
        if (deleted != 1) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    /**
     * Return the byte array data for the given file
     *
     * @param identifier Use for files which have an internal name (e.g. EMV Application) or null
     * @param configType The category of the file
     * @param version    Use for files which use a version (e.g. EMV Application version) or null
     * @param model      The Pin Pad model designation
     * @return The byte array content of the file, or null if there is none
     */
    byte[] readFileBytes(String identifier, TerminalSettings.ConfigType configType, String version, TerminalSettings.TerminalModel model) {
        // The blob is read in chunks of at most FILE_READ_CHUNK_SIZE bytes rather than in one go.

        // Fetch the length of the blob
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(String.format(" %s=? AND %s=? AND %s=?", IDENTIFIER, PINPAD_TYPE, FILE_CATEGORY));
        String[] whereValues;
        // A null version matches the file whatever its version.
        if (version != null) {
            whereClause.append(String.format(" AND %s=? ", VERSION));
            whereValues = new String[]{identifier, model.toString(), configType.toString(), version};
        } else {
            whereValues = new String[]{identifier, model.toString(), configType.toString()};
        }

        StringBuilder sql = new StringBuilder();
        sql.append(String.format("SELECT length(%1$s) FROM %2$s WHERE %3$s", DATA, FILES_TABLE, whereClause.toString()));

        try {

            ByteAccumulator accumulator = new ByteAccumulator();

            // This gets length(data) for the matching row. When no row matches, longForQuery
            // throws SQLiteDoneException, which is caught below and turned into a null result.
            long dataLength = DatabaseUtils.longForQuery(database, sql.toString(), whereValues);

            // Last position (1-based, inclusive) of the current chunk
            long chunkEnd;
            // chunkEnd is the last byte of the first chunk, counted from 1 and inclusive. A
            // 2,500,000 byte blob is read as 1..1,000,000, 1,000,001..2,000,000 and
            // 2,000,001..2,500,000. A zero length never enters the loop.
            if (dataLength > FILE_READ_CHUNK_SIZE) {
                chunkEnd = FILE_READ_CHUNK_SIZE;
            } else {
                chunkEnd = dataLength;
            }

            long offset = 1;
            // Each pass reads substr(data, offset, FILE_READ_CHUNK_SIZE). SQLite counts substr
            // positions from 1, so offset starts at 1, not 0. The where clause and values are the
            // same ones the length query used, so both reach the same row.
            while (offset <= chunkEnd) {
                // Fetch the next chunk of data
                Cursor c = database.query(FILES_TABLE, new String[]{"substr(data," + offset + "," + FILE_READ_CHUNK_SIZE + ") as data"}, whereClause.toString(), whereValues, null, null, null, null);
                if (c != null) {
                    try {
                        if (c.moveToFirst()) {
                            int dataIndex = c.getColumnIndex("data");
                            byte[] chunk = c.getBlob(dataIndex);
                            accumulator.appendAll(chunk, 0, chunk.length);
                        }
                    } finally {
                        c.close();
                    }
                }

                // Now move on to the next chunk
                offset = chunkEnd + 1;
                // The next chunk ends a full chunk later unless fewer than FILE_READ_CHUNK_SIZE
                // bytes remain after it. In that case it ends at dataLength. Once offset passes
                // dataLength the loop stops.
                if (dataLength - chunkEnd > FILE_READ_CHUNK_SIZE) {
                    chunkEnd += FILE_READ_CHUNK_SIZE;
                } else {
                    chunkEnd = dataLength;
                }
            }

            // Return the full set of data
            if (accumulator.size() > 0) {
                // A blob that yields no bytes falls through and returns null, the same as a
                // missing row.
                return accumulator.toByteArray();
            }
        } catch (SQLiteDoneException ex) {
            ErrorLogger.exception(ex, "File not found: %s", identifier);
        }

        return null;
    }

    /**
     * Retrieve the filenames and versions for the given category and terminal model
     *
     * @param configType  The category of the files
     * @param deviceModel The Pin Pad model designation
     * @return A map of filename to version
     */
    HashMap<String, String> getFileVersionsByName(TerminalSettings.ConfigType configType, TerminalSettings.TerminalModel deviceModel) {
        String whereStr = String.format("%s=? AND %s=?", FILE_CATEGORY, PINPAD_TYPE);
        Cursor cursor = database.query(FILES_TABLE, new String[]{FILENAME, VERSION}, whereStr,
                new String[]{configType.toString(), deviceModel.toString()}, null, null, null, null);

        HashMap<String, String> results = new HashMap<String, String>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Entries are keyed by filename, so rows sharing a filename keep only the last one
                // read.
                results.put(cursor.getString(cursor.getColumnIndex(FILENAME)), cursor.getString(cursor.getColumnIndex(VERSION)));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return results;
    }

    /**
     * Retrieve the identifiers and versions for the given category and terminal model
     *
     * @param configType The category of the files
     * @param model      The Pin Pad model designation
     * @return A map of identifier to version
     */
    HashMap<String, String> getFileIdentifiers(TerminalSettings.ConfigType configType, TerminalSettings.TerminalModel model) {
        // select all from the file table except the file data
        String whereStr = String.format("%s=? AND %s=?", FILE_CATEGORY, PINPAD_TYPE);
        Cursor cursor = database.query(FILES_TABLE, new String[]{IDENTIFIER, VERSION}, whereStr,
                new String[]{configType.toString(), model.toString()}, null, null, null, null);

        HashMap<String, String> results = new HashMap<String, String>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // identifier is the primary key, so each row gives its own entry.
                results.put(cursor.getString(cursor.getColumnIndex(IDENTIFIER)), cursor.getString(cursor.getColumnIndex(VERSION)));
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return results;
    }

    /**
     * Returns the full name for the given file.
     * @param identifier The file identifier
     * @param configType The file category
     * @param model The Pin Pad model designation
     * @param version The file version, or null for any version
     * @return The stored filename
     */
    String getFileName(String identifier, TerminalSettings.ConfigType configType, TerminalSettings.TerminalModel model, String version) {
        StringBuilder sql = new StringBuilder();
        sql.append(String.format("SELECT %1$s FROM %2$s WHERE %3$s=? AND  %4$s=? AND %5$s=?",
                FILENAME, FILES_TABLE, IDENTIFIER, PINPAD_TYPE, FILE_CATEGORY));

        String[] whereValues;
        if (version != null) {
            sql.append(String.format(" AND %s=?", VERSION));
            whereValues = new String[]{identifier, model.toString(), configType.toString(), version};
        } else {
            whereValues = new String[]{identifier, model.toString(), configType.toString()};
        }

        // With no matching row, stringForQuery throws SQLiteDoneException, which reaches the
        // caller. A null version matches any version.
        return DatabaseUtils.stringForQuery(database, sql.toString(), whereValues);
    }

    /**
     * Tells the caller whether the file exists, can be used to just check for
     * existence of a single file, or collection of related files (e.g. CA keys).
     * @param identifier The file identifier
     * @param configType The file category (EmvData, Script file, etc)
     * @param model The Pin Pad model designation.
     * @return Whether a matching file exists in the file table.
     */
    boolean fileExists(String identifier, TerminalSettings.ConfigType configType, TerminalSettings.TerminalModel model) {
        StringBuilder sql = new StringBuilder();
        sql.append(String.format("SELECT COUNT(%2$s) FROM %1$s WHERE %2$s=? AND %3$s=? AND %4$s=?",
                FILES_TABLE, IDENTIFIER, PINPAD_TYPE, FILE_CATEGORY
        ));
        long count = DatabaseUtils.longForQuery(database, sql.toString(), new String[]{
                identifier, model.toString(), configType.toString()
        });

        return count > 0;
    }

    // ********* Offline Queue Table ***************

    /**
     * Obtain the offline queue entries with the given status.
     * @return A list of offline queue entries ordered by date.
     */
    List<OfflineRequest> listOfflineQueue(RequestState status) throws VersionException {
        // Entries are sorted by date_time as text, ignoring case. The order is chronological only
        // while every stored date uses the same fixed-width layout.
        Cursor cursor = database.query(OFFLINE_QUEUE_TABLE, new String[]{DB_ID, DATE_TIME, LAST_RETRY, SERVER_URL, SERVER_TIMEOUT, REQUEST_XML, STATE, ERRORS, TYPE, REGISTER_ID, USER_REFERENCE},
                String.format("%s=?", STATE), new String[]{String.valueOf(status)}, null, null, String.format("%s Collate NOCASE", DATE_TIME));

        if (cursor == null) {
            throw new VersionException(ErrorCode3.FAILED_TO_READ);
        }

        // This returns an empty list, never null, when no entry has the status.
        List<OfflineRequest> records = null;
        try {
            records = new ArrayList<OfflineRequest>();
            if (cursor.moveToFirst()) {
                do {
                    // A row that fails to convert, such as a state or type text that is not an
                    // enum constant name, is printed and skipped. The rest of the list still
                    // loads.
                    try {
                        OfflineRequest record = new OfflineRequest();
                        record.setId(cursor.getLong(cursor.getColumnIndex(DB_ID)));
                        record.setDateTime(cursor.getString(cursor.getColumnIndex(DATE_TIME)));
                        record.setLastRetry(cursor.getString(cursor.getColumnIndex(LAST_RETRY)));
                        record.setServerUrl(cursor.getString(cursor.getColumnIndex(SERVER_URL)));
                        record.setServerTimeout(cursor.getInt(cursor.getColumnIndex(SERVER_TIMEOUT)));
                        record.setRequestXml(cursor.getString(cursor.getColumnIndex(REQUEST_XML)));
                        String stateStr = cursor.getString(cursor.getColumnIndex(STATE));
                        if (stateStr != null && stateStr.length() > 0) {
                            record.setStatus(RequestState.valueOf(RequestState.class, stateStr));
                        }
                        record.setErrors(cursor.getString(cursor.getColumnIndex(ERRORS)));
                        String elnoFenRefStr = cursor.getString(cursor.getColumnIndex(TYPE));
                        if (elnoFenRefStr != null && elnoFenRefStr.length() > 0) {
                            record.setType(RequestType.valueOf(RequestType.class, elnoFenRefStr));
                        }
                        // register_id is NULL for recovery voids and device events, so the id is
                        // set only when the column holds a value.
                        String registerIdStr = cursor.getString(cursor.getColumnIndex(REGISTER_ID));
                        if (registerIdStr != null && registerIdStr.trim().length() > 0) {
                            record.setRegisterId(cursor.getLong(cursor.getColumnIndex(REGISTER_ID)));
                        }

                        record.setUserReference(cursor.getString(cursor.getColumnIndex(USER_REFERENCE)));

                        records.add(record);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * Insert an offline queue entry.
     * @param offlineRequest The entry to be inserted.
     * @return The entry with its new id.
     * @throws VersionException If there is a problem inserting the entry.
     */
    OfflineRequest insertOfflineQueue(OfflineRequest offlineRequest) throws VersionException {
        // When insertTransaction or updateTransaction calls this, it nests inside their
        // transaction. Ending it without success rolls back their register write as well.
        database.beginTransaction();
        try {
            ContentValues offlineRecordValues = new ContentValues();
            offlineRecordValues.put(USER_REFERENCE, offlineRequest.getUserReference());
            offlineRecordValues.put(DATE_TIME, offlineRequest.getDateTime());
            offlineRecordValues.put(SERVER_URL, offlineRequest.getServerUrl());
            offlineRecordValues.put(SERVER_TIMEOUT, offlineRequest.getServerTimeout());
            offlineRecordValues.put(REQUEST_XML, offlineRequest.getRequestXml());
            offlineRecordValues.put(STATE, String.valueOf(offlineRequest.getStatus()));
            offlineRecordValues.put(TYPE, String.valueOf(offlineRequest.getType()));
            offlineRecordValues.put(REGISTER_ID, offlineRequest.getRegisterId());

            // With no errors, the errors column is left unset and stays NULL.
            if (offlineRequest.getErrorList() != null && offlineRequest.getErrorList().size() > 0) {
                offlineRecordValues.put(ERRORS, offlineRequest.getErrors());
            }

            long insertResult = database.insert(OFFLINE_QUEUE_TABLE, null, offlineRecordValues);
            if (insertResult == -1) {
                throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
            }

            // The row id from insert becomes the entry's id. The update and delete methods use it
            // as their key.
            offlineRequest.setId(insertResult);

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return offlineRequest;
    }

    /**
     * Write the record back to the database
     *
     * @param entry The properties of the record we want to write back.
     * @return The modified entry object.
     * @throws VersionException if the task could not be completed
     */
    OfflineRequest updateOfflineQueueRecord(OfflineRequest entry) throws VersionException {
        SQLiteDatabase db = database;

        return updateOfflineQueue(db, entry);
    }

    /**
     * Update the given offline queue entry in the database.
     *
     * @param db The database to use for the update.
     * @param entry The entry to update.
     * @return If successful, the updated offline queue entry is returned.
     * @throws VersionException If there was a problem updating the entry.
     */
    OfflineRequest updateOfflineQueue(SQLiteDatabase db, OfflineRequest entry) throws VersionException
    {
        db.beginTransaction();
        try {
            ContentValues offlineRecordValues = new ContentValues();
            // A null user reference leaves the stored one untouched. last_retry, request_xml and
            // errors, by contrast, are written as NULL when absent.
            if (entry.getUserReference() != null) {
                offlineRecordValues.put(USER_REFERENCE, entry.getUserReference());
            }

            offlineRecordValues.put(DATE_TIME, entry.getDateTime());
            offlineRecordValues.put(SERVER_URL, entry.getServerUrl());
            offlineRecordValues.put(SERVER_TIMEOUT, entry.getServerTimeout());
            offlineRecordValues.put(STATE, String.valueOf(entry.getStatus()));
            offlineRecordValues.put(TYPE, String.valueOf(entry.getType()));
            offlineRecordValues.put(REGISTER_ID, entry.getRegisterId());

            if (entry.getLastRetry() != null) {
                offlineRecordValues.put(LAST_RETRY, entry.getLastRetry());
            } else {
                offlineRecordValues.putNull(LAST_RETRY);
            }

            if (entry.getRequestXml() != null) {
                offlineRecordValues.put(REQUEST_XML, entry.getRequestXml());
            } else {
                offlineRecordValues.putNull(REQUEST_XML);
            }

            // An empty error list clears the errors column.
            if (entry.getErrorList() != null && entry.getErrorList().size() > 0) {
                offlineRecordValues.put(ERRORS, entry.getErrors());
            } else {
                offlineRecordValues.putNull(ERRORS);
            }

            long updateResult = db.update(OFFLINE_QUEUE_TABLE, offlineRecordValues, "id=?", new String[]{"" + entry.getId()});
            if (updateResult == -1) {
                throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return entry;
    }

    /**
     * Delete the queue entry from the database.
     *
     * @param queueEntry The queue entry to delete.
     * @throws VersionException If the entry could not be deleted.
     */
    void deleteOfflineQueueRecord(OfflineRequest queueEntry) throws VersionException {
        // A missing id deletes no rows and raises no error.
        int deleteResult = database.delete(OFFLINE_QUEUE_TABLE, "id=?", new String[]{"" + queueEntry.getId()});
        if (deleteResult == -1) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    // ********* Offline Records Table ***************
    private static final String OFFLINE_RECORDS_TABLE = "offline_records";
    private static final String GUID = "guid";
    private static final String DATE_AND_TIME = "date_and_time";
    private static final String LAST_RETRY_DATE_AND_TIME = "last_retry_date_and_time";
    private static final String SERVER_URL = "server_url";
    private static final String SERVER_TIMEOUT = "server_timeout";
    private static final String REQUEST_XML = "request_xml";
    private static final String STATE = "state";
    private static final String TYPE = "type";
    private static final String AUTH_TYPE = "auth_type";
    private static final String ERROR_CODES = "error_codes";
    private static final String AMOUNT = "amount";
    private static final String GRATUITY = "gratuity";
    private static final String REFERENCE = "reference";
    private static final String LIVE_MODE = "live_mode";
    private static final String SCOPE = "scope";
    private static final String LINKED_CARD_EASE_REF = "linked_card_ease_ref";

    // Device Event table

    private static final String DEVICE_EVENT_TABLE = "device_event_records";

    // Transaction register table

    private static final String TRANSACTION_REGISTER_TABLE = "transaction_register";

    private static final String USER_REFERENCE = "user_reference";
    private static final String ENVIRONMENT = "environment";
    private static final String CURRENCY = "currency";
    private static final String TRANSACTION_TYPE = "transaction_type";
    private static final String TRANSACTION_DETAILS = "transaction_details";
    private static final String COMPLETION_DATA = "completion_data";
    private static final String RESULT = "result";
    private static final String CLOSED = "closed";
    private static final String TERMINAL_ID = "terminal_id";
    private static final String TRANSACTION_KEY = "transaction_key";
    private static final String LINKED_REFUNDS = "linked_refunds";
    private static final String COMPLETION_STATE = "completion_state";
    private static final String COMPLETION_STATE_DATE_TIME = "completion_state_date_time";
    private static final String DATE_TIME = "date_time";

    // Offline queue table.

    private static final String OFFLINE_QUEUE_TABLE = "offline_queue";

    private static final String DB_ID = "id";
    private static final String REGISTER_ID = "register_id";
    private static final String LAST_RETRY = "last_retry";
    private static final String ERRORS = "errors";

    /**
     * Fetch the number of pending offline queue entries.
     *
     * @return The number of pending entries.
     */
    long getPendingCount2() throws VersionException {
        return countOfflineQueueByState(RequestState.Pending);
    }

    /**
     * Fetch the offline queue count for the given state, excluding recovery voids and device events.
     *
     * @param state The state of the offline request
     * @return Counted offline request.
     */
    long countOfflineQueueByState(RequestState state) throws VersionException {
        // Recovery voids and device events are left out of the count.
        String sql = String.format("SELECT count(*) FROM %1$s WHERE %2$s=? AND %3$s!=? AND %3$s!=?;",
                OFFLINE_QUEUE_TABLE, STATE, TYPE);
        long requestCount = DatabaseUtils.longForQuery(database, sql, new String[]{
                String.valueOf(state),
                String.valueOf(RequestType.RecoveryVoid),
                String.valueOf(RequestType.DeviceEvent),
        });

        if (requestCount == -1) {
            throw new VersionException(ErrorCode3.FAILED_TO_READ);
        }

        return requestCount;
    }

    /**
     * Fetch the offline authorisation total amount for the pending records.
     *
     * @return The offline authorisation total amount.
     */
    long getPendingTotal2() throws VersionException {
        return sumPendingAmounts(RequestState.Pending);
    }

    /**
     * Calculate the sum of the amounts and gratuities of the registered transactions
     * whose queue entries have the given state.
     *
     * @param state The state of the offline request
     * @return The summed amount.
     */
    long sumPendingAmounts(RequestState state) throws VersionException {
        // Queue entries join register rows through user_reference, not register_id, so entries
        // without a user reference never count. Declined register results are excluded, as are
        // recovery voids and device events.
        String sql = String.format("SELECT reg_tab.%1$s, reg_tab.%2$s FROM %3$s AS reg_tab INNER JOIN %4$s oq_tab ON reg_tab.%5$s=oq_tab.%6$s WHERE oq_tab.%7$s=? AND oq_tab.%8$s!=? AND oq_tab.%8$s!=? AND reg_tab.%9$s!=?;",
                AMOUNT, GRATUITY, TRANSACTION_REGISTER_TABLE, OFFLINE_QUEUE_TABLE, USER_REFERENCE, USER_REFERENCE, STATE, TYPE, RESULT);

        Cursor cursor = database.rawQuery(sql, new String[]{
                state.name(), RequestType.RecoveryVoid.name(), RequestType.DeviceEvent.name(), ApprovalStatus.Declined.name(),
        });

        long total = 0;
        if (cursor == null) {
            throw new VersionException(ErrorCode3.FAILED_TO_READ);
        }

        try {
            if (cursor.moveToFirst()) {
                do {
                    String amountKc = cursor.getString(cursor.getColumnIndex(AMOUNT));
                    String gratuityKc = cursor.getString(cursor.getColumnIndex(GRATUITY));
                    // amount and gratuity must both hold whole-number text, or
                    // NumberFormatException is thrown. For amount 1250 and gratuity 150, a row
                    // adds 1400.
                    total += Long.parseLong(amountKc) + Long.parseLong(gratuityKc);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return total;
    }

    /**
     * Deletes all transactions older than the given date (including refunds, failed, etc).
     *
     * @param date The cut-off point.
     * @return The number of records deleted.
     * @throws VersionException if the date is invalid.
     */
    long deleteTransactionsBefore(String date) throws VersionException {
        // Validate the date value
        try {
            // This only checks the format. The delete compares the date_time text, so the cut-off
            // must use the same text layout as the stored dates.
            DateUtils.parseDateTime(date);
        } catch (Exception ex) {
            // An invalid date cannot be used as a cut-off.
            ex.printStackTrace();
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }

        String sql = String.format("SELECT count(%1$s.%2$s) FROM %1$s WHERE %1$s.%3$s < ? ;",
                TRANSACTION_REGISTER_TABLE, DB_ID, DATE_TIME);
        String whereClause = String.format(" %s.%s < ? ",
                TRANSACTION_REGISTER_TABLE, DATE_TIME);

        // This count decides whether the delete and the VACUUM run at all, and it is the value
        // returned.
        long deleted = DatabaseUtils.longForQuery(database, sql, new String[]{
                date,
        });

        // VACUUM runs after endTransaction because SQLite refuses it inside an open transaction.
        // Calling this while a caller's transaction is open makes it fail.
        if (deleted > 0) {
            try {
                database.beginTransaction();
                // Delete all records older than the cut-off point
                database.delete(TRANSACTION_REGISTER_TABLE, whereClause, new String[]{
                        date,
                });
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            // Compact the database to keep the db size small
            database.execSQL("VACUUM");
        }

        return deleted;
    }

    /**
     * Deletes transactions older than the given date which have no offline queue entry
     * and are neither authorised nor partially confirmed.
     *
     * @param date The cut-off point.
     * @return The number of records deleted.
     * @throws VersionException if the date is invalid.
     */
    long deleteUnqueuedTransactions(String date) throws VersionException {
        // Validate the date value
        try {
            DateUtils.parseDateTime(date);
        } catch (Exception ex) {
            // An invalid date cannot be used as a cut-off.
            ex.printStackTrace();
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }

        // A register row survives if any offline_queue entry points at it through register_id, or
        // if its state is Authorised or PartiallyConfirmed. A NULL state or date_time makes the
        // comparison NULL, so such rows are never deleted.
        String sql = String.format("SELECT count(%1$s.%3$s) FROM %1$s WHERE NOT EXISTS (" +
                        "  SELECT * FROM  %2$s  WHERE %1$s.%3$s = %2$s.%4$s " +
                        ")  AND %1$s.%5$s != ?" +
                        "  AND %1$s.%5$s != ?" +
                        "  AND %1$s.%6$s < ? ;",
                TRANSACTION_REGISTER_TABLE, OFFLINE_QUEUE_TABLE, DB_ID, REGISTER_ID, STATE, DATE_TIME);
        String whereClause = String.format("NOT EXISTS (" +
                        "  SELECT * FROM  %2$s  WHERE %1$s.%3$s = %2$s.%4$s " +
                        ")  AND %1$s.%5$s != ?" +
                        "  AND %1$s.%5$s != ?" +
                        "  AND %1$s.%6$s < ? ;",
                TRANSACTION_REGISTER_TABLE, OFFLINE_QUEUE_TABLE, DB_ID, REGISTER_ID, STATE, DATE_TIME);

        // Check if any records can be deleted.
        long deleted = DatabaseUtils.longForQuery(database, sql, new String[]{
                RegisteredTransaction.Status.Authorised.name(),
                RegisteredTransaction.Status.PartiallyConfirmed.name(),
                date,
        });

        // Run delete if records can be removed.
        if (deleted > 0) {
            // The same VACUUM ordering as in deleteTransactionsBefore applies here.
            try {
                database.beginTransaction();
                // Remove orphan records.
                database.delete(TRANSACTION_REGISTER_TABLE, whereClause, new String[]{
                        RegisteredTransaction.Status.Authorised.name(),
                        RegisteredTransaction.Status.PartiallyConfirmed.name(),
                        date,
                });
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            // Compact the database to keep the db size small
            database.execSQL("VACUUM");
        }

        return deleted;
    }

    /**
     * Fetch the device event records stored in the database
     *
     * @param db The database connection to use.
     * @return A list of ConfigEntry objects containing the results.
     * @throws VersionException If there was a problem reading the records from the database.
     */
    private List<ConfigEntry> readDeviceEventRecords(SQLiteDatabase db) throws VersionException {
        // server_timeout must parse as an int and state must be a RequestState name. Otherwise an
        // unchecked exception is thrown.
        Cursor cursor = db.query(DEVICE_EVENT_TABLE, new String[]{GUID, DATE_AND_TIME, LAST_RETRY_DATE_AND_TIME, SERVER_URL, SERVER_TIMEOUT, REQUEST_XML, ERROR_CODES, STATE},
                null, null, null, null, null);

        if (cursor == null) {
            throw new VersionException(ErrorCode3.FAILED_TO_READ);
        }

        List<ConfigEntry> records = new ArrayList<>();
        try {
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(GUID));
                String dateStr = cursor.getString(cursor.getColumnIndex(DATE_AND_TIME));
                String lastRetryStr = cursor.getString(cursor.getColumnIndex(LAST_RETRY_DATE_AND_TIME));
                String url = cursor.getString(cursor.getColumnIndex(SERVER_URL));
                int timeout = Integer.parseInt(cursor.getString(cursor.getColumnIndex(SERVER_TIMEOUT)));
                String xml = cursor.getString(cursor.getColumnIndex(REQUEST_XML));
                String errorCodes = cursor.getString(cursor.getColumnIndex(ERROR_CODES));
                RequestState state = RequestState.valueOf(RequestState.class, cursor.getString(cursor.getColumnIndex(STATE)));

                ConfigEntry record = new ConfigEntry(xml, dateStr, url, timeout, state);
                record.setIndex(id);
                record.setLabel(lastRetryStr);
                record.setTokens(errorCodes);

                records.add(record);
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * Fetch the offline records stored in the database
     *
     * @param db The database connection to use.
     * @return A list of TransactionData objects containing the results.
     * @throws VersionException If there was a problem reading the records from the database.
     */
    private List<TransactionData> readOfflineRecords(SQLiteDatabase db) throws VersionException {
        // Every row needs valid enum names in auth_type, type, scope and state, and an integer
        // server_timeout. The earlier upgrade blocks fill auth_type and scope so these columns
        // hold names by the time this runs.
        Cursor cursor = db.query(OFFLINE_RECORDS_TABLE, new String[]{GUID, DATE_AND_TIME,
                        LAST_RETRY_DATE_AND_TIME, SERVER_URL, SERVER_TIMEOUT, REQUEST_XML, AMOUNT, GRATUITY, REFERENCE,
                        TYPE, AUTH_TYPE, ERROR_CODES, SCOPE, LINKED_CARD_EASE_REF, STATE, LIVE_MODE},
                null, null, null, null, null);

        if (cursor == null) {
            throw new VersionException(ErrorCode3.FAILED_TO_READ);
        }

        List<TransactionData> records = new ArrayList<>();
        try {
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(GUID));
                String dateStr = cursor.getString(cursor.getColumnIndex(DATE_AND_TIME));
                String lastRetryStr = cursor.getString(cursor.getColumnIndex(LAST_RETRY_DATE_AND_TIME));
                String url = cursor.getString(cursor.getColumnIndex(SERVER_URL));
                int timeout = Integer.parseInt(cursor.getString(cursor.getColumnIndex(SERVER_TIMEOUT)));
                String xml = cursor.getString(cursor.getColumnIndex(REQUEST_XML));
                String amount = cursor.getString(cursor.getColumnIndex(AMOUNT));
                String gratuity = cursor.getString(cursor.getColumnIndex(GRATUITY));
                String transRef = cursor.getString(cursor.getColumnIndex(REFERENCE));
                String typeValue = cursor.getString(cursor.getColumnIndex(TYPE));
                TransactionData.OfflineType authType = TransactionData.OfflineType.valueOf(TransactionData.OfflineType.class,
                        cursor.getString(cursor.getColumnIndex(AUTH_TYPE)));
                TransactionType type = TransactionType.valueOf(TransactionType.class, typeValue);
                String errorCodes = cursor.getString(cursor.getColumnIndex(ERROR_CODES));
                TransactionData.SourceType source = TransactionData.SourceType.valueOf(TransactionData.SourceType.class,
                        cursor.getString(cursor.getColumnIndex(SCOPE)));
                String linkedRefStr = cursor.getString(cursor.getColumnIndex(LINKED_CARD_EASE_REF));
                RequestState state = RequestState.valueOf(RequestState.class, cursor.getString(cursor.getColumnIndex(STATE)));
                String isLiveStr = cursor.getString(cursor.getColumnIndex(LIVE_MODE));

                TransactionData record = new TransactionData(dateStr,
                        amount, gratuity, transRef, url, timeout, type, state, xml, authType, source, linkedRefStr);
                record.setIndex(id);
                record.setLabel(lastRetryStr);
                record.setTokens(errorCodes);
                // Only YES, in any letter case, marks the record as live.
                record.setEnabled("YES".equalsIgnoreCase(isLiveStr));

                records.add(record);
            } while (cursor.moveToNext());
        }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * Delete a record from the offline records table.
     *
     * @param guid The row we want to delete.
     * @param db   The database connection to use.
     * @throws VersionException if there was an error when writing to the db.
     */
    void deleteOfflineRecord(int guid, SQLiteDatabase db) throws VersionException {
        int deleteResult = db.delete(OFFLINE_RECORDS_TABLE, "guid=?", new String[]{"" + guid});
        if (deleteResult == -1) {
            throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
        }
    }

    /**
     * Fetch an existing record from the transaction register and any associated offline request.
     *
     * @param referenceId The internal reference to use for lookup.
     * @return A populated transaction or null if it couldn't be found.
     */
    RegisteredTransaction getTransaction(String referenceId) throws VersionException {
        // Several register rows can share a user reference. Ordering by date_time descending picks
        // the newest, and only that one is returned.
        Cursor cursor = database.query(TRANSACTION_REGISTER_TABLE,
                new String[]{DB_ID, USER_REFERENCE, AMOUNT, GRATUITY, ENVIRONMENT, CURRENCY, STATE,
                        TRANSACTION_TYPE, TRANSACTION_DETAILS, COMPLETION_DATA, RESULT, CLOSED,
                        TERMINAL_ID, TRANSACTION_KEY, LINKED_REFUNDS, DATE_TIME,
                        COMPLETION_STATE, COMPLETION_STATE_DATE_TIME},
                String.format("%s=?", USER_REFERENCE), new String[]{referenceId}, null, null,
                String.format("%s Collate NOCASE DESC", DATE_TIME));

        if (cursor == null) {
            throw new VersionException(ErrorCode3.FAILED_TO_READ);
        }

        RegisteredTransaction record = null;
        try {
            if (cursor.moveToFirst()) {
                record = new RegisteredTransaction();
                record.setId(cursor.getLong(cursor.getColumnIndex(DB_ID)));
                record.setUserReference(cursor.getString(cursor.getColumnIndex(USER_REFERENCE)));
                record.setAmount(cursor.getString(cursor.getColumnIndex(AMOUNT)));
                record.setGratuity(cursor.getString(cursor.getColumnIndex(GRATUITY)));
                record.setEnvironment(cursor.getString(cursor.getColumnIndex(ENVIRONMENT)));
                record.setTerminalId(cursor.getString(cursor.getColumnIndex(TERMINAL_ID)));
                record.setTransactionKey(cursor.getString(cursor.getColumnIndex(TRANSACTION_KEY)));
                record.setLinkedRefunds(cursor.getString(cursor.getColumnIndex(LINKED_REFUNDS)));
                record.setDateTime(cursor.getString(cursor.getColumnIndex(DATE_TIME)));

                // The currency column holds the comma-joined Tag text written by joinCardDetails.
                String cardDetails = cursor.getString(cursor.getColumnIndex(CURRENCY));
                if (cardDetails != null && cardDetails.length() > 0) {
                    record.setCurrency(parseCardDetails(cardDetails));
                }

                String stateStr = cursor.getString(cursor.getColumnIndex(STATE));
                if (stateStr != null && stateStr.length() > 0) {
                    record.setStatus(RegisteredTransaction.Status.valueOf(RegisteredTransaction.Status.class, stateStr));
                }
                String typeStr = cursor.getString(cursor.getColumnIndex(TRANSACTION_TYPE));
                if (typeStr != null && typeStr.length() > 0) {
                    record.setType(RegisteredTransaction.Type.valueOf(RegisteredTransaction.Type.class, typeStr));
                }

                String transStr = cursor.getString(cursor.getColumnIndex(TRANSACTION_DETAILS));
                if (transStr != null && transStr.length() > 0) {
                    Object transDetails;
                    try {
                        // The IOException here comes from the base64 decode. deserialize itself
                        // returns null on failure, which leaves the details null.
                        byte[] transBytes = Base64Encoder.decode(transStr);
                        transDetails = deserialize(transBytes);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        throw new VersionException(ErrorCode3.FAILED_TO_READ);
                    }
                    record.setDetails((TransactionDetails) transDetails);
                }

                String compStr = cursor.getString(cursor.getColumnIndex(COMPLETION_DATA));
                if (compStr != null && compStr.length() > 0) {
                    Object compInfo;
                    try {
                        byte[] transBytes = Base64Encoder.decode(compStr);
                        compInfo = deserialize(transBytes);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        throw new VersionException(ErrorCode3.FAILED_TO_READ);
                    }
                    record.setCompletionData((TerminalInfo) compInfo);
                }

                String resultStr = cursor.getString(cursor.getColumnIndex(RESULT));
                if (resultStr != null && resultStr.length() > 0) {
                    record.setResult(RegisteredTransaction.Result.valueOf(RegisteredTransaction.Result.class, resultStr));
                }

                String closedStr = cursor.getString(cursor.getColumnIndex(CLOSED));
                if (closedStr != null && closedStr.length() > 0) {
                    // closed was stored from a boolean, which is bound as 1 or 0, so only 1 reads
                    // as closed.
                    boolean isClosed = closedStr.equals("1");
                    record.setClosed(isClosed);
                }

                String compStateStr = cursor.getString(cursor.getColumnIndex(COMPLETION_STATE));
                if (compStateStr != null && compStateStr.length() > 0) {
                    record.setCompletionState(RegisteredTransaction.TransactionStatus.valueOf(RegisteredTransaction.TransactionStatus.class, compStateStr));
                    record.setCompletionStateDateTime(cursor.getString(cursor.getColumnIndex(COMPLETION_STATE_DATE_TIME)));
                }

                // Fetch any related offline request.
                record.setOfflineRequest(getQueueEntryForRegister(record.getId()));
            }
        } finally {
            cursor.close();
        }

        return record;
    }

    /**
     * Search for the offline request for the given register Id.
     *
     * @param registerId The register Id to be searched for.
     * @return The matching offline queue entry or null if not found.
     */
    OfflineRequest getQueueEntryForRegister(long registerId) throws VersionException {
        // Recovery voids and device events are not returned. If several entries match, the first
        // row returned is used.
        Cursor cursor = database.query(OFFLINE_QUEUE_TABLE,
                new String[]{DB_ID, DATE_TIME, LAST_RETRY, SERVER_URL, SERVER_TIMEOUT, REQUEST_XML, STATE, ERRORS, TYPE, REGISTER_ID, USER_REFERENCE},
                String.format("%s=? AND %s!=? AND %s!=?", REGISTER_ID, TYPE, TYPE),
                new String[]{String.valueOf(registerId), String.valueOf(RequestType.RecoveryVoid), String.valueOf(RequestType.DeviceEvent)},
                null, null, null);

        if (cursor == null) {
            throw new VersionException(ErrorCode3.FAILED_TO_READ);
        }

        OfflineRequest record = null;
        try {
            if (cursor.moveToFirst()) {
                record = new OfflineRequest();
                record.setId(cursor.getLong(cursor.getColumnIndex(DB_ID)));
                record.setDateTime(cursor.getString(cursor.getColumnIndex(DATE_TIME)));
                record.setLastRetry(cursor.getString(cursor.getColumnIndex(LAST_RETRY)));
                record.setServerUrl(cursor.getString(cursor.getColumnIndex(SERVER_URL)));
                record.setServerTimeout(cursor.getInt(cursor.getColumnIndex(SERVER_TIMEOUT)));
                record.setRequestXml(cursor.getString(cursor.getColumnIndex(REQUEST_XML)));
                String stateStr = cursor.getString(cursor.getColumnIndex(STATE));
                if (stateStr != null && stateStr.length() > 0) {
                    record.setStatus(RequestState.valueOf(RequestState.class, stateStr));
                }
                record.setErrors(cursor.getString(cursor.getColumnIndex(ERRORS)));
                String elnoFenRefStr = cursor.getString(cursor.getColumnIndex(TYPE));
                if (elnoFenRefStr != null && elnoFenRefStr.length() > 0) {
                    record.setType(RequestType.valueOf(RequestType.class, elnoFenRefStr));
                }
                String registerIdStr = cursor.getString(cursor.getColumnIndex(REGISTER_ID));
                if (registerIdStr != null && registerIdStr.trim().length() > 0) {
                    record.setRegisterId(cursor.getLong(cursor.getColumnIndex(REGISTER_ID)));
                }

                record.setUserReference(cursor.getString(cursor.getColumnIndex(USER_REFERENCE)));
            }
        } finally {
            cursor.close();
        }

        return record;
    }

    /**
     * Write the transaction register entry to the database
     *
     * @param transaction The transaction to be recorded
     * @throws VersionException if the write failed
     */
    RegisteredTransaction insertTransaction(RegisteredTransaction transaction) throws VersionException {
        // The register row and its queue entry are written in one transaction, so a failure in
        // either leaves neither.
        try {
            database.beginTransaction();

            ContentValues transactionRecordValues = new ContentValues();
            transactionRecordValues.put(USER_REFERENCE, transaction.getUserReference());
            transactionRecordValues.put(AMOUNT, transaction.getAmount());
            transactionRecordValues.put(GRATUITY, transaction.getGratuity());
            transactionRecordValues.put(ENVIRONMENT, transaction.getEnvironment());
            transactionRecordValues.put(CURRENCY, joinCardDetails(transaction.getCurrency()));
            transactionRecordValues.put(STATE, String.valueOf(transaction.getStatus()));
            transactionRecordValues.put(TRANSACTION_TYPE, String.valueOf(transaction.getType()));

            transactionRecordValues.put(TRANSACTION_DETAILS, Base64Encoder.encode(serialize(transaction.getDetails())));

            transactionRecordValues.put(COMPLETION_DATA, Base64Encoder.encode(serialize(transaction.getCompletionData())));

            transactionRecordValues.put(RESULT, String.valueOf(transaction.getResult()));
            transactionRecordValues.put(CLOSED, transaction.isClosed());

            transactionRecordValues.put(TERMINAL_ID, transaction.getTerminalId());
            transactionRecordValues.put(TRANSACTION_KEY, transaction.getTransactionKey());

            transactionRecordValues.put(LINKED_REFUNDS, transaction.getLinkedRefunds());

            transactionRecordValues.put(DATE_TIME, transaction.getDateTime());

            if (transaction.getCompletionState() != null) {
                transactionRecordValues.put(COMPLETION_STATE, String.valueOf(transaction.getCompletionState()));
                transactionRecordValues.put(COMPLETION_STATE_DATE_TIME, transaction.getCompletionStateDateTime());
            }

            long insertResult = database.insert(TRANSACTION_REGISTER_TABLE, null, transactionRecordValues);
            if (insertResult == -1) {
                throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
            }

            OfflineRequest offlineRequest = transaction.getOfflineRequest();
            if (offlineRequest != null) {
                offlineRequest.setRegisterId(insertResult);
                // A positive id means the queue entry already exists. Only its state and register
                // link are updated; its other stored fields stay as they are.
                if (offlineRequest.getId() > 0) {
                    // Link an existing queue entry to the new register entry.
                    ContentValues entryValues = new ContentValues();
                    entryValues.put(STATE, offlineRequest.getStatus().toString());
                    entryValues.put(REGISTER_ID, offlineRequest.getRegisterId());

                    long entryResult = database.update(OFFLINE_QUEUE_TABLE, entryValues, "id=?", new String[]{"" + offlineRequest.getId()});
                    if (entryResult == -1) {
                        throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
                    }
                } else {
                    // Inserting related new offline queue entity data.
                    offlineRequest = insertOfflineQueue(offlineRequest);
                    transaction.setOfflineRequest(offlineRequest);
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return transaction;
    }

    /**
     * Update an entry in the transaction register table.
     *
     * @param transaction The object representation of the row.
     * @return The update transaction.
     * @throws VersionException if there was an error when writing to the db.
     */
    RegisteredTransaction updateTransaction(RegisteredTransaction transaction) throws VersionException {
        database.beginTransaction();
        try {
            ContentValues transRecordValues = new ContentValues();

            // A null user reference or date_time leaves the stored value unchanged, while null
            // completion data and linked refunds clear their columns. Completion state and its
            // time change only when a completion state is set.
            if (transaction.getUserReference() != null) {
                transRecordValues.put(USER_REFERENCE, transaction.getUserReference());
            }
            transRecordValues.put(AMOUNT, transaction.getAmount());
            transRecordValues.put(GRATUITY, transaction.getGratuity());
            transRecordValues.put(ENVIRONMENT, transaction.getEnvironment());
            transRecordValues.put(CURRENCY, joinCardDetails(transaction.getCurrency()));
            transRecordValues.put(STATE, String.valueOf(transaction.getStatus()));
            transRecordValues.put(TRANSACTION_TYPE, String.valueOf(transaction.getType()));
            transRecordValues.put(TRANSACTION_DETAILS, Base64Encoder.encode(serialize(transaction.getDetails())));

            if (transaction.getDateTime() != null) {
                transRecordValues.put(DATE_TIME, transaction.getDateTime());
            }

            if (transaction.getCompletionData() != null) {
                transRecordValues.put(COMPLETION_DATA, Base64Encoder.encode(serialize(transaction.getCompletionData())));
            } else {
                transRecordValues.putNull(COMPLETION_DATA);
            }

            transRecordValues.put(RESULT, String.valueOf(transaction.getResult()));
            transRecordValues.put(CLOSED, transaction.isClosed());

            transRecordValues.put(TERMINAL_ID, transaction.getTerminalId());
            transRecordValues.put(TRANSACTION_KEY, transaction.getTransactionKey());

            // Association data save.
            if (transaction.getLinkedRefunds() != null) {
                transRecordValues.put(LINKED_REFUNDS, transaction.getLinkedRefunds());
            } else {
                transRecordValues.putNull(LINKED_REFUNDS);
            }

            // Completion state data save.
            if (transaction.getCompletionState() != null) {
                transRecordValues.put(COMPLETION_STATE, String.valueOf(transaction.getCompletionState()));
                transRecordValues.put(COMPLETION_STATE_DATE_TIME, transaction.getCompletionStateDateTime());
            }

            // Update the register entry.
            long registerResult = database.update(TRANSACTION_REGISTER_TABLE, transRecordValues,
                    String.format("%s=?", DB_ID), new String[]{"" + transaction.getId()});
            if (registerResult == -1) {
                throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
            }

            // Update or insert the linked offline request.
            OfflineRequest request = transaction.getOfflineRequest();
            if (request != null) {
                // The queue entry is linked to this register row before it is saved, and it is
                // saved in the same transaction.
                request.setRegisterId(transaction.getId());
                transaction.setOfflineRequest(request.getId() > 0 ? updateOfflineQueueRecord(request) : insertOfflineQueue(request));
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        return transaction;
    }

    /**
     * Delete all Sale or Refund confirmations which have been already confirmed (error code 5029).
     *
     * @param db The database connection to use.
     */
    private void removeConfirmedRecords(SQLiteDatabase db) {
        // 5029 is matched as text inside the comma-joined codes. Only SaleConf and RefundConf rows
        // are considered.
        Cursor cursor = db.query(OFFLINE_RECORDS_TABLE, new String[]{GUID, ERROR_CODES},
                String.format("%s=? OR %s=?", TYPE, TYPE),
                new String[]{"SaleConf", "RefundConf"},
                null, null, null);

        ArrayList<Integer> guids = new ArrayList<Integer>();

        // Find records where error code 5029 is present
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String errorCodes = cursor.getString(cursor.getColumnIndex(ERROR_CODES));
                if (errorCodes == null) {
                    // In a do-while loop, continue jumps to the while condition, so the cursor
                    // still advances past the skipped row.
                    continue;
                }

                if (!errorCodes.contains("5029")) {
                    continue;
                }

                guids.add(cursor.getInt(cursor.getColumnIndex(GUID)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Delete the records containing the error code
        if (guids.size() > 0) {
            // Deletes happen only after the cursor is closed. A failed delete is logged and the
            // rest still run.
            for (Integer guid : guids) {
                try {
                    deleteOfflineRecord(guid, db);
                } catch (VersionException ec) {
                    ErrorLogger.exception(ec, "Failed to remove already confirmed record");
                }
            }
        }
    }


    /**
     * Translate the persisted error codes into readable text
     *
     * @param db The database connection to use.
     */
    private void translateErrorCodes(SQLiteDatabase db) {
        Cursor cursor = db.query(OFFLINE_RECORDS_TABLE, new String[]{GUID, ERROR_CODES},
                null, null, null, null, null);

        HashMap<Integer, ContentValues> errorUpdates = new HashMap<Integer, ContentValues>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String errorCodes = cursor.getString(cursor.getColumnIndex(ERROR_CODES));
                if (errorCodes == null) {
                    continue;
                }

                // Create a comma separated buffer of the messages for each stored code
                StringBuilder buffer = new StringBuilder();
                // Every non-empty item must be a decimal code, and empty items from a trailing
                // comma are skipped. Each message is followed by a comma, so codes 5029,5107
                // become the two messages with a trailing comma.
                String[] codes = errorCodes.split(",");
                for (String code : codes) {
                    if (code.length() > 0) {
                        String message = ErrorCode2.messageForCode(Integer.parseInt(code));
                        buffer.append(message);
                        buffer.append(",");
                    }
                }

                // Buffer should contain some data
                if (buffer.length() > 0) {
                    ContentValues values = new ContentValues();
                    values.put(ERROR_CODES, buffer.toString());
                    errorUpdates.put(cursor.getInt(cursor.getColumnIndex(GUID)), values);
                }
            } while (cursor.moveToNext());
        }
        // Updates are collected first and written only after the cursor is closed, so rows are not
        // rewritten while they are still being read.
        cursor.close();

        // Write back the translated error codes
        if (errorUpdates.size() > 0) {
            for (Integer guid : errorUpdates.keySet()) {
                db.update(OFFLINE_RECORDS_TABLE, errorUpdates.get(guid), "guid=?", new String[]{"" + guid});
            }
        }
    }

    /**
     * Reset failed public records whose only error is 5107 back to pending.
     *
     * @param db The database connection to use.
     */
    private void resetRetryableRecords(SQLiteDatabase db) {
        Cursor cursor = db.query(OFFLINE_RECORDS_TABLE,
                new String[]{GUID, LAST_RETRY_DATE_AND_TIME, DATE_AND_TIME, ERROR_CODES},
                String.format("%s=? AND %s=?", STATE, SCOPE),
                new String[]{RequestState.Failed.toString(), TransactionData.SourceType.PUBLIC.name()},
                null, null, null);

        ArrayList<Integer> guids = new ArrayList<Integer>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Records last retried more than 30 days after they were created are left as they are
                String lastUpdated = cursor.getString(cursor.getColumnIndex(LAST_RETRY_DATE_AND_TIME));
                if (lastUpdated != null && lastUpdated.length() > 0) {
                    try {
                        // Both stored dates are read with this pattern in UTC. A parse failure
                        // keeps the record as a reset candidate.
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date prevTime = format.parse(lastUpdated);

                        String dateAndTime = cursor.getString(cursor.getColumnIndex(DATE_AND_TIME));
                        Date currTime = format.parse(dateAndTime);

                        // This is the number of seconds between creation and last retry. Above
                        // SECONDS_PER_MONTH (2,592,000) the record is skipped, so one last retried
                        // 31 days after creation (2,678,400 s) stays Failed.
                        long timeDiff = (prevTime.getTime() - currTime.getTime()) / 1000;
                        if (timeDiff > SECONDS_PER_MONTH) {
                            continue;
                        }
                    } catch (ParseException pe) {
                        // Unparseable dates do not exclude the record
                    }
                }

                // Build the list of error codes
                String errorCodes = cursor.getString(cursor.getColumnIndex(ERROR_CODES));
                ArrayList<Integer> errors = new ArrayList<Integer>();
                for (String errorCode : errorCodes.split(",")) {
                    if (errorCode.length() > 0) {
                        errors.add(Integer.parseInt(errorCode));
                    }
                }

                // If the only error is 5107 then this record can be reset.
                if (errors.size() == 1 && errors.get(0) == 5107) {
                    // errors.get(0) == 5107 unboxes the Integer, so this compares values, not
                    // references. A record whose only code is 5107 is reset to Pending with its
                    // codes cleared; one holding 5107,5029 is not.
                    guids.add(cursor.getInt(cursor.getColumnIndex(GUID)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Reset the matching records to pending
        if (guids.size() > 0) {
            for (Integer guid : guids) {
                ContentValues values = new ContentValues();
                values.put(STATE, RequestState.Pending.name());
                values.putNull(ERROR_CODES);
                db.update(OFFLINE_RECORDS_TABLE, values, String.format("%s=?", GUID), new String[]{guid.toString()});
            }
        }
    }

    /**
     * Migrating all transactions references to their new representative tables.
     *
     * @param db The database connection to use.
     */
    private void migrateTransactions(SQLiteDatabase db) {
        // An ErrorCode from either part is logged and the upgrade continues. An unchecked
        // exception from the readers, such as a bad number or enum name, is not caught here and
        // leaves onUpgrade.
        try {
            // Getting all offline records from database.
            List<TransactionData> views = readOfflineRecords(db);
            if (views != null && views.size() > 0) {
                migrateOfflineRecords(db, views);
            }

            List<ConfigEntry> entries = readDeviceEventRecords(db);
            if (entries != null && entries.size() > 0) {
                migrateDeviceEvents(db, entries);
            }
        } catch (VersionException ec) {
            ErrorLogger.exception(ec, "Failed data migration To TransactionRegister/TransactionQeueu");
        }
    }

    /**
     * Copy the credentials of the active (live or test) mode to the mode independent properties.
     *
     * @param db The database connection to use.
     */
    private void migrateTerminalProperties(SQLiteDatabase db) {
        String terminalId;
        String transactionKey;
        String webMisUsername;
        String passwordName;
        // liveMode defaults to true, so a database with no liveMode row copies the live
        // credentials. Missing values are copied as empty strings.
        if (getBooleanFrom(db, PROPERTIES_TABLE, "liveMode", true)) {
            terminalId = getStringFrom(db, PROPERTIES_TABLE, "liveElnoFenTerminalId", "");
            transactionKey = getStringFrom(db, PROPERTIES_TABLE, "liveTransactionKey", "");
            webMisUsername = getStringFrom(db, PROPERTIES_TABLE, "liveWebMISUsername", "");
            passwordName = "liveWebMISPassword";
        } else {
            terminalId = getStringFrom(db, PROPERTIES_TABLE, "testElnoFenTerminalId", "");
            transactionKey = getStringFrom(db, PROPERTIES_TABLE, "testTransactionKey", "");
            webMisUsername = getStringFrom(db, PROPERTIES_TABLE, "testWebMISUsername", "");
            passwordName = "testWebMISPassword";
        }
        String webMisPassword = getStringFrom(db, PROPERTIES_TABLE, passwordName, "");

        try {
            // This transaction nests inside the one wrapping onUpgrade. If it ends without being
            // marked successful, all the upgrade work is rolled back when the outer transaction
            // ends, even though the ErrorCode is caught here.
            db.beginTransaction();
            writeStringRow(db, PROPERTIES_TABLE, "elnoFenTerminalId", terminalId);
            writeStringRow(db, PROPERTIES_TABLE, "transactionKey", transactionKey);
            writeStringRow(db, PROPERTIES_TABLE, "webMISUsername", webMisUsername);
            writeStringRow(db, PROPERTIES_TABLE, "webMISPassword", webMisPassword);
            db.setTransactionSuccessful();
        } catch (VersionException ec) {
            ec.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Write the offline records into the transaction register and offline queue tables.
     *
     * @throws VersionException if the task could not be completed
     */
    private void migrateOfflineRecords(SQLiteDatabase db, List<TransactionData> views) throws VersionException {
        try {
            // All register and queue rows are written in one transaction, so any ErrorCode leaves
            // none of them and propagates to migrateTransactions. Because this nests inside the
            // upgrade transaction, a failure also marks the whole upgrade for rollback.
            db.beginTransaction();
            long referenceTime = new Date().getTime();
            for (TransactionData view : views) {
                // Recovery voids are queued without a transaction register entry.
                long registerId = 0;
                String userReference = null;
                if (view.getLink() != TransactionType.RecoveryVoid) {
                    // Inserting a new transaction-register entry from the given view.
                    ContentValues transRecordValues = new ContentValues();
                    // A non-blank legacy reference is kept as a prefix followed by an underscore.
                    // A time in milliseconds, distinct for each record, ends the new reference.
                    userReference = String.format("%sChipDnaMobileMigration_%d",
                            (view.getBatchNumber() == null || view.getBatchNumber().trim().length() <= 0) ? "" : view.getBatchNumber() + "_",
                            referenceTime++);
                    transRecordValues.put(USER_REFERENCE, userReference);
                    transRecordValues.put(AMOUNT, view.getMerchantId());
                    transRecordValues.put(GRATUITY, view.getTerminalId());
                    transRecordValues.put(ENVIRONMENT, view.isEnabled() ? "LIVE" : "STAGING");
                    transRecordValues.put(DATE_TIME, view.getSortKey());
                    // Transaction types other than the six listed leave transaction_type unset.
                    switch (view.getLink()) {
                        case Sale:
                        case SaleConf:
                        case SaleVoid:
                            transRecordValues.put(TRANSACTION_TYPE, String.valueOf(RegisteredTransaction.Type.Sale));
                            break;

                        case Refund:
                        case RefundConf:
                        case RefundVoid:
                            transRecordValues.put(TRANSACTION_TYPE, String.valueOf(RegisteredTransaction.Type.Refund));
                            break;
                    }
                    // Pending legacy records map to Confirmed, Failed ones to Authorised, and
                    // anything else to Unknown. Every migrated record is marked Approved and not
                    // closed.
                    transRecordValues.put(STATE, view.getPolicy() == RequestState.Pending ?
                            String.valueOf(RegisteredTransaction.Status.Confirmed) :
                            view.getPolicy() == RequestState.Failed ?
                                    String.valueOf(RegisteredTransaction.Status.Authorised) :
                                    String.valueOf(RegisteredTransaction.Status.Unknown));
                    transRecordValues.put(RESULT, String.valueOf(ApprovalStatus.Approved));
                    transRecordValues.put(CLOSED, false);

                    long insertResult = db.insert(TRANSACTION_REGISTER_TABLE, null, transRecordValues);
                    if (insertResult == -1) {
                        throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
                    } else {
                        registerId = insertResult;
                    }
                }

                ContentValues offlineRecordValues = new ContentValues();
                offlineRecordValues.put(DATE_TIME, view.getSortKey());
                offlineRecordValues.put(LAST_RETRY, view.getLabel());
                offlineRecordValues.put(SERVER_URL, view.key);
                offlineRecordValues.put(SERVER_TIMEOUT, view.priority);
                offlineRecordValues.put(REQUEST_XML, view.name);
                offlineRecordValues.put(STATE, String.valueOf(view.getPolicy()));
                offlineRecordValues.put(ERRORS, view.getTokensString());
                if (userReference != null) {
                    offlineRecordValues.put(USER_REFERENCE, userReference);
                }

                // Non-public records become recovery voids. Public ones first take DeferredAuth or
                // VoiceReferral from the auth type. Only otherwise is the type derived from the
                // transaction type: confirmations become Conf, voids Void, refunds Refund, and the
                // rest Offline.
                if (view.getSource() == TransactionData.SourceType.PUBLIC) {
                    if (view.getOffline() == TransactionData.OfflineType.DEFERRED_AUTH) {
                        offlineRecordValues.put(TYPE, String.valueOf(RequestType.DeferredAuth));
                    } else if (view.getOffline() == TransactionData.OfflineType.VOICE_REFERRAL) {
                        offlineRecordValues.put(TYPE, String.valueOf(RequestType.VoiceReferral));
                    } else {
                        if (view.getLink() == TransactionType.SaleConf || view.getLink() == TransactionType.RefundConf) {
                            offlineRecordValues.put(TYPE, String.valueOf(RequestType.Conf));
                        } else if (view.getLink() == TransactionType.SaleVoid || view.getLink() == TransactionType.RefundVoid) {
                            offlineRecordValues.put(TYPE, String.valueOf(RequestType.Void));
                        } else if (view.getLink() == TransactionType.Refund) {
                            offlineRecordValues.put(TYPE, String.valueOf(RequestType.Refund));
                        } else {
                            offlineRecordValues.put(TYPE, String.valueOf(RequestType.Offline));
                        }
                    }
                } else {
                    offlineRecordValues.put(TYPE, String.valueOf(RequestType.RecoveryVoid));
                }

                if (view.getLink() != TransactionType.RecoveryVoid) {
                    offlineRecordValues.put(REGISTER_ID, registerId);
                }

                long insertResult = db.insert(OFFLINE_QUEUE_TABLE, null, offlineRecordValues);
                if (insertResult == -1) {
                    throw new VersionException(ErrorCode3.FAILED_TO_WRITE);
                }
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Build the offline queue values for the device event records.
     *
     * @param db      The database connection to use.
     * @param entries The device event records.
     */
    private void migrateDeviceEvents(SQLiteDatabase db, List<ConfigEntry> entries) {
        try {
            db.beginTransaction();
            for (ConfigEntry view : entries) {
                ContentValues offlineRecordValues = new ContentValues();
                offlineRecordValues.put(DATE_TIME, view.getSortKey());
                offlineRecordValues.put(LAST_RETRY, view.getLabel());
                offlineRecordValues.put(SERVER_URL, view.key);
                offlineRecordValues.put(SERVER_TIMEOUT, view.priority);
                offlineRecordValues.put(REQUEST_XML, view.name);
                offlineRecordValues.put(STATE, String.valueOf(view.getPolicy()));
                offlineRecordValues.put(ERRORS, view.getTokensString());
                offlineRecordValues.put(TYPE, String.valueOf(RequestType.DeviceEvent));
                db.insert(OFFLINE_QUEUE_TABLE, null, offlineRecordValues);
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Start legacy migration procedure.
     *
     * @param password Current instance password to setup.
     * @param context The Android context to use.
     */
    private static void migrateLegacyDatabase(String password, Context context) throws VersionException {
        // Two legacy stages run in order. A plain database is first exported into the older
        // encrypted file, then that encrypted file is exported to the current location. Because
        // the second check comes after the first, a plain database passes through both stages in
        // one call.
        final String CHIPDNA_MOBILE_NAME = "ChipDnaMobileProperties.db";
        final String CHIPDNA_MOBILE_V4_NAME = "ElnoFenMobilePropertiesE.db";

        // Pre-check for old database with unencrypted store
        File oldDatabase = context.getDatabasePath(CHIPDNA_MOBILE_NAME);
        if (oldDatabase.exists()) {
            ErrorLogger.info("Migrating database");
            // The plain database opens without a key. ATTACH with KEY creates the encrypted copy,
            // and sqlcipher_export copies the schema and data into it.
            SQLiteDatabase unencryptedDatabase = SQLiteDatabase.openOrCreateDatabase(oldDatabase, "", null);
            int oldVersion = unencryptedDatabase.getVersion();
            unencryptedDatabase.execSQL("ATTACH DATABASE ? AS encrypted KEY ?;",
                    new Object[]{
                            context.getDatabasePath(CHIPDNA_MOBILE_V4_NAME).getAbsolutePath(),
                            password
                    });

            unencryptedDatabase.rawExecSQL(String.format("SELECT sqlcipher_export('encrypted')"));
            unencryptedDatabase.rawExecSQL(String.format("DETACH DATABASE encrypted"));
            unencryptedDatabase.close();

            // The export does not carry user_version. LegacyDatabase stamps the plain file's
            // version onto the copy, and exportToV4 later passes it on for onUpgrade to read as
            // oldVersion.
            new LegacyDatabase(CHIPDNA_MOBILE_V4_NAME, password, oldVersion, context);

            context.deleteDatabase("TmsUpdateProperty.db");
            context.deleteDatabase(CHIPDNA_MOBILE_NAME);
        }

        // Pre-check for the encrypted database in the older cipher format
        File oldV4Database = context.getDatabasePath(CHIPDNA_MOBILE_V4_NAME);
        if (oldV4Database.exists()) {
            File dirPath = new File(context.getFilesDir(), dataDirName);
            if (!dirPath.exists()) {
                boolean success = dirPath.mkdirs();
                if (!success) {
                    ErrorLogger.error("Migration failed - Failed to create directory structure");
                    throw new VersionException(ErrorCode3.FAILED_TO_MIGRATE);
                }
            }

            File newDatabase = new File(dirPath, "ChipDnaMobile.db");
            // Any earlier file at the new location is removed so ATTACH starts from an empty
            // database.
            if (newDatabase.exists()) {
                newDatabase.delete();
            }

            // Migrate.
            OfflineStore.exportToV4(oldV4Database, newDatabase, password);

            // Check for success before removing the old database.
            if (newDatabase.exists()) {
                // The old file is removed only once the new file exists. If removal fails,
                // migration is reported as failed.
                if (!oldV4Database.delete()) {
                    ErrorLogger.error("Failed to clean up after successful migration.");
                    throw new VersionException(ErrorCode3.FAILED_TO_MIGRATE);
                }
            } else {
                ErrorLogger.error("Failed to create ChipDNAMobile database.");
                throw new VersionException(ErrorCode3.FAILED_TO_MIGRATE);
            }
        }
    }

    /**
     * Export the database to the SQLCipher 4 format
     *
     * @param sourceFile     The operating database.
     * @param destinationDir The destination database file.
     * @param password       The password of the database.
     * @throws VersionException if the export failed
     */
    private static void exportToV4(File sourceFile, final File destinationDir, String password) throws VersionException {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(sourceFile.getPath(), password, null,
                    SQLiteDatabase.OPEN_READWRITE,
                    new SQLiteDatabaseHook() {
                        @Override
                        public void preKey(SQLiteDatabase database) {
                        }

                        @Override
                        public void postKey(SQLiteDatabase database) {
                            // The source file is in the older cipher format. Compatibility 3 must
                            // be set after the key is applied and before anything is read.
                            database.rawExecSQL("PRAGMA cipher_compatibility = 3");
                        }
                    });
            try {
                // The destination is created empty before ATTACH opens it with the key.
                destinationDir.createNewFile();
            } catch (IOException ioe) {
                ErrorLogger.exception(ioe, "Failed to create database v4 file.");
                throw new VersionException(ErrorCode3.FAILED_TO_MIGRATE);
            }

            db.execSQL("ATTACH DATABASE ? AS sqlcipher4 KEY ?;",
                    new Object[]{
                            destinationDir.getPath(),
                            password
                    });

            db.rawExecSQL("SELECT sqlcipher_export('sqlcipher4');");
            // user_version is copied explicitly because sqlcipher_export does not carry it. The
            // constructor's onUpgrade reads it as oldVersion.
            db.execSQL(String.format("PRAGMA sqlcipher4.user_version = %d;", db.getVersion()));
            db.rawExecSQL("DETACH DATABASE sqlcipher4;");
            db.close();
        } catch (SQLException ex) {
            ErrorLogger.exception(ex, "Migration failed to database v4.");
            throw new VersionException(ErrorCode3.FAILED_TO_MIGRATE);
        }
    }

    /**
     * Delete all databases.
     *
     * @param context Application context.
     */
    static void deleteAllDatabases(Context context) {
        // Delete old databases
        context.deleteDatabase("ChipDnaMobileProperties.db");
        context.deleteDatabase("ElnoFenMobilePropertiesE.db");
        context.deleteDatabase("TmsUpdateProperty.db");

        // Delete the current encrypted database.
        File databaseFile = getDatabaseFile(context);
        databaseFile.delete();
    }

    /**
     * Delete Terminal databases.
     *
     * @param context The Android application context.
     */
    static void deleteDatabases(Context context) {
        // Unlike deleteAllDatabases, this leaves the plain legacy database and the TMS update
        // database in place.
        context.deleteDatabase("ElnoFenMobilePropertiesE.db");
        File databaseFile = getDatabaseFile(context);
        databaseFile.delete();
    }

    /**
     * @param data The data that needs to be written to the database.
     * @return The byte array format of the given java object data.
     */
    private static byte[] serialize(Serializable data) {
        // This returns null on failure instead of throwing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(data);
        } catch (IOException ioe) {
            ErrorLogger.exception(ioe, "Serialize object error");
            return null;
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException ioe2) {
                }
            }
        }

        // toByteArray runs after close, so everything ObjectOutputStream buffered has been flushed
        // into baos.
        return baos.toByteArray();
    }

    /**
     * @param data The byte array data to be converted to java object.
     * @return The java object of the given data, or null if it could not be read.
     */
    private static Object deserialize(byte[] data) {
        // Any exception, including ClassNotFoundException for an unknown class, gives null.
        ByteArrayInputStream bais = new ByteArrayInputStream(data);

        Object object = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (Exception ioe) {
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ioe2) {
                }
            }
        }

        return object;
    }

    /**
     * This is 1,000,000 bytes per substr read in readFileBytes.
     */
    private static final int FILE_READ_CHUNK_SIZE = 1000 * 1000;
    /**
     * This is 30 days of 86,400 seconds, which is 2,592,000 seconds.
     */
    private static final int SECONDS_PER_MONTH = (86400 * 30);

    /**
     * This helper is used only to open the exported encrypted copy with the password and stamp its
     * user_version. onCreate and onUpgrade are empty, so no schema change happens through it.
     */
    static class LegacyDatabase extends SQLiteOpenHelper
    {
        LegacyDatabase(String name, String password, int version, Context context) throws VersionException {
            super(context, name, null, version);
            try {
                SQLiteDatabase database = getWritableDatabase(password);
                database.setVersion(version);
                database.close();
            } catch (SQLException ec) {
                throw new VersionException(ErrorCode3.FAILED_TO_MIGRATE);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }
}
