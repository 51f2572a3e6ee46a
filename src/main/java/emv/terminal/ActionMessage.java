/*
 * Carries one requested terminal action as an ActionType plus an optional payload of any type. The
 * class has no setters, so both values stay as constructed, and the enum lists every action kind a
 * message can name.
 */
package emv.terminal;

class ActionMessage {
    private ActionMessage.ActionType type;
    private Object data;

    /**
     * Builds a message whose payload is null, for actions that need no data.
     */
    ActionMessage(ActionMessage.ActionType type) {
        this(type, null);
    }

    ActionMessage(ActionMessage.ActionType type, Object data) {
        this.type = type;
        this.data = data;
    }

    ActionMessage.ActionType getType() {
        return this.type;
    }

    /**
     * Returned as a plain Object, so each caller casts it to whatever type the sender stored for
     * that action.
     */
    Object getData() {
        return this.data;
    }

    enum ActionType {
        ActionTypeEmpty,
        ActionTypeMerchantTerminate,
        ActionTypeOnlineAuthorisation,
        ActionTypeOnlineConfirmation,
        ActionTypeOnlineVoid,
        ActionTypeOfflineNotification,
        ActionTypeNotifyRebootingDevice,
        ActionTypeCheckConfiguration,
        ActionTypeSetIdle,
        ActionTypeStartTransaction,
        ActionTypeCloseConnection,
        ActionTypeGetNextP2PEFile,
        ActionTypeGetNextConfigValidationFile,
        ActionTypeVoiceReferralNotification,
        ActionTypeGetCardDetails,
        ActionTypeDeferredAuthorizationNotification,
        ActionTypeDelayOnlineProcessing,
        ActionTypeSignatureVerificationCallback,
        ActionTypeVoiceReferralCallback,
        ActionTypePartialApprovalCallback,
        ActionTypeForcedAcceptanceCallback,
        ActionTypeDeferredAuthCallback,
        ActionTypeIdVerificationCallback,
        ActionTypePause,
        ActionTypeTerminate,
        ActionTypeSignatureCaptureCallback
    }
}
