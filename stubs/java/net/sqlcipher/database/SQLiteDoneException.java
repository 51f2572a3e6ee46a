package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher: thrown when a one-value query finds no row.
 */
public class SQLiteDoneException extends net.sqlcipher.SQLException {
    public SQLiteDoneException(String message, Throwable cause) {
        super(message, cause);
    }
}
