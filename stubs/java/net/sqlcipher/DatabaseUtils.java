package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stand-in for SQLCipher: the DatabaseUtils helpers the SDK calls, handed on to Android's
 * android.database.DatabaseUtils on the wrapped database.
 */
public class DatabaseUtils {

    public static String sqlEscapeString(String value) {
        return android.database.DatabaseUtils.sqlEscapeString(value);
    }

    public static long longForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        try {
            return android.database.DatabaseUtils.longForQuery(db.android(), query, selectionArgs);
        } catch (RuntimeException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public static String stringForQuery(SQLiteDatabase db, String query, String[] selectionArgs) {
        try {
            return android.database.DatabaseUtils.stringForQuery(db.android(), query, selectionArgs);
        } catch (RuntimeException e) {
            throw SQLiteDatabase.translate(e);
        }
    }
}
