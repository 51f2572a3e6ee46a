package elnofen.client;

/**
 * Provides details about the initiator of a transaction.
 */
public class InitiatorInfo {
    /**
     * Both fields stay null until their setters are called.
     */
    private InitiatorAction action;
    private String reference;

    /**
     * Get the initiator's transaction reference
     *
     * @return a String
     */
    public String getReference() {
        return reference;
    }

    /**
     * Get the action taken by the initiator
     *
     * @return an InitiatorAction
     */
    public InitiatorAction getAction() { return action; }

    /**
     * No validation. Null and empty values are stored as given.
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setAction(InitiatorAction action) {
        this.action = action;
    }
}
