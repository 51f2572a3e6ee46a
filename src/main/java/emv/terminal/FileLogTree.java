/*
 * Timber logging tree that writes formatted lines into timestamped files in one directory through
 * a java.util.logging FileHandler. Each log call, under the shared lock, asks shouldRoll whether
 * the newest file is older than maxAgeSeconds. If it is, rollFile closes the handler, renames that
 * file with an archived label, notifies the ArchiveCallback and creates a fresh file with headers,
 * pruning the oldest files past maxLogFiles; otherwise the newest file is reopened for appending.
 * getFiles returns the archived files, and close disables the tree and releases the handler.
 */
package emv.terminal;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.ErrorManager;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FileLogTree extends timber.log.Timber.Tree implements FileListProvider {
    private static final String logName = "TimberFileLogger";


    /**
     * Matches one or more trailing $<digits> groups of anonymous classes, so "Foo$1$2" reduces to
     * "Foo" in createTag.
     */
    private static final Pattern anonymousSuffixPattern = Pattern.compile("(\\$\\d+)+$");
    /**
     * The %s is filled with a UTC yyyyMMddHHmmss stamp; its fixed width keeps name order equal to
     * creation order, which getNewestLogName and getOldestLogName depend on.
     */
    private static String logFileNameFormat = "ChipDNAMobile-%s.log";

    private ArchiveCallback archiveListener;
    private FileHandler fileHandler;
    /**
     * Android Log priority; isLoggable drops calls below it, so VERBOSE is skipped by default.
     */
    private int minLevel = Log.DEBUG;

    /**
     * 24 hours; shouldRoll compares the age encoded in the newest file name against this.
     */
    private int maxAgeSeconds = 24 * 60 * 60;
    private int maxLogFiles = 30 * 3;
    private File logDir;
    private SimpleDateFormat dateFormat;
    private java.util.logging.Logger logger;
    private Object lock;
    /**
     * Volatile so isLoggable can read it without the lock; log checks it again under the lock
     * because close may run in between.
     */
    private volatile Boolean enabled;
    private HashMap<String, String> logHeaders;

    /**
     * @param logDir The target directory for writing log files.
     */
    FileLogTree(File logDir) throws IOException {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US);
        this.logHeaders = new HashMap<String, String>();
        this.logger = java.util.logging.Logger.getLogger("com.creditcall.chipdnamobile");
        this.lock = new Object();
        this.enabled = Boolean.TRUE;
        this.logDir = logDir;

        // Throws if the directory is missing and cannot be created, so a constructed tree has its
        // directory in place.
        if (!this.logDir.exists() && !this.logDir.mkdirs())
            throw new IOException(String.format("Failed to create logging dir: %s", this.logDir.getAbsolutePath()));

        // java.util.logging's FileHandler keeps a .lck file beside each open log; any left in the
        // directory by an earlier process are removed before files are opened here.
        deleteLockFiles();

        // Line timestamps are written in UTC, matching the UTC stamps in file names.
        this.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Level ALL lets every record reach the handler; filtering happens earlier, in isLoggable.
        this.logger.setLevel(java.util.logging.Level.ALL);
    }

    FileLogTree(File logDir, HashMap<String, String> logHeaders) throws IOException {
        this(logDir);
        // Replaces the empty header map; a null map is accepted because writeHeaders skips null.
        this.logHeaders = logHeaders;
    }

    //region java.util.logging configuration
    private void configureHandler(FileHandler handler) {
        handler.setLevel(Level.ALL);
        // The formatter passes the message through unchanged, because log has already built the
        // complete line including its newline.
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord logRecord) {
                return logRecord.getMessage();
            }
        });
        handler.setErrorManager(new ErrorReporter());
    }

    private String levelName(int priority) {
        switch (priority) {
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            // ASSERT and ERROR both print as FATAL; VERBOSE and any other value print as UNKNOWN.
            case Log.ASSERT:
            case Log.ERROR:
                return "FATAL";
            default:
                return "UNKNOWN";
        }
    }

    private class ErrorReporter extends ErrorManager {
        @Override
        public void error(String msg, Exception ex, int code) {
            Log.w(logName, String.format("%d: %s", code, msg), ex);
        }
    }

    private FileHandler openExistingHandler() throws IOException {
        if (fileHandler != null)
            return fileHandler;

        Log.i(logName, "Attempting to open existing log file");

        // Appends to the newest existing file; log only reaches this when shouldRoll found at
        // least one file, so the name is not null there.
        File file = new File(logDir, getNewestLogName());
        FileHandler handler = new FileHandler(file.getPath(), true);
        configureHandler(handler);
        return handler;
    }

    private FileHandler createNewHandler() throws IOException {
        FileHandler handler;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        File file = new File(logDir, String.format(logFileNameFormat, dateFormat.format(new Date())));

        // createNewFile returns false when the name already exists, so rolling twice within the
        // same UTC second throws here.
        if (file.createNewFile()) {
            Log.i(logName, String.format("Created new log file at: %s", file.getAbsolutePath()));
            handler = new FileHandler(file.getPath());
            configureHandler(handler); // Needs configured before headers are written so they use the correct format
            writeHeaders(handler);
        } else {
            throw new IOException(String.format("Failed to create file\n%s", file.getAbsolutePath()));
        }

        // Deletion keeps targeting the oldest name, which stays the same while it cannot be
        // removed; after three failures the loop gives up so a stuck file cannot spin it forever.
        int attemptCount = 0;
        while (listLogFiles().size() > this.maxLogFiles && attemptCount < 3) {
            String oldLog = getOldestLogName();
            Log.i(logName, String.format("Attempting to delete expired file %s", oldLog));
            File toDelete = new File(logDir, oldLog);

            if (!toDelete.delete()) {
                Log.w(logName, String.format("Failed to delete old log file %s", oldLog));
                attemptCount += 1;
            } else {
                Log.i(logName, String.format("Deleted old log file %s", oldLog));
            }
        }

        return handler;
    }

    private void rollFile() throws IOException {
        // If an old file handler exists, remove it and close the file
        if (fileHandler != null) {
            logger.removeHandler(fileHandler);
            fileHandler.close();
            fileHandler = null;
        }

        // If there is an existing log file, archive it
        if (listLogFiles().size() > 0) {
            // The file was closed above before this rename; the callback receives the name it had
            // before archiving.
            String oldLog = getNewestLogName();
            archiveFile(oldLog);

            if (this.archiveListener != null) {
                this.archiveListener.onArchived(oldLog);
            }
        }

        // Create a new file handler for a new file
        fileHandler = createNewHandler();
        // The handler is registered only after creation succeeds; if createNewHandler throws,
        // fileHandler stays null and the next log call tries again.
        logger.addHandler(fileHandler);
    }

    private boolean shouldRoll() {
        // Defaults to true, so an empty directory or an unparsable name starts a new file.
        boolean shouldRoll = true;

        if (listLogFiles().size() > 0) {
            String fileName = getNewestLogName();
            // Takes the text after the first hyphen and, below, before the first dot, leaving the
            // yyyyMMddHHmmss stamp of a name in logFileNameFormat.
            String actualTimestamp = fileName.split("-")[1];
            Date now = new Date();

            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                actualTimestamp = actualTimestamp.split("\\.")[0];
                Date creationDate = df.parse(actualTimestamp);
                long diff = now.getTime() - creationDate.getTime();
                long seconds = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS);
                // Rolls once the file is at least maxAgeSeconds old; with the default 86400, a
                // file stamped 23 hours ago is kept and one stamped 24 hours ago is replaced.
                shouldRoll = seconds >= this.maxAgeSeconds;
            } catch (ParseException e) {
                Log.w(logName, "Failed to parse creation log date. creating new log file", e);
            }
        }

        return shouldRoll;
    }

    //endregion

    private void deleteLockFiles() {
        String[] logs = logDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File file, String filename) {
                return filename.toUpperCase(Locale.US).endsWith(".LCK");
            }
        });

        if (logs != null && logs.length > 0) {
            Log.i(logName, "Removing old log file locks");
            for (String fileName : logs) {
                File file = new File(logDir, fileName);
                if (!file.delete()) {
                    Log.w(logName, String.format("Failed to delete lock: %s", fileName));
                }
            }
        }
    }

    private final StackTraceElement getCallerStackTraceElement() {
        // The original caller sits at a fixed depth below the logging call chain
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length <= 6) {
            throw new IllegalStateException(
                    "Synthetic stacktrace didn't have enough elements: are you using proguard?");
        }
        return stackTrace[6];
    }

    private String createTag(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = anonymousSuffixPattern.matcher(tag);

        if (m.find()) {
            // Example: "x.y.Foo$1" becomes "x.y.Foo"; a named inner class such as "Foo$Bar" keeps
            // its suffix because only digit groups match.
            tag = m.replaceAll("");
        }

        // Keeps the simple class name only and cuts it to 23 characters, so "x.y.Foo" gives "Foo".
        tag = tag.substring(tag.lastIndexOf('.') + 1);

        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }

        return tag;
    }

    private void archiveFile(String oldLog) {
        // The new name comes from Validator.insertBeforeLastLabel; a failed rename is only logged,
        // so rollFile carries on and creates the next file anyway.
        String newName = Validator.insertBeforeLastLabel(oldLog, "archived");
        boolean success = new File(this.logDir, oldLog).renameTo(new File(this.logDir, newName));
        if (!success) {
            Log.w(logName, "Failed to archive log file: " + oldLog);

        } else {
            Log.i(logName, "Archived file: " + oldLog + " to: " + newName);
        }
    }

    private void writeHeaders(FileHandler handler) {
        if (this.logHeaders != null && this.logHeaders.size() > 0) {
            // Produces one line such as "[k1 : v1, k2 : v2]" in HashMap iteration order; the
            // trailing ", " is cut before the closing bracket.
            StringBuilder builder = new StringBuilder("[");
            for (String key : this.logHeaders.keySet()) {
                builder.append(String.format("%s : %s, ", key, this.logHeaders.get(key)));
            }

            int lastSeparator = builder.lastIndexOf(", ");
            builder.delete(lastSeparator, builder.length());
            builder.append("]");

            // Published straight to the handler before rollFile adds it to the logger, so the
            // headers are the first line of each new file.
            handler.publish(new LogRecord(Level.ALL, String.format("%s\n", builder.toString())));
        }
    }

    private final String getTag(StackTraceElement element) {
        return createTag(element);
    }

    public ArrayList<String> listLogFiles() {
        ArrayList<String> logs = new ArrayList();
        // Only names ending in .log, in any case, sorted by name; for names in logFileNameFormat
        // this is oldest first.
        String[] foundFiles = this.logDir.list(new FilenameFilter() {
            public boolean accept(File file, String filename) {
                return filename.toUpperCase(Locale.US).endsWith(".LOG");
            }
        });

        if (foundFiles != null && foundFiles.length > 0) {
            logs.addAll(Arrays.asList(foundFiles));
        }

        Collections.sort(logs);

        return logs;
    }

    public void setMaxLogFiles(int maxFiles) {
        this.maxLogFiles = maxFiles;
    }

    public String getNewestLogName() {
        String newest = null;
        ArrayList<String> files = listLogFiles();
        if (files.size() > 0) {
            newest = files.get(files.size() - 1);
        }

        return newest;
    }

    public String getOldestLogName() {
        String oldest = null;
        ArrayList<String> files = listLogFiles();
        if (files.size() > 0) {
            oldest = files.get(0);
        }

        return oldest;
    }

    public void forceRoll() {
        try {
            synchronized (this.lock) {
                rollFile();
            }
        } catch (IOException e) {
            // The IOException is logged and swallowed, leaving fileHandler null until the next log
            // call retries.
            Log.w(logName, "Failed to force log file to roll", e);
        }
    }

    public void close() {
        synchronized (this.lock) {
            this.enabled = Boolean.FALSE;
            if (this.fileHandler != null) {
                this.logger.removeHandler(this.fileHandler);
                this.fileHandler.close();
                this.fileHandler = null;
            }
        }
        Log.i(logName, "Closed");
    }

    //region File Listing and Retrieval

    @Override
    public ArrayList<File> getFiles() {
        ArrayList<File> files = new ArrayList<File>();
        File[] foundFiles = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String filename) {
                return filename.contains(".archived.");
            }
        });

        if (foundFiles != null && foundFiles.length > 0) {
            files.addAll(Arrays.asList(foundFiles));
        }

        Collections.sort(files);

        return files;
    }

    //endregion

    //region Timber
    @Override
    protected boolean isLoggable(String tag, int priority) {
        return this.enabled && priority >= this.minLevel;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        synchronized (this.lock) {
            if (!this.enabled) {
                return;
            }

            StackTraceElement caller = getCallerStackTraceElement();
            // Only records whose calling class lies under the package prefix checked here are
            // written; all others are dropped without any message.
            if (caller.getClassName().startsWith("com.creditcall.chipdnamobile.")) {
                try {
                    // Each call lists the directory again to check the newest file's age, so
                    // rolling happens on the first log after the limit, not on a timer.
                    if (shouldRoll()) {
                        rollFile();
                    } else if (fileHandler == null) {
                        fileHandler = openExistingHandler();
                        logger.addHandler(fileHandler);
                    }
                } catch (IOException e) {
                    Log.w(logName, "Failed to open log", e);
                    return;
                }

                // Line layout: UTC timestamp, thread id, level name, a fixed label, caller tag,
                // then the trimmed message and a newline.
                String logMessage = String.format(Locale.US, "%s %d %s %s %s: %s\n",
                        this.dateFormat.format(new Date()),
                        Thread.currentThread().getId(),
                        levelName(priority),
                        "ChipDNAMobile",
                        getTag(caller),
                        message.trim());

                LogRecord logRecord = new LogRecord(Level.ALL, logMessage);
                logRecord.setLoggerName(logger.getName());

                logger.log(logRecord);
            }
        }
    }
    //endregion

    public void setMinLevel(int level) {
        this.minLevel = level;
    }


    /**
     * Called by rollFile with the file's name from before it was renamed.
     */
    interface ArchiveCallback {
        void onArchived(String fileName);
    }
}
