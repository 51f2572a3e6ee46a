package emv.terminal;

import java.util.IllegalFormatException;
import java.util.Locale;

import timber.log.Timber;

/**
 * Static logger of the SDK. Messages are format strings with optional arguments and go to the
 * planted Timber trees (FileLogTree writes them to the SDK's log files). A code such as an
 * ErrorCode is logged through its text.
 */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void debug(String message, Object... args) {
        Timber.d(format(message, args));
    }

    public static void info(String message, Object... args) {
        Timber.i(format(message, args));
    }

    public static void log(String message, Object... args) {
        Timber.i(format(message, args));
    }

    public static void warn(String message, Object... args) {
        Timber.w(format(message, args));
    }

    public static void error(String message, Object... args) {
        Timber.e(format(message, args));
    }

    public static void error(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, format(message, args));
    }

    public static void exception(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void exception(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, format(message, args));
    }

    public static void exception(Object code, String message, Object... args) {
        Timber.e("%s: %s", describe(code), format(message, args));
    }

    public static void fatal(Throwable throwable) {
        Timber.wtf(throwable);
    }

    public static void logInfo(String message, Object... args) {
        info(message, args);
    }

    public static void logWarning(String message, Object... args) {
        warn(message, args);
    }

    public static void logError(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logErrorWithMessage(Throwable throwable, String message, Object... args) {
        error(throwable, message, args);
    }

    public static void logException(Throwable throwable) {
        Timber.e(throwable);
    }

    private static String describe(Object code) {
        if (code instanceof NamedValue) {
            return ((NamedValue) code).getName();
        }
        return String.valueOf(code);
    }

    /** Formats like String.format; a message that is not a valid format is logged as it stands. */
    static String format(String message, Object... args) {
        if (message == null || args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(Locale.US, message, args);
        } catch (IllegalFormatException e) {
            StringBuilder sb = new StringBuilder(message);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
