package emv.terminal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import elnofen.client.CustomField;
import elnofen.client.EncodedField;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Base of the PIN pad transaction session (TerminalSession).
 */
abstract class TerminalTransaction {

    /** What a contactless transaction needs when the card asks for strong customer authentication. */
    enum ContactlessScaRequirement {
        ContactlessSCARequiredUnknown,
        ContactlessSCARequiredOnlinePIN,
        ContactlessSCARequiredFallforwardToContact,
        ContactlessSCARequiredReTapWithZeroCVMLimit,
        ContactlessSCARequiredDecline,
        ContactlessSCARequiredNotPossible
    }

    /** The message that completes a transaction after the card is done. */
    enum RequestType {
        Conf,
        Void,
        Offline,
        VoiceReferral
    }

    /** How the card decided the first generate AC: go online, approve offline or decline offline. */
    enum AuthType {
        Online,
        OfflineApproval,
        OfflineDecline
    }

    /** What the PIN pad can do; filled by the session from the device it talks to. */
    static class Capabilities {
        boolean swipeSupported;
        boolean pinSupported;
        boolean gratuitySupported;
        boolean chipSupported;
        boolean keypadSupported;
        boolean displaySupported;
        boolean amountConfirmationSupported;
        boolean signatureSupported;
        boolean contactlessSupported;
    }

    /** The progress of one transaction; a new set is taken for every transaction. */
    static class TransactionFlags {
        volatile boolean started;
        volatile boolean cancelled;
        volatile boolean cancelAllowed = true;
        volatile boolean terminateRequested;
        boolean cardInserted;
        boolean approved;
        boolean offline;
        boolean offlineAdvice;
        boolean onlineAuthorised;
        boolean onlinePinSent;
        boolean pinVerified;
        boolean cvmSucceeded;
        boolean signatureChecked;
        boolean signatureDone;
        boolean amountConfirmed;
        boolean gratuityStarted;
        boolean autoConfirm;
        boolean idVerified;
        boolean partialApprovalAccepted;
        boolean voiceReferralApproved;
    }

    protected final Context context;
    protected final String deviceAddress;
    protected final DeviceInfo deviceInfo = new DeviceInfo();
    protected TerminalSettings terminalSettings;
    protected HashSet<NamedValue> errors;
    protected final Object monitor = new Object();
    protected TransactionFlags flags = new TransactionFlags();
    protected Capabilities capabilities;
    protected boolean configCheckOnly;

    protected AlarmManager alarmManager;
    protected PendingIntent messagePendingIntent;
    protected PendingIntent idlePendingIntent;

    // The transaction being run.
    protected TransactionType2 collectIccTags;
    protected String amount;
    protected long gratuityAmount;
    protected ValueKind amountType;
    protected Date date;
    protected TerminalConfigParser2.ReaderMode completeTransaction = TerminalConfigParser2.ReaderMode.Unknown;
    protected TerminalConfigParser2.ReaderMode savedEntryMode;
    protected AuthType authType;
    protected ContactlessScaRequirement contactlessScaRequirement = ContactlessScaRequirement.ContactlessSCARequiredUnknown;
    protected TransactionResponse buildRequestData;
    protected ApprovalStatus resultState;
    protected CommitState commitState = CommitState.UnCommitted;
    protected boolean signatureAccepted;
    protected String signatureImage;

    // What the card and the PIN pad gave.
    protected ArrayList<EncodedField> iccTags;
    protected ArrayList<EncodedField> savedIccTags;
    protected String maskedPan;
    protected String maskedTrack2;
    protected String invoiceNumber;
    protected String applicationTag;
    protected String dukptKsn;
    protected String pinBlock;
    protected String pinKsn;
    protected String offlineReference;
    protected String userReference;

    // The dialogs a transaction can wait on.
    protected volatile boolean signatureVerificationPending;
    protected volatile boolean voiceReferralPending;
    protected volatile boolean idVerificationPending;
    protected volatile boolean partialApprovalPending;
    protected volatile boolean signatureCapturePending;

    // What the request starting a transaction gives; the session itself sets none of these.
    private String transactionId;
    private String cardholderName;
    private String cryptogram;
    private String reference;
    private String signature;
    private String maskedCardNumber;
    private EntityRef issuerScripts;
    private boolean otherAmount;
    private boolean restarting;
    private TransactionDetails completion;
    /** The tags of the last card reply, by tag id. */
    private Hashtable<String, ArrayList<Integer>> requestTags;

