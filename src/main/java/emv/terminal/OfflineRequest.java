package emv.terminal;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the offline queue: a gateway request kept to be sent (or sent again) later, with
 * where and how to send it, its state and the errors of the last attempt (a comma-separated
 * list).
 */
class OfflineRequest implements Comparable<OfflineRequest> {
    private long id;
    private long registerId;
    private String userReference;
    private String dateTime;
    private String lastRetry;
    private String serverUrl;
    private int serverTimeout;
    private String requestXml;
    private RequestState status = RequestState.Pending;
    private RequestType type;
    private List<String> errorList = new ArrayList<>();
    private String amount;

    long getId() {
        return id;
    }

    void setId(long id) {
        this.id = id;
    }

    long getRegisterId() {
        return registerId;
    }

    void setRegisterId(long registerId) {
        this.registerId = registerId;
    }

    String getUserReference() {
        return userReference;
    }

    void setUserReference(String userReference) {
        this.userReference = userReference;
    }

    String getDateTime() {
        return dateTime;
    }

    void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    String getLastRetry() {
        return lastRetry;
    }

    void setLastRetry(String lastRetry) {
        this.lastRetry = lastRetry;
    }

    String getServerUrl() {
        return serverUrl;
    }

    void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    int getServerTimeout() {
        return serverTimeout;
    }

    void setServerTimeout(int serverTimeout) {
        this.serverTimeout = serverTimeout;
    }

    String getRequestXml() {
        return requestXml;
    }

    void setRequestXml(String requestXml) {
        this.requestXml = requestXml;
    }

    RequestState getStatus() {
        return status;
    }

    void setStatus(RequestState status) {
        this.status = status;
    }

    RequestType getType() {
        return type;
    }

    void setType(RequestType type) {
        this.type = type;
    }

    List<String> getErrorList() {
        return errorList;
    }

    /** The errors as stored: comma-separated. */
    String getErrors() {
        StringBuilder sb = new StringBuilder();
        for (String error : errorList) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(error);
        }
        return sb.toString();
    }

    /** Null or empty text clears the errors; empty items are dropped. */
    void setErrors(String errors) {
        errorList = new ArrayList<>();
        if (errors == null) {
            return;
        }
        for (String error : errors.split(",")) {
            if (error.length() > 0) {
                errorList.add(error);
            }
        }
    }

    void setErrorList(List<String> errorList) {
        this.errorList = errorList != null ? errorList : new ArrayList<String>();
    }

    /**
     * The amount of a follow-up request, kept with it while it is built; the payload carries the
     * amount the gateway sees.
     */
    String getAmount() {
        return amount;
    }

    void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Oldest first: by creation time, then by id, so requests queued in the same second keep their
     * queue order.
     */
    @Override
    public int compareTo(OfflineRequest other) {
        long mine = createdMillis(dateTime);
        long theirs = createdMillis(other.dateTime);
        if (mine != theirs) {
            return mine < theirs ? -1 : 1;
        }
        return id < other.id ? -1 : (id == other.id ? 0 : 1);
    }

    private static long createdMillis(String dateTime) {
        if (dateTime == null) {
            return Long.MAX_VALUE;
        }
        try {
            return DateUtils.parseDateTime(dateTime).getTime();
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }
}
