package emv.terminal;

/**
 * Used to indicate which type of action a client is trying to take.
 */
enum RequestType
{
    /**
     * Declaration order fixes the ordinals, with Unknown at zero.
     */
    Unknown,
    Offline,
    Refund,
    Void,
    Conf,
    VoiceReferral,
    DeferredAuth,
    RecoveryVoid, DeviceEvent
}