    /**
     * The session works on the settings of the initialised SDK; getInstance refuses before that.
     */
    TerminalTransaction(String deviceAddress, Context context) {
        this.deviceAddress = deviceAddress;
        this.context = context;
        this.terminalSettings = TerminalSettings.getInstance();
    }

    protected abstract void startConfiguration() throws ConnectionException;

    protected abstract void startTransaction();

    abstract void terminateTransaction() throws ErrorCodeException;

    protected abstract boolean supportsBatteryStatus();

    protected abstract boolean supportsFirmwareUpdate();

    protected abstract void openConnection() throws ErrorCodeException;

    protected abstract Capabilities getCapabilities();

    /** Names under which the session's own tags are sent to the gateway, by tag id. */
    protected abstract HashMap<String, String> getTagNames();

    protected abstract HashMap<String, Boolean> getOptionalTags();

    protected abstract String getPinPadType();

    protected abstract String getTerminalType();

    protected abstract String getEncryptionScheme();

    protected abstract boolean hasOnlinePinKey();

    abstract void updateIdleText(boolean enabled, String text) throws DeviceException;

    protected abstract void checkForConfigUpdate();

    abstract void close();

    abstract void disconnect();

    abstract boolean isConnected();

    /**
     * Starts a transaction from nothing: the amount (minor units, the actual amount), its type,
     * the user's reference and whether it confirms itself.
     */
    void startTransaction(String amount, TransactionType2 type, String userReference, boolean autoConfirm) {
        resetTransaction();
        this.amount = amount;
        this.amountType = ValueKind.Actual;
        this.collectIccTags = type;
        this.userReference = userReference;
        this.date = new Date();
        this.flags.autoConfirm = autoConfirm;
        startTransaction();
    }

    /** Clears what the last transaction left, so the next one starts from nothing. */
    protected void resetTransaction() {
        this.flags = new TransactionFlags();
        this.errors = new HashSet<>();
        this.buildRequestData = null;
        this.completion = null;
        this.resultState = null;
        this.commitState = CommitState.UnCommitted;
        this.authType = null;
        this.completeTransaction = TerminalConfigParser2.ReaderMode.Unknown;
        this.savedEntryMode = null;
        this.contactlessScaRequirement = ContactlessScaRequirement.ContactlessSCARequiredUnknown;
        this.iccTags = null;
        this.savedIccTags = null;
        this.requestTags = null;
        this.maskedPan = null;
        this.maskedTrack2 = null;
        this.invoiceNumber = null;
        this.applicationTag = null;
        this.dukptKsn = null;
        this.pinBlock = null;
        this.pinKsn = null;
        this.offlineReference = null;
        this.signatureAccepted = false;
        this.signatureImage = null;
        this.gratuityAmount = 0L;
        this.date = null;
    }

    /** Wakes every wait on a dialog, so a thread still waiting does not outlive the session. */
    protected void shutdown() {
        synchronized (this.monitor) {
            this.signatureVerificationPending = false;
            this.voiceReferralPending = false;
            this.idVerificationPending = false;
            this.partialApprovalPending = false;
            this.signatureCapturePending = false;
            this.monitor.notifyAll();
        }
    }

    /** Keeps the tags of a card reply for the request built later. */
    protected void processRequestTags(Hashtable<String, ArrayList<Integer>> tagMap) {
        if (this.requestTags == null) {
            this.requestTags = new Hashtable<>();
        }
        this.requestTags.putAll(tagMap);
    }

    boolean cardPending() {
        return this.messagePendingIntent != null;
    }

    boolean isIdleCloseScheduled() {
        return this.idlePendingIntent != null;
    }

    /** The amount is confirmed on the PIN pad, once, before an on-device tip is asked for. */
    boolean isAmountConfirmationRequired() {
        return !this.flags.amountConfirmed && isOnDeviceTipping();
    }

    /** A sale takes an on-device tip once, after the amount is confirmed. */
    boolean isGratuityPending() {
        return !this.flags.gratuityStarted && isOnDeviceTipping();
    }

    private boolean isOnDeviceTipping() {
        PrintOption mode = this.terminalSettings != null ? this.terminalSettings.getTippingMode() : null;
        return this.collectIccTags == TransactionType2.SALE && (mode == PrintOption.OnDevice || mode == PrintOption.Both);
    }

    String getCardholderName() {
        return this.transactionId;
    }

