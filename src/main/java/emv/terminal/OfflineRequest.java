package emv.terminal;

import java.util.ArrayList;
import java.util.List;

/**
 * An entry of the offline queue: a gateway request kept to be sent (or sent again) later, with
 * where and how to send it, its state and the errors of the last attempt (a comma-separated
 * list).
 */
class OfflineRequest {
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
}
