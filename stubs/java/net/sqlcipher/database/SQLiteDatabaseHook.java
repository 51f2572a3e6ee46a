package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher: callbacks around applying the key when a database is opened. The
 * stand-in has no key, so both run one after the other right after the open.
 */
public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