    String failedAttempts() {
        return this.cardholderName;
    }

    String getTransactionId() {
        return this.cryptogram;
    }

    String getMerchantId() {
        return this.reference;
    }

    String getApplicationName() {
        return this.signature;
    }

    String getMaskedCardNumber() {
        return this.maskedCardNumber != null ? this.maskedCardNumber : this.maskedPan;
    }

    /** The brand of the card read, from its application id or its track. */
    CardBrand getTransactionReference() {
        CardScheme scheme = this.iccTags != null || this.maskedTrack2 != null ? EmvUtils.resolveScheme(this.iccTags, this.maskedTrack2) : null;
        return scheme != null ? CardBrand.fromCode(scheme.getId()) : null;
    }

    EntityRef getRequestId() {
        return this.issuerScripts;
    }

    boolean getOtherAmount() {
        return this.otherAmount;
    }

    void setRestarting(boolean restarting) {
        this.restarting = restarting;
    }

    /**
     * Adds the online PIN block and its key serial number, once, to the tags that go online.
     */
    void onlinePinBlock() {
        if (this.pinBlock != null && this.pinKsn != null && !this.flags.onlinePinSent) {
            if (this.iccTags == null) {
                this.iccTags = new ArrayList<>();
            }
            this.flags.onlinePinSent = true;
            this.iccTags.add(new EncodedField("0xc2", this.pinBlock));
            this.iccTags.add(new EncodedField("0xc3", this.pinKsn));
        }
    }

    /**
     * Online authorisation: the card data goes to the gateway as an auth (a refund for refunds)
     * of the amount and tip, with the card's tags; the gateway's reply becomes buildRequestData.
     * A request that cannot be built leaves no reply, which the session takes as no host answer.
     */
    void releaseResources() {
        sendProcessUpdate(TransactionEvent2.onlineAuthorisation);
        RequestTags tags = collectRequestTags(null);
        try {
            RequestBuilder builder = new RequestBuilder(this.terminalSettings);
            this.buildRequestData = builder.sendXml(builder.buildRequest(
                    this.collectIccTags == TransactionType2.REFUND ? elnofen.client.MessageType.Refund : elnofen.client.MessageType.Auth,
                    this.amount, this.amountType != null ? this.amountType : ValueKind.Actual,
                    this.gratuityAmount > 0 ? Long.toString(this.gratuityAmount) : null, this.userReference, null, null, null,
                    this.flags.autoConfirm, tags.getTags(), tags.getExtraTags(), this.completeTransaction, null));
        } catch (Exception e) {
            ErrorLogger.exception(e);
        }
    }

    /**
     * Splits the card's tags: those the session names (getTagNames) go under their names as
     * extra tags, the others as they are.
     */
    RequestTags collectRequestTags(RequestType requestType) {
        ArrayList<EncodedField> tags = new ArrayList<>();
        ArrayList<CustomField> extraTags = new ArrayList<>();
        HashMap<String, String> names = getTagNames();
        if (this.iccTags != null) {
            for (EncodedField tag : this.iccTags) {
                String name = names.get(tag.getValue().toLowerCase(Locale.US));
                if (name != null) {
                    extraTags.add(new CustomField(name, tag.getLabel()));
                } else {
                    tags.add(tag);
                }
            }
        }
        return new RequestTags(tags, extraTags);
    }

    /**
     * Keeps the completing message of the transaction and sends it to the gateway: a void at
     * once, a confirmation at once when the transaction confirms itself (autoConfirm), else it
     * waits, uncommitted, for confirmOrVoid.
     */
    void completeTransaction(TransactionDetails completion) {
        this.completion = completion;
        TransactionDetails.ApprovalDetail type = completion.getProcessorInfo().getCapabilities();
        ErrorLogger.info("transaction completed: %s", type);
        if (type == TransactionDetails.ApprovalDetail.Void
                || type == TransactionDetails.ApprovalDetail.Conf && this.flags.autoConfirm) {
            confirmOrVoid(type == TransactionDetails.ApprovalDetail.Conf, null);
        }
    }

