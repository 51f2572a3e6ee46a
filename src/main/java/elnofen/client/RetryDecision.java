/*
 * Tells the caller what to do with a failed transaction, based on its message type and how far the
 * exchange got.
 */
package elnofen.client;

/**
 * The retry decision, relevant to the last request to the server.
 */
public enum RetryDecision {
    None,
    Void,
    Retry;

    /**
     * PartialConfirm, Conf, Update and Void get Retry in both token states, both transaction
     * states and ResponseNotificationSent. Auth, DeferredAuth, Offline, Refund and
     * VoiceReferralNotification get a decision only at ResponseNotificationSent. There they get
     * Void if no response is held or it was approved or partially approved, and None otherwise.
     * For example, Auth with an Approved response at that state gives Void, while a declined one
     * gives None. ResponseNotificationComplete and any state not listed give None.
     */
    static RetryDecision resolveRetry(MessageType type, CardResponse response, ConnectionState state) {
        // A header whose message type could not be read therefore yields None.
        if (type == null)
            return RetryDecision.None;

        switch (state) {
            case TokenRequestSent:
            case TokenRequestComplete:
                switch (type) {
                    case PartialConfirm:
                    case Conf:
                    case Update:
                    case Void:
                        return RetryDecision.Retry;
                    default:
                        return RetryDecision.None;
                }
            case TransactionRequestSent:
            case TranasctionResponseReceived:
                switch (type) {
                    case PartialConfirm:
                    case Conf:
                    case Update:
                    case Void:
                        return RetryDecision.Retry;
                    default:
                        return RetryDecision.None;
                }
            case ResponseNotificationSent:
                switch (type) {
                    case PartialConfirm:
                    case Conf:
                    case Update:
                    case Void:
                        return RetryDecision.Retry;
                    case Auth:
                    case DeferredAuth:
                    case Offline:
                    case Refund:
                    case VoiceReferralNotification:
                        // Without a response, or with an approved one, the transaction is voided
                        if (response == null || (response.getLocalResult() == ResponseCode.Approved || response.getLocalResult() == ResponseCode.PartialApproval))
                            return RetryDecision.Void;
                        else
                            return RetryDecision.None;
                    default:
                        return RetryDecision.None;
                }
            case ResponseNotificationComplete:
                return RetryDecision.None;
            default:
                return RetryDecision.None;
        }
    }
}
