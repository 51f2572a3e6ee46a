package emv.terminal;

/**
 * Holds a Stage and its GatewayResponse. getStage returns the Stage and getResult returns the
 * GatewayResponse, whatever the field names suggest.
 */
class TransactionStage {
    Stage result;
    private GatewayResponse stage;

    TransactionStage(Stage result, GatewayResponse stage) {
        this.result = result;
        this.stage = stage;
    }

    GatewayResponse getResult() {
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
