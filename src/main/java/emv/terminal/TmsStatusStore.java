package emv.terminal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds TMS status and configuration-update state, stored under the "tms_properties" section of
 * the offline store. Callers work on a copy from getInstance, and their changes reach the shared
 * instance and the store only through save().
 */
class TmsStatusStore {

    private long lastSuccessfulConfigUpdateTime;
    private boolean requireFullConfigUpdate;
    private String lastConfigUpdateUtc;
    private int maximumDaysBetweenConfigUpdates;
    private String applicationUpdateRequired;
    private boolean configUpdateRequired;
    private int minimumMinutesBetweenStatusChecks;
    private long lastSuccessfulStatusUpdateTime;
    private long lastAttemptedStatusUpdateTime;
    private boolean terminalState;
    private String lastVersionConfigUpdatePerformed;
    private String logCaptureBeginUtc;
    private String logCaptureBeginUtcFormat;

    private String logCaptureEndUtc;
    private String logCaptureEndUtcFormat;

    private static TmsStatusStore instance;

    /**
     * Values missing from the store fall back to these defaults. A full config update is required,
     * status checks are 60 minutes apart, and both log capture formats are yyyyMMddHHmmss.
     */
    private TmsStatusStore() {
        // Retrieve our configuration information from our offline store
        OfflineStore offlineStore = OfflineStore.getInstance();
        lastSuccessfulConfigUpdateTime = offlineStore.getLong("tms_properties", "lastSuccessfulConfigUpdateTime", 0L);
        requireFullConfigUpdate = offlineStore.getBoolean("tms_properties", "requireFullConfigUpdate", true); // Default is to require a full update
        lastConfigUpdateUtc = offlineStore.getString("tms_properties", "lastConfigUpdateUtc", null);
        maximumDaysBetweenConfigUpdates = offlineStore.getInt("tms_properties", "maximumDaysBetweenConfigUpdates", 0);
        applicationUpdateRequired = offlineStore.getString("tms_properties", "applicationUpdateRequired", null);
        configUpdateRequired = offlineStore.getBoolean("tms_properties", "configUpdateRequired", false);
        minimumMinutesBetweenStatusChecks = offlineStore.getInt("tms_properties", "minimumMinutesBetweenStatusChecks", 60);
        lastSuccessfulStatusUpdateTime = offlineStore.getLong("tms_properties", "lastSuccessfulStatusUpdateTime", 0L);
        lastAttemptedStatusUpdateTime = offlineStore.getLong("tms_properties", "lastAttemptedStatusUpdateTime", 0L);
        terminalState = offlineStore.getBoolean("tms_properties", "terminalState", false);
        lastVersionConfigUpdatePerformed = offlineStore.getString("tms_properties", "lastVersionConfigUpdatePerformed", null);
        logCaptureBeginUtc = offlineStore.getString("tms_properties", "logCaptureBeginUtc", null);
        logCaptureBeginUtcFormat = offlineStore.getString("tms_properties", "logCaptureBeginUtcFormat", "yyyyMMddHHmmss");
        logCaptureEndUtc = offlineStore.getString("tms_properties", "logCaptureEndUtc", null);
        logCaptureEndUtcFormat = offlineStore.getString("tms_properties", "logCaptureEndUtcFormat", "yyyyMMddHHmmss");
    }

    /**
     * Used by getInstance so each caller edits its own copy rather than the shared instance.
     */
    private TmsStatusStore(TmsStatusStore tmsUpdateInstance) {
        copyFields(tmsUpdateInstance, this);
    }

    /**
     * Reloads from the offline store and replaces the shared instance; copies already handed out
     * keep their old values.
     */
    synchronized static void init() {
        instance = new TmsStatusStore();
    }

