package net.sqlcipher;

/**
 * Stand-in for SQLCipher: its SQLException, thrown by the stand-in database classes when
 * Android's SQLite reports an error.
 */
public class SQLException extends RuntimeException {
    public SQLException() {
    }

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
