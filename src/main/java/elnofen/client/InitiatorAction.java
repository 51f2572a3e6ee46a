package elnofen.client;

/**
 * Identifies what action an initiator has taken that leads to a new transaction
 */
public enum InitiatorAction {
    /**
     * Each value names the initiator action behind a new transaction.
     */
    FallForwardToContactInitiator,
    OnlinePinRequiredInitiator
}
