/*
 * Defines a fixed set of transaction event constants, each a final instance that carries a label
 * string. The class is final and its only constructor is private, so no other instances can exist
 * and events can be compared by reference; equals is not overridden. getLabel returns the text
 * passed at construction.
 */
package emv.terminal;

/**
 * An enumeration of transaction events to indicate the state of the
 * transaction.
 *
 */
public final class TransactionEvent2 {

    /**
     * Each label is the constant's name with its first letter upper-cased. The only exceptions are
     * the manual PAN entry events, whose labels spell PAN in capitals.
     */
    public static final TransactionEvent2 startingTransaction = new TransactionEvent2("StartingTransaction");
    public static final TransactionEvent2 onlineAuthorisation = new TransactionEvent2("OnlineAuthorisation");
    public static final TransactionEvent2 cardEntryPrompted = new TransactionEvent2("CardEntryPrompted");
    /**
     * Code that matches labels as text must use "PANKeyEntryStarted" and "PANKeyEntryCompleted",
     * not "PanKeyEntry...".
     */
    public static final TransactionEvent2 panKeyEntryStarted = new TransactionEvent2("PANKeyEntryStarted");
    public static final TransactionEvent2 panKeyEntryCompleted = new TransactionEvent2("PANKeyEntryCompleted");
    /**
     * The three smartcard labels use the single word Smartcard, not SmartCard.
     */
    public static final TransactionEvent2 smartcardInserted = new TransactionEvent2("SmartcardInserted");
    public static final TransactionEvent2 smartcardRemovePrompted = new TransactionEvent2("SmartcardRemovePrompted");
    public static final TransactionEvent2 smartcardRemoved = new TransactionEvent2("SmartcardRemoved");
    /**
     * Bypassed, TimedOut and Aborted are outcome suffixes that repeat for card entry, PIN entry
     * and amount confirmation.
     */
    public static final TransactionEvent2 cardEntryBypassed = new TransactionEvent2("CardEntryBypassed");
    public static final TransactionEvent2 cardEntryTimedOut = new TransactionEvent2("CardEntryTimedOut");
    public static final TransactionEvent2 cardEntryAborted = new TransactionEvent2("CardEntryAborted");
    public static final TransactionEvent2 cardSwiped = new TransactionEvent2("CardSwiped");
    public static final TransactionEvent2 cardSwipeError = new TransactionEvent2("CardSwipeError");
    public static final TransactionEvent2 cardTapped = new TransactionEvent2("CardTapped");
    public static final TransactionEvent2 applicationSelectionStarted = new TransactionEvent2("ApplicationSelectionStarted");
    public static final TransactionEvent2 applicationSelectionCompleted = new TransactionEvent2("ApplicationSelectionCompleted");
    /**
     * PIN entry also has an Incorrect outcome, and LastPinEntry is a separate event with no
     * Started or Completed partner.
     */
    public static final TransactionEvent2 pinEntryStarted = new TransactionEvent2("PinEntryStarted");
    public static final TransactionEvent2 pinEntryCompleted = new TransactionEvent2("PinEntryCompleted");
    public static final TransactionEvent2 pinEntryAborted = new TransactionEvent2("PinEntryAborted");
    public static final TransactionEvent2 pinEntryBypassed = new TransactionEvent2("PinEntryBypassed");
    public static final TransactionEvent2 pinEntryTimedOut = new TransactionEvent2("PinEntryTimedOut");
    public static final TransactionEvent2 pinEntryIncorrect = new TransactionEvent2("PinEntryIncorrect");
    public static final TransactionEvent2 lastPinEntry = new TransactionEvent2("LastPinEntry");
    public static final TransactionEvent2 amountConfirmationStarted =  new TransactionEvent2("AmountConfirmationStarted");
    public static final TransactionEvent2 amountConfirmationCompleted = new TransactionEvent2("AmountConfirmationCompleted");
    public static final TransactionEvent2 amountConfirmationAborted = new TransactionEvent2("AmountConfirmationAborted");
    public static final TransactionEvent2 amountConfirmationBypassed = new TransactionEvent2("AmountConfirmationBypassed");
    public static final TransactionEvent2 amountConfirmationTimedOut = new TransactionEvent2("AmountConfirmationTimedOut");
    /**
     * From here on, each interactive step comes as a Started and Completed pair whose labels share
     * the same stem.
     */
    public static final TransactionEvent2 signatureVerificationStarted = new TransactionEvent2("SignatureVerificationStarted");
    public static final TransactionEvent2 signatureVerificationCompleted = new TransactionEvent2("SignatureVerificationCompleted");
    public static final TransactionEvent2 voiceReferralStarted = new TransactionEvent2("VoiceReferralStarted");
    public static final TransactionEvent2 voiceReferralCompleted = new TransactionEvent2("VoiceReferralCompleted");
	public static final TransactionEvent2 gratuityStarted = new TransactionEvent2("GratuityStarted");
	public static final TransactionEvent2 gratuityCompleted = new TransactionEvent2("GratuityCompleted");
    public static final TransactionEvent2 idVerificationStarted = new TransactionEvent2("IdVerificationStarted");
    public static final TransactionEvent2 idVerificationCompleted = new TransactionEvent2("IdVerificationCompleted");
    public static final TransactionEvent2 forcedAcceptanceStarted = new TransactionEvent2("ForcedAcceptanceStarted");
    public static final TransactionEvent2 forcedAcceptanceCompleted = new TransactionEvent2("ForcedAcceptanceCompleted");
    public static final TransactionEvent2 partialApprovalConfirmationStarted = new TransactionEvent2("PartialApprovalConfirmationStarted");
    public static final TransactionEvent2 partialApprovalConfirmationCompleted = new TransactionEvent2("PartialApprovalConfirmationCompleted");
    /**
     * The GetCardDetails pair keeps the verb Get in its labels.
     */
    public static final TransactionEvent2 getCardDetailsStarted = new TransactionEvent2("GetCardDetailsStarted");
    public static final TransactionEvent2 getCardDetailsCompleted = new TransactionEvent2("GetCardDetailsCompleted");
    /**
     * Authorization is spelled with a z here, while onlineAuthorisation uses an s; label matching
     * must follow each spelling as written.
     */
    public static final TransactionEvent2 deferredAuthorizationStarted = new TransactionEvent2("DeferredAuthorizationStarted");
    public static final TransactionEvent2 deferredAuthorizationCompleted = new TransactionEvent2("DeferredAuthorizationCompleted");
    /**
     * This pair breaks the pattern: the label ends in Complete, not Completed, matching the
     * constant name signatureCaptureComplete.
     */
    public static final TransactionEvent2 signatureCaptureStarted = new TransactionEvent2("SignatureCaptureStarted");
    public static final TransactionEvent2 signatureCaptureComplete = new TransactionEvent2("SignatureCaptureComplete");

    /**
     * The description of the event.
     */
    private final String label;

    /**
     * Returns a description of this transaction event.
     * 
     * @return A non-empty string.
     */
    public String getLabel() {
        // Never null for the shown constants, since each one passes a non-empty literal.
        return this.label;
    }

    /**
     * Constructs a new instance of {@code TransactionEvent2}.
     * @param label
     *      The description of the event.
     */
    private TransactionEvent2(final String label)
    {
        // The label field is final and cannot change after construction.
        this.label = label;
    }
}