    /**
     * Every stored field must appear here, in the loading constructor and in save(), or it is lost
     * on copy, reload or save.
     */
    private static void copyFields(TmsStatusStore from, TmsStatusStore to) {
        to.lastSuccessfulConfigUpdateTime = from.lastSuccessfulConfigUpdateTime;
        to.requireFullConfigUpdate = from.requireFullConfigUpdate;
        to.lastConfigUpdateUtc = from.lastConfigUpdateUtc;
        to.maximumDaysBetweenConfigUpdates = from.maximumDaysBetweenConfigUpdates;
        to.applicationUpdateRequired = from.applicationUpdateRequired;
        to.configUpdateRequired = from.configUpdateRequired;
        to.minimumMinutesBetweenStatusChecks = from.minimumMinutesBetweenStatusChecks;
        to.lastSuccessfulStatusUpdateTime = from.lastSuccessfulStatusUpdateTime;
        to.lastAttemptedStatusUpdateTime = from.lastAttemptedStatusUpdateTime;
        to.terminalState = from.terminalState;
        to.lastVersionConfigUpdatePerformed = from.lastVersionConfigUpdatePerformed;
        to.logCaptureBeginUtc = from.logCaptureBeginUtc;
        to.logCaptureBeginUtcFormat = from.logCaptureBeginUtcFormat;
        to.logCaptureEndUtc = from.logCaptureEndUtc;
        to.logCaptureEndUtcFormat = from.logCaptureEndUtcFormat;
    }

    synchronized static boolean isInitialised() {
        return instance != null;
    }

    /**
     * Throws TerminalStateException until init() has run, and again after reset(). Each call
     * returns a new copy, so if two copies are saved in turn, the later one overwrites every field
     * written by the earlier.
     */
    synchronized static TmsStatusStore getInstance() {
        if(!isInitialised()) {
            throw new TerminalStateException("ChipDnaMobile hasn't been initialised");
        }
        return new TmsStatusStore(instance);
    }

    synchronized static void reset() {
        instance = null;
    }

    /**
     * The stale threshold is 1.5 times the status interval: with 60 minutes, an attempt older than
     * 5,400,000 ms (90 minutes) counts as stale.
     */
    boolean isStatusAttemptStale() {
        long timeSinceLastStatusAttempt = new Date().getTime() - lastAttemptedStatusUpdateTime;
        return timeSinceLastStatusAttempt > (minimumMinutesBetweenStatusChecks * 60000L * 1.5);
    }

    /**
     * With 60 minutes, a check is due once 3,600,000 ms have passed since the last success; the
     * default time of 0 makes it due at once.
     */
    boolean isStatusUpdateDue() {
        long timeSinceLastSuccessfulStatusUpdate = new Date().getTime() - lastSuccessfulStatusUpdateTime;
        return timeSinceLastSuccessfulStatusUpdate > (minimumMinutesBetweenStatusChecks * 60000L);
    }

    void markStatusAttempted() {
        lastAttemptedStatusUpdateTime = new Date().getTime();
    }

    void markStatusUpdated() {
        // A success also counts as an attempt, so both times are set to the same instant.
        lastSuccessfulStatusUpdateTime = lastAttemptedStatusUpdateTime = new Date().getTime();
    }

    boolean isTerminalState() {
        return terminalState;
    }

    /**
     * Returns null when no value is set or when it does not parse.
     */
    Date parseLogCaptureBegin() {
        if(logCaptureBeginUtc == null || logCaptureBeginUtc.length() <= 0) {
            return null;
        }

        try {
            // Parsing in UTC with the US locale keeps the result independent of device time zone
            // and language. A fresh formatter per call avoids sharing SimpleDateFormat, which is
            // not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat(logCaptureBeginUtcFormat, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(logCaptureBeginUtc);
        } catch (ParseException e) {
            timber.log.Timber.w(e, "Failed to parse LogCatpureBeingUtc");
        }

        return null;
    }

    Date parseLogCaptureEnd() {
        if(logCaptureEndUtc == null || logCaptureEndUtc.length() <= 0) {
            return null;
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat(logCaptureEndUtcFormat, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(logCaptureEndUtc);
        } catch (ParseException e) {
            timber.log.Timber.w(e, "Failed to parse LogCaptureEndUtc");
        }

        return null;
    }

    void setLastConfigUpdateUtc(String value) {
        lastConfigUpdateUtc = value;
    }

    void setTerminalState(boolean value) {
        terminalState = value;
    }

    /**
     * multipleRequired scales the allowed interval: with 7 days and 2.0, the update is overdue
     * after 1,209,600,000 ms (14 days). With 0 days, any elapsed time counts as overdue.
     */
    boolean isConfigUpdateOverdue(double multipleRequired) {
        long timeSinceLastConfigUpdate = new Date().getTime() - lastSuccessfulConfigUpdateTime;
        return timeSinceLastConfigUpdate > multipleRequired * (maximumDaysBetweenConfigUpdates * 24L * 60 * 60 * 1000);
    }

    /**
     * Throws only for text that is not an integer; zero is accepted here, unlike the status
     * interval.
     */
    void setMaximumDaysBetweenConfigUpdates(String value) throws ProcessException {
        try {
            maximumDaysBetweenConfigUpdates = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.maximumDaysBetweenConfigurationUpdatesFormatError);
        }
    }

