package emv.terminal;

import java.util.Date;

/**
 * Rules of the offline queue: the time stamps its requests carry, when a request has expired,
 * when it may be sent again, and which gateway refusals settle a confirmation or a void for good.
 */
class RequestUtils {

    private RequestUtils() {
    }

    /**
     * The queue's time stamp format, the same as the offline store's date_time column.
     */
    static String formatDate(Date date) {
        return DateUtils.formatDateTime(date);
    }

    /**
     * Null for a missing or unreadable stamp.
     */
    static Date parseDate(String dateTime) {
        if (dateTime == null || dateTime.length() == 0) {
            return null;
        }
        try {
            return DateUtils.parseDateTime(dateTime);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A request is retried for the terminal's offline request retry period (seconds, 86400 by
     * default) from the time it was queued; after that it has expired. A request without a
     * readable creation time never expires.
     */
    static boolean isExpired(OfflineRequest request) {
        Date created = parseDate(request.getDateTime());
        if (created == null) {
            return false;
        }
        long period = TerminalSettings.getInstance().getOfflineRequestRetryPeriod() * 1000L;
        return System.currentTimeMillis() - created.getTime() > period;
    }

    /**
     * A request never tried, or last tried at least the queue's minimum interval (seconds) ago, is
     * due.
     */
    static boolean isRetryDue(OfflineRequest request) {
        Date lastRetry = parseDate(request.getLastRetry());
        if (lastRetry == null) {
            return true;
        }
        long interval = TerminalSettings.getInstance().getRequestQueueMinimumTimeInterval() * 1000L;
        return System.currentTimeMillis() - lastRetry.getTime() >= interval;
    }

    /**
     * A confirmation the gateway refuses because the transaction is already settled, voided or was
     * declined can never succeed, so it leaves the queue.
     */
    static boolean isConfirmationOverride(GatewayResponse response) {
        return hasError(response, ErrorCode2.transactionAlreadySettled)
                || hasError(response, ErrorCode2.transactionAlreadyVoided)
                || hasError(response, ErrorCode2.transactionOriginallyDeclined);
    }

    /**
     * A void of a transaction that is already voided, was declined or is unknown to the gateway has
     * nothing left to undo.
     */
    static boolean isVoidOverride(GatewayResponse response) {
        return hasError(response, ErrorCode2.transactionAlreadyVoided)
                || hasError(response, ErrorCode2.transactionOriginallyDeclined)
                || hasError(response, ErrorCode2.transactionNotFound);
    }

    private static boolean hasError(GatewayResponse response, NamedValue error) {
        for (NamedValue item : response.getReceipts()) {
            if (item == error || item.getName().equals(error.getName())) {
                return true;
            }
        }
        return false;
    }
}
