package emv.terminal;

/**
 * Holds a Stage and its TransactionData. getStage returns the Stage and getResult returns the
 * TransactionData, whatever the field names suggest.
 */
class TransactionStage {
    Stage result;
    private TransactionData stage;

    TransactionStage(Stage result, TransactionData stage) {
        this.result = result;
        this.stage = stage;
    }

    TransactionData getResult() {
        return this.stage;
    }

    Stage getStage() {
        return this.result;
    }

    enum Stage {
        ProcessUpdate,
        VoiceReferral,
        SignatureVerification,
        SignatureCapture,
        IdVerification,
        ForcedAcceptance,
        PartialApproval,
        TransactionResult,
        CardDetails,
        DeferredAuthorization,
        DeviceUpdate,
        ConfigurationUpdate,
        ApplicationSelection,
        UserNotification;
    }
}