    /**
     * The value must be empty or one character. "0" records the current library version, so the
     * flag holds only until the version changes; any other value clears it.
     */
    void setApplicationUpdateRequired(String value) throws ProcessException {
        if (value.length() > 1) {
            throw new ProcessException(ErrorCode.applicationStateFormatError);
        }

        applicationUpdateRequired = (value.length() == 1 && value.charAt(0) == '0')
                ? TerminalSettings.getVersion()
                : null;
    }

    /**
     * Any non-empty value sets the flag, including "0".
     */
    void setConfigUpdateRequired(String value) {
        configUpdateRequired = value.length() > 0;
    }

    public void logProperties() {
        // Log the update properties for debugging
        timber.log.Timber.i("Tms Update Property - %s - %s", "lastSuccessfulConfigUpdateTime ", lastSuccessfulConfigUpdateTime);
        timber.log.Timber.i("Tms Update Property - %s - %s", "requireFullConfigUpdate ", requireFullConfigUpdate);
        timber.log.Timber.i("Tms Update Property - %s - %s", "lastConfigUpdateUtc ", lastConfigUpdateUtc);
        timber.log.Timber.i("Tms Update Property - %s - %s", "configUpdateRequired ", configUpdateRequired);
        timber.log.Timber.i("Tms Update Property - %s - %s", "lastSuccessfulStatusUpdateTime ", lastSuccessfulStatusUpdateTime);
        timber.log.Timber.i("Tms Update Property - %s - %s", "lastAttemptedStatusUpdateTime ", lastAttemptedStatusUpdateTime);
    }

    /**
     * Rejects non-integers and zero with the same error code.
     */
    void setMinimumMinutesBetweenStatusChecks(String value) throws ProcessException {
        int parsedValue = -1;
        try {
            parsedValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ProcessException(ErrorCode.minimumMinutesBetweenStatusUpdatesFormatError);
        }
        // A zero interval is not accepted
        if (parsedValue == 0) {
            throw new ProcessException(ErrorCode.minimumMinutesBetweenStatusUpdatesFormatError);
        }
        minimumMinutesBetweenStatusChecks = parsedValue;
    }

    /**
     * The shared instance is updated before the store is written, so it holds the new values even
     * if a write throws. All fields are written in one transaction.
     */
    void save() throws VersionException {
        synchronized (TmsStatusStore.class) {
            if (instance != null) {
                copyFields(this, instance);
            }
        }

        OfflineStore offlineStore = OfflineStore.getInstance();
        offlineStore.beginTransaction();
        try {
        offlineStore.setLong("tms_properties", "lastSuccessfulConfigUpdateTime", lastSuccessfulConfigUpdateTime);
        offlineStore.setBoolean("tms_properties", "requireFullConfigUpdate", requireFullConfigUpdate);
        offlineStore.setString("tms_properties", "lastConfigUpdateUtc", lastConfigUpdateUtc);
        offlineStore.setInt("tms_properties", "maximumDaysBetweenConfigUpdates", maximumDaysBetweenConfigUpdates);
        offlineStore.setString("tms_properties", "applicationUpdateRequired", applicationUpdateRequired);
        offlineStore.setBoolean("tms_properties", "configUpdateRequired", configUpdateRequired);
        offlineStore.setInt("tms_properties", "minimumMinutesBetweenStatusChecks", minimumMinutesBetweenStatusChecks);
        offlineStore.setLong("tms_properties", "lastSuccessfulStatusUpdateTime", lastSuccessfulStatusUpdateTime);
        offlineStore.setLong("tms_properties", "lastAttemptedStatusUpdateTime", lastAttemptedStatusUpdateTime);
        offlineStore.setBoolean("tms_properties", "terminalState", terminalState);
        offlineStore.setString("tms_properties", "lastVersionConfigUpdatePerformed", lastVersionConfigUpdatePerformed);
        offlineStore.setString("tms_properties", "logCaptureBeginUtc", logCaptureBeginUtc);
        offlineStore.setString("tms_properties", "logCaptureBeginUtcFormat", logCaptureBeginUtcFormat);
        offlineStore.setString("tms_properties", "logCaptureEndUtc", logCaptureEndUtc);
        offlineStore.setString("tms_properties", "logCaptureEndUtcFormat", logCaptureEndUtcFormat);
        offlineStore.setTransactionSuccessful();
        } finally {
            offlineStore.endTransaction();
        }
    }