    /**
     * Sends the kept completion of the last approved transaction as a confirmation (of the given
     * amount when set) or a void; true when the gateway approves it, which commits or voids it.
     */
    boolean confirmOrVoid(boolean confirm, String amount) {
        GatewayResponse authorisation = this.buildRequestData;
        if (authorisation == null || this.completion == null) {
            return false;
        }
        TerminalInfo completionData = this.completion.getProcessorInfo();
        try {
            RequestBuilder builder = new RequestBuilder(this.terminalSettings);
            String xml = confirm
                    ? builder.buildConfirmation(authorisation.getMerchantReference(), authorisation.getAuthCode(),
                            amount != null ? amount : EmvUtils.addToAmount(this.amount, this.gratuityAmount), null,
                            completionData.getApplications(), completionData.getTagList(), null, false, this.collectIccTags)
                    : builder.buildVoid(authorisation.getMerchantReference(), authorisation.getAuthCode(),
                            completionData.getApplications(), completionData.getTagList(), null);
            if (builder.sendXml(xml).getStatus() != AuthResult.Approved) {
                return false;
            }
        } catch (Exception e) {
            ErrorLogger.exception(e);
            return false;
        }
        this.commitState = confirm ? CommitState.Committed : CommitState.UnCommittedVoid;
        return true;
    }

    void notifyTransactionFinished(TransactionSummary summary, ExtendedOptions options, HashSet<NamedValue> errors) {
        ErrorLogger.info("transaction finished, errors: %s", errors);
    }

    void notifyTransactionTerminated(HashSet<NamedValue> errors) {
        ErrorLogger.info("transaction terminated, errors: %s", errors);
    }

    void sendSignatureVerification(boolean required, String pinPadName, SignatureTask task) {
        ErrorLogger.info("signature verification on %s", pinPadName);
    }

    /** The answer to sendSignatureVerification: the signature accepted or refused; ends the wait. */
    void continueSignatureVerification(boolean accepted) {
        synchronized (this.monitor) {
            this.signatureAccepted = accepted;
            this.signatureVerificationPending = false;
            this.monitor.notifyAll();
        }
    }

    void sendVoiceReferral(boolean required, String referralNumber, String pinPadName) {
        ErrorLogger.info("voice referral on %s", pinPadName);
    }

    void sendPartialApproval(String approvedAmount) {
        ErrorLogger.info("partial approval of %s", approvedAmount);
    }

    void onScaRequirementChanged() {
        ErrorLogger.info("contactless SCA requirement: %s", this.contactlessScaRequirement);
    }

    void sendProcessUpdate(TransactionEvent2 event) {
        ErrorLogger.info("transaction update: %s", event);
    }

    void notifyTransactionError(NamedValue error) {
        this.errors.add(error);
        ErrorLogger.info("transaction error: %s", error);
    }

    void notifyConnectResult(boolean connected, NamedValue error) {
        ErrorLogger.info("connect result: %s %s", connected, error);
    }

    void notifyPortOpened(boolean opened, NamedValue error) {
        ErrorLogger.info("port opened: %s %s", opened, error);
    }

    void notifyDisconnected() {
        ErrorLogger.info("disconnected");
    }

    void notifyConfigurationChecked(boolean upToDate, NamedValue error) {
        ErrorLogger.info("configuration checked: %s %s", upToDate, error);
    }

    void notifyConfigurationUpdateStarted() {
        ErrorLogger.info("configuration update started");
    }

    void notifySoftwareUpdate(boolean started) {
        ErrorLogger.info("software update: %s", started);
    }

    void sendIdVerification() {
        ErrorLogger.info("id verification requested");
    }

    void requestSignatureCapture() {
        ErrorLogger.info("signature capture requested");
    }

    void waitWhileSignaturePending() {
        synchronized (this.monitor) {
            while (this.signatureVerificationPending && waitOnMonitor()) {
            }
        }
    }

    void waitWhileVoiceReferralPending() {
        synchronized (this.monitor) {
            while (this.voiceReferralPending && waitOnMonitor()) {
            }
        }
    }

    void waitWhileIdVerificationPending() {
        synchronized (this.monitor) {
            while (this.idVerificationPending && waitOnMonitor()) {
            }
        }
    }

    void waitWhilePartialApprovalPending() {
        synchronized (this.monitor) {
            while (this.partialApprovalPending && waitOnMonitor()) {
            }
        }
    }

    void waitWhileSignatureCapturePending() {
        synchronized (this.monitor) {
            while (this.signatureCapturePending && waitOnMonitor()) {
            }
        }
    }

    /** False when the waiting thread was interrupted: the wait then ends as a cancel. */
    private boolean waitOnMonitor() {
        try {
            this.monitor.wait();
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            this.flags.cancelled = true;
            return false;
        }
    }
}