    /**
     * Expects three flags separated by '|' at positions 1 and 3, as in "1|1|1". The state is true
     * only when none of the three flags is '0', so "1|0|1" gives false.
     */
    void setTerminalStateFromString(String value) throws ProcessException {
        if (value.length() != 5) {
            throw new ProcessException(ErrorCode.terminalStateFormatError);
        }

        if (value.charAt(1) != '|' || value.charAt(3) != '|') {
            throw new ProcessException(ErrorCode.terminalStateFormatError);
        }

        if (value.charAt(0) != '0' && value.charAt(2) != '0' && value.charAt(4) != '0') {
            terminalState = true;
        } else {
            terminalState = false;
        }
    }

    void requireFullConfigUpdate() {
        requireFullConfigUpdate = true;
    }

    void setLogCaptureBeginUtc(String value) {
        logCaptureBeginUtc = value;
    }

    /**
     * Clears both pending flags and records the current version, so no update is needed until the
     * interval passes or the library version changes.
     */
    void markConfigUpdated() {
        requireFullConfigUpdate = false;
        lastSuccessfulConfigUpdateTime = new Date().getTime();
        configUpdateRequired = false;
        lastVersionConfigUpdatePerformed = TerminalSettings.getVersion();
    }

    void setLogCaptureBeginUtcFormat(String value) {
        logCaptureBeginUtcFormat = value;
    }

    void setLogCaptureEndUtc(String value) {
        logCaptureEndUtc = value;
    }

    /**
     * Same rules as isConfigUpdateNeeded, but the time check fires at 95% of the interval: with 10
     * days, after 9.5 days.
     */
    boolean isConfigUpdateNeeded95() {
        if (requireFullConfigUpdate || configUpdateRequired) {
            // If there is an update needed then do it immediately
            return true;
        }

        // A null stored version never equals the current one, so a store without it always asks
        // for an update.
        if (!TerminalSettings.getVersion().equals(lastVersionConfigUpdatePerformed)) {
            // If the library version has changed since the last update then an update is needed
            return true;
        }

        long timeSinceLastConfigUpdate = new Date().getTime() - lastSuccessfulConfigUpdateTime;
        return timeSinceLastConfigUpdate > (maximumDaysBetweenConfigUpdates * 24L * 60 * 60 * 1000) * 0.95;
    }

    void setLogCaptureEndUtcFormat(String value) {
        logCaptureEndUtcFormat = value;
    }

    boolean isConfigUpdateNeeded() {
        if (requireFullConfigUpdate || configUpdateRequired) {
            // If there is an update needed then do it immediately
            return true;
        }

        if (!TerminalSettings.getVersion().equals(lastVersionConfigUpdatePerformed)) {
            // If the library version has changed since the last update then an update is needed
            return true;
        }

        long timeSinceLastConfigUpdate = new Date().getTime() - lastSuccessfulConfigUpdateTime;
        return timeSinceLastConfigUpdate > (maximumDaysBetweenConfigUpdates * 24L * 60 * 60 * 1000);
    }

    boolean isFullConfigUpdateRequired() {
        return requireFullConfigUpdate;
    }

    String getLastConfigUpdateUtc() {
        return lastConfigUpdateUtc;
    }

    /**
     * True only while the stored version matches the current library version.
     */
    boolean isApplicationUpdateRequiredFlag() {
        return applicationUpdateRequired != null && applicationUpdateRequired.equals(TerminalSettings.getVersion());
    }
}
