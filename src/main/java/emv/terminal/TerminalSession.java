/*
 * Runs a card-payment pin pad session as a state machine over a BluetoothConnection. It covers
 * device configuration (clock, file versions and updates, language, key checks) and card
 * transactions by chip, contactless tap or swipe. A ReaderTask thread cuts incoming bytes into
 * frames and hands them one at a time through a MessageSlot. A WriterTask thread alternates
 * between handling unsolicited messages and draining outgoingMessages: Message3.Request entries
 * are sent and their replies go to processResponse, while Message3.Response entries are internal
 * actions run by processAction. setState is the hub; the inherited flags, iccTags,
 * buildRequestData and completeTransaction fields carry the transaction across these steps.
 */
package emv.terminal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Pair;

import elnofen.client.EncodedField;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Public entry points mostly queue actions instead of changing state directly, so most state
 * changes run on the writer thread. Many fields used here, such as flags, buildRequestData,
 * iccTags, amount and terminalSettings, are inherited from TerminalTransaction.
 */
class TerminalSession extends TerminalTransaction {
    /**
     * A Void record must carry this tag. buildTransactionResult appends it when no tag with the
     * same getValue() is already present, and resetTransaction clears it.
     */
    EncodedField lastTag;
    /**
     * Transaction configuration blobs keyed by transaction type, parsed from file "d3,e7" by
     * loadConfigByType. loadTransactionConfiguration fills it lazily, and it is reloaded whenever
     * queueConfigurationFiles sends that file. routeAfterOnlineAuthorisation reads its SALE entry,
     * so it must be loaded before a contactless authorisation gets there.
     */
    Hashtable<TransactionType2, byte[]> configByType;
    /**
     * Display texts and code tables for the pin pad screens. The constructor installs an empty
     * table, and startConfiguration replaces it with the parsed PinPadDisplayPrompts file in the
     * terminal language.
     */
    private MessageTable prompts;
    /**
     * Tag map from the most recent GetInformation reply. ConfigUpdateCheck and
     * ConfigUpdateVerification compare it with the terminal settings, and getCapabilities reads
     * contactless support from it.
     */
    private Hashtable<String, ArrayList<Integer>> responseTags;
    private BluetoothConnection connection;
    /**
     * Pairs the pin pad time from GetDateAndTime with the phone time when that reply was handled.
     * SystemClockUpdate compares the two, and SystemClockUpdateComplete clears the pair.
     */
    private Pair<Date, Date> clockSample;
    /**
     * Set at ConfigUpdateCheck only when the device reports contactless support and the settings
     * enable it. It gates both starting the contactless reader and reloading the per-type
     * configuration.
     */
    private boolean contactlessAllowed;
    /**
     * Transaction type whose configuration was last loaded onto the pin pad. A successful
     * EndFileLoad in TransactionConfiguration sets it, and any load failure clears it.
     * ContactlessConfiguration therefore reloads only when the type changes or the last load
     * failed.
     */
    private TransactionType2 savedTransactionType;
    /**
     * Written by setState and read by the writer thread, the alarm receivers and API callers on
     * other threads, hence volatile.
     */
    private volatile TransactionEvent state;
    /**
     * FIFO consumed by WriterTask. Several states clear it to drop work queued for a step that has
     * been abandoned.
     */
    private volatile ArrayList<Message3> outgoingMessages;
    /**
     * Configuration files still to send, grouped by config type. ConfigUpdateCheck computes it
     * from responseTags, queueConfigurationFiles empties it, and ConfigUpdateVerification
     * recomputes it.
     */
    private HashMap<TerminalSettings.ConfigType, ArrayList<String>> pendingFileUpdates;
    /**
     * Number of EndFileLoad replies still expected for the current configuration batch. When the
     * count reaches zero, the file versions are read again for verification.
     */
    private int pendingFileCount;
    /**
     * Software files whose versions differ from the settings. Only the first entry is sent, and
     * queueSoftwareFile then clears the list.
     */
    private ArrayList<String> pendingSoftwareFiles;
    /**
     * queueSoftwareFile sets this to 1, so the EndFileLoad reply for the software file triggers a
     * device restart. It is consulted only when pendingFileCount is zero.
     */
    private int restartCounter;
    /**
     * Shared by every session and built once on first use by getTagNames.
     */
    private static HashMap<String, String> tagNames;
    /**
     * Failed online PIN entries in the current transaction. processUnsolicitedMessage allows two
     * re-entries and terminates on the third failure; resetTransaction sets it back to 0.
     */
    private int onlinePinAttempts;
    /**
     * Set from bit 8 of the KeyStatus reply. handleScaRequirement refuses an online PIN step
     * without it.
     */
    private boolean onlinePinKeyValid;
    /**
     * Chip read failures in this transaction. At 3 or more, removal prompts switch to swipe and a
     * swipe is accepted as fallback.
     */
    private int fallbackCount;
    /**
     * Single-message handoff from the reader thread; startWorkers replaces it on each new
     * connection.
     */
    private volatile MessageSlot messageSlot;
    /**
     * Set when bit 0x10 of the "c1" byte in a 227 reply is present, and passed into every
     * transaction record built here.
     */
    private boolean contactlessCvmFlag;
    /**
     * Fired by the idle-close alarm. It closes the link only if the close is still scheduled and
     * the session is still Idle, so an alarm that fires during a transaction does nothing. The
     * receiver unregisters itself after queueing the close.
     */
    private BroadcastReceiver idleCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ErrorLogger.info("close connection awake");
            if (TerminalSession.this.isIdleCloseScheduled() && TerminalSession.this.state == TransactionEvent.Idle) {
                ErrorLogger.info("ADDING CLOSE ACTION");
                TerminalSession.this.queueAction(new Message3.Response(Message3.Response.ResponseCode.CloseConnection));
                try {
                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException. That is why every unregister in this class is
                    // wrapped and the exception ignored.
                    context.unregisterReceiver(TerminalSession.this.idleCloseReceiver);
                } catch (IllegalArgumentException e) {
                    // receiver was not registered
                }
            }
        }
    };
    /**
     * Fired by the idle-message alarm after a completed or terminated transaction. It shows the
     * wrapped merchant name and address only while cardPending() holds and the session is still
     * Idle.
     */
    private BroadcastReceiver idleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ErrorLogger.info("setIdleMessage awake");
            if (TerminalSession.this.cardPending() && TerminalSession.this.state == TransactionEvent.Idle) {
                ErrorLogger.info("SENDING IDLE MESSAGE");
                String[] lines = TerminalUtils.wrapDisplayLines(TerminalSession.this.terminalSettings.getMerchantNameAddress());
                TerminalSession.this.queueAction(CommandFactory2.displayTextCommand(lines, TerminalSession.this.prompts.getMessageLines("Code_table")[0]));
            }
        }
    };

    /**
     * Rejects device names that DeviceIdentifiers.isDbpModel does not accept, throwing
     * noDeviceSelected. The outgoing queue is a SynchronizedList because other threads add to it
     * while the writer thread removes from it.
     */
    TerminalSession(String deviceName, Context context) throws ErrorCodeException {
        super(deviceName, context);
        if (!DeviceIdentifiers.isDbpModel(deviceName)) {
            throw new ErrorCodeException(PinPadError.noDeviceSelected);
        }
        this.deviceInfo.setName(deviceName);
        this.outgoingMessages = new SynchronizedList<>();
        this.errors = new HashSet();
        this.prompts = new MessageTable(new Hashtable(), null);
    }

    /**
     * Chooses the state after host authorisation for entries that are neither chip nor
     * contactless; routeAfterOnlineAuthorisation hands them here. An Empty status means no host
     * answer: the transaction is declined and left UnCommitted. Any other status goes through the
     * partial approval, decline, refund and voice referral checks below. A pending signature
     * always comes before OnlineConfirmation.
     */
    private void routeAfterAuthorisation() {
        TransactionEvent nextState;
        if (this.buildRequestData.getStatus() != AuthResult.Empty) {
            onlinePinBlock();
            // A partial approval is voided when the settings do not support partials. With
            // auto-confirm it continues as if the merchant had accepted; otherwise the merchant is
            // asked.
            if (this.buildRequestData.getStatus() == AuthResult.PartialApproval) {
                if (this.terminalSettings.isPartialApprovalsSupported()) {
                    if (this.terminalSettings.isPartialApprovalsAutoconfirmSupported() || this.flags.autoConfirm) {
                        if (this.flags.cvmSucceeded && !this.flags.signatureDone) {
                            setState(TransactionEvent.SignatureVerification);
                        } else {
                            this.flags.approved = true;
                            setState(TransactionEvent.OnlineConfirmation);
                        }
                    } else {
                        setState(TransactionEvent.PartialApprovalConfirmation);
                    }
                } else {
                    setState(TransactionEvent.OnlineVoid);
                }
                // The partial approval branches have already set the state, so they skip the
                // shared setState at the end.
                return;
            }
            if (this.buildRequestData.getStatus() == AuthResult.Declined) {
                nextState = TransactionEvent.Complete;
            } else if (this.collectIccTags == TransactionType2.REFUND) {
                if (this.buildRequestData.getStatus() == AuthResult.VoiceReferralRequired) {
                    this.flags.approved = false;
                    nextState = TransactionEvent.Complete;
                } else if (this.flags.cvmSucceeded && !this.flags.signatureDone) {
                    nextState = TransactionEvent.SignatureVerification;
                } else {
                    this.flags.approved = true;
                    nextState = TransactionEvent.OnlineConfirmation;
                }
            } else if (this.buildRequestData.getStatus() == AuthResult.VoiceReferralRequired) {
                nextState = TransactionEvent.VoiceReferral;
            } else if (this.flags.cvmSucceeded && !this.flags.signatureDone) {
                nextState = TransactionEvent.SignatureVerification;
            } else {
                this.flags.approved = true;
                nextState = TransactionEvent.OnlineConfirmation;
            }
        } else {
            // Account verification cannot complete offline, so an unanswered request records that
            // error in addition to the decline.
            if (this.collectIccTags == TransactionType2.ACCOUNT_VERIFICATION) {
                this.errors.add(ErrorCode2.accountVerificationOfflineNotAllowed);
            }
            this.flags.approved = false;
            this.commitState = CommitState.UnCommitted;
            nextState = TransactionEvent.Complete;
        }
        setState(nextState);
    }

    /**
     * The OnlineAuthorisation action calls this just before moving to OnlineAuthorisationComplete.
     * The only work done here is releaseResources().
     */
    private void runOnlineAuthorisation() {
        releaseResources();
    }

    /**
     * For contact chip sales, scans the host reply tags for the first field whose getValue() is
     * "0x8a". signatureChecked is set only when that field's label is "3038", and the scan stops
     * at the first such field either way. signatureChecked later routes an approval through
     * IdVerification.
     */
    private void checkIdVerificationTag() {
        if (this.completeTransaction == TerminalConfigParser2.ReaderMode.ContactEMV && this.collectIccTags == TransactionType2.SALE) {
            List<EncodedField> tlvList = this.buildRequestData.getTags();
            if (tlvList != null) {
                for (EncodedField field : tlvList) {
                    if (field.getValue().equalsIgnoreCase("0x8a")) {
                        if (field.getLabel().equals("3038")) {
                            this.flags.signatureChecked = true;
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reads file "d3,e7" of the contactless configuration and splits it by transaction type using
     * "E7".
     */
    private Hashtable<TransactionType2, byte[]> loadConfigByType() {
        byte[] parameters = this.terminalSettings.getFile("d3,e7", TerminalSettings.ConfigType.ConfigurationContactless, null);
        return TlvConfigParser.buildTransactionTags(new String(parameters), "E7");
    }

    /**
     * Builds the record the signature check needs and publishes it through terminalSettings.
     * Unless cancelled, it raises the callback and blocks while holding monitor until the answer
     * arrives. It moves to SignatureVerificationComplete even after a cancel, and that state
     * clears the published record.
     */
    private void completeSignatureVerification() {
        TransactionDetails signatureData = TerminalUtils.buildTransactionRecord(this.buildRequestData, getCardholderName(), this.amount, this.gratuityAmount, this.amountType, this.terminalSettings.getCurrency(), this.date, this.resultState, this.commitState, this.collectIccTags, this.signatureAccepted, this.completeTransaction == TerminalConfigParser2.ReaderMode.ContactEMV, this.terminalSettings, this.iccTags, this.maskedPan, failedAttempts(), this.maskedTrack2, this.completeTransaction.isContactless(), this.contactlessCvmFlag, this.flags.signatureDone, getRequestId(), getApplicationName(), this.completeTransaction, getMerchantId(), this.flags.onlinePinSent);
        signatureData.setCryptogram(getTransactionId());
        this.terminalSettings.setTransactionDetails(signatureData);
        synchronized (this.monitor) {
            if (!this.flags.cancelled) {
                sendProcessUpdate(TransactionEvent2.signatureVerificationStarted);
                this.signatureVerificationPending = true;
                sendSignatureVerification(true, this.terminalSettings.getPinpadName(), new SignatureTask(signatureData));
                waitWhileSignaturePending();
                sendProcessUpdate(TransactionEvent2.signatureVerificationCompleted);
            }
        }
        setState(TransactionEvent.SignatureVerificationComplete);
    }

    /**
     * Called on entry to Idle with the state just left. After Complete or Terminate, the merchant
     * text comes from an alarm 30000 ms later, so the result text stays on screen for that time;
     * from any other state it is shown at once. The idle-close alarm is always re-armed for 300000
     * ms, five minutes, from now.
     */
    private void scheduleIdleTimers(TransactionEvent state) {
        if (this.alarmManager == null) {
            this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        }
        if (state == TransactionEvent.Complete || state == TransactionEvent.Terminate) {
            // Any idle-message alarm still pending is cancelled first, so at most one is
            // outstanding.
            if (cardPending()) {
                this.alarmManager.cancel(this.messagePendingIntent);
                try {
                    this.context.unregisterReceiver(this.idleMessageReceiver);
                } catch (IllegalArgumentException iae) {
                    // receiver was not registered
                }
            }
            // Each call rebuilds the PendingIntent with the same request code and action, so a
            // later cancel() with the stored intent matches the alarm set here.
            this.messagePendingIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.example.paymentsdk.gui.idleMessage"), 0);
            // The trigger time is measured on SystemClock.elapsedRealtime(), the same clock used
            // for the 300000 ms close alarm below.
            this.alarmManager.set(2, SystemClock.elapsedRealtime() + 30000, this.messagePendingIntent);
            this.context.registerReceiver(this.idleMessageReceiver, new IntentFilter("com.example.paymentsdk.gui.idleMessage"));
        } else {
            String[] lines = TerminalUtils.wrapDisplayLines(this.terminalSettings.getMerchantNameAddress());
            queueAction(CommandFactory2.displayTextCommand(lines, this.prompts.getMessageLines("Code_table")[0]));
        }
        // The close alarm restarts on every entry to Idle. The link therefore closes only after
        // five minutes spent in Idle without a new transaction.
        if (isIdleCloseScheduled()) {
            this.alarmManager.cancel(this.idlePendingIntent);
            try {
                this.context.unregisterReceiver(this.idleCloseReceiver);
            } catch (IllegalArgumentException iae2) {
                // receiver was not registered
            }
        }
        this.idlePendingIntent = PendingIntent.getBroadcast(this.context, 0, new Intent("com.example.paymentsdk.gui.idleClose"), 0);
        this.alarmManager.set(2, SystemClock.elapsedRealtime() + 300000, this.idlePendingIntent);
        this.context.registerReceiver(this.idleCloseReceiver, new IntentFilter("com.example.paymentsdk.gui.idleClose"));
    }

    /**
     * Final host step shared by confirmation, void, offline notice and voice referral notice.
     * Cancelling is disallowed from here on. A cancelled offline notice stops without reaching
     * Complete. Every other request builds its record, passes it to completeTransaction and then
     * completes.
     */
    private void completeOnlineAction(TerminalTransaction.RequestType requestAction) {
        this.flags.cancelAllowed = false;
        if (this.flags.cancelled && requestAction == TerminalTransaction.RequestType.Offline) {
            this.flags.approved = false;
            return;
        }
        completeTransaction(buildTransactionResult(requestAction));
        setState(TransactionEvent.Complete);
    }

    /**
     * Handles the reply to a start or continue chip/contactless command, keyed on byte 4 of the
     * payload. 226 sets the auth type to Online and heads for authorisation, 227 and 228 set
     * OfflineApproval or OfflineDecline unless a host result exists, and other values change no
     * state once the scheme check passes. The masked PAN is the "0xC6" value read as hex and
     * turned into characters.
     */
    private void handleTransactionResponse(ArrayList<Integer> data) {
        int command = data.get(4).intValue();
        // MerchantTerminate and PinPadTerminate send an abort only while started is set. For 227
        // and 228 the device command is over, so started is cleared.
        if (command == 227 || command == 228) {
            this.flags.started = false;
        }
        ArrayList<EncodedField> tlvList = ResponseParser.parseTagList(data);
        this.iccTags = tlvList;
        for (EncodedField tag : tlvList) {
            if (tag.getValue().equalsIgnoreCase("0xC6")) {
                this.maskedPan = new String(TlvUtil.hexToBytes(tag.getLabel()));
            }
        }
        // If the reply has no "0xC6" tag, the maskedPan from an earlier reply stays in use for
        // this check.
        if (EmvUtils.isSchemeSupported(null, this.maskedPan, this.terminalSettings)) {
            Hashtable<String, ArrayList<Integer>> tagMap = new Hashtable<>();
            CardScheme scheme;
            // For 226 to 228 this condition re-parses the payload with parseTlvList, replacing
            // iccTags and filling tagMap as a side effect. Because of short-circuiting, tagMap
            // stays empty for other commands. The block is entered when the resolved scheme is one
            // of the three tested or isTagValid fails; otherwise the card is treated as blocked.
            if (command != 226 && command != 227 && command != 228
                    || (scheme = EmvUtils.resolveScheme(this.iccTags = ResponseParser.parseTlvList(data, tagMap), null)) == CardScheme.MASTERCARD
                    || scheme == CardScheme.MASTERCARD_SECONDARY
                    || scheme == CardScheme.AMEX || !TerminalUtils.isTagValid(this.iccTags, null)) {
                TransactionEvent nextState;
                // Inside the switch, break decided keeps the chosen nextState, break goOnline ends
                // at OnlineAuthorisation, and a plain break out of the switch ends at Complete.
                decided:
                {
                    goOnline:
                    {
                        TerminalTransaction.TransactionFlags transactionFlags;
                        switch (command) {
                            case 226:
                                // The first reply while the entry mode is still Unknown is
                                // reported as a tap, and contactless entry is recorded once.
                                if (this.completeTransaction == TerminalConfigParser2.ReaderMode.Unknown) {
                                    sendProcessUpdate(TransactionEvent2.cardTapped);
                                    this.completeTransaction = TerminalConfigParser2.ReaderMode.ContactlessEMV;
                                }
                                this.authType = AuthType.Online;
                                processRequestTags(tagMap);
                                if (isAmountConfirmationRequired()) {
                                    nextState = TransactionEvent.AmountConfirmation;
                                    break decided;
                                }
                                break goOnline;
                            case 227: {
                                if (this.completeTransaction == TerminalConfigParser2.ReaderMode.Unknown) {
                                    sendProcessUpdate(TransactionEvent2.cardTapped);
                                    this.completeTransaction = TerminalConfigParser2.ReaderMode.ContactlessEMV;
                                }
                                // Once the host has answered, the auth type from that step is kept
                                // instead of being replaced by the card's result.
                                if (!this.flags.onlineAuthorised) {
                                    this.authType = AuthType.OfflineApproval;
                                }
                                AuthResult status = AuthResult.Empty;
                                if (this.buildRequestData != null) {
                                    status = this.buildRequestData.getStatus();
                                }
                                // With no host result the transaction is marked offline, and
                                // offline approvals end with OfflineNotification instead of
                                // OnlineConfirmation.
                                if (status == AuthResult.Empty) {
                                    this.flags.offline = true;
                                }
                                // The reply must carry a "c1" tag, or this lookup throws. Bit 0x10
                                // of its first byte sets contactlessCvmFlag; for example 0x14 sets
                                // it and 0x04 does not.
                                Integer cvmResult = tagMap.get("c1").get(0);
                                processRequestTags(tagMap);
                                if ((cvmResult.intValue() & 0x10) == 16) {
                                    this.contactlessCvmFlag = true;
                                }
                                // Declines an offline-approved sale when offline auths are not
                                // supported, and declines whenever the host declined. Example:
                                // status Empty, offline auths off, type SALE gives approved false
                                // and then Complete.
                                if (status == AuthResult.Empty && !this.terminalSettings.isOfflineAuthsSupported() && this.collectIccTags == TransactionType2.SALE
                                        || status == AuthResult.Declined) {
                                    this.flags.approved = false;
                                    break;
                                }
                                if (status == AuthResult.PartialApproval) {
                                    if (this.terminalSettings.isPartialApprovalsSupported()) {
                                        if (!this.terminalSettings.isPartialApprovalsAutoconfirmSupported() && !this.flags.autoConfirm) {
                                            nextState = TransactionEvent.PartialApprovalConfirmation;
                                            break decided;
                                        }
                                        transactionFlags = this.flags;
                                        if (transactionFlags.cvmSucceeded && !transactionFlags.signatureDone) {
                                            nextState = TransactionEvent.SignatureVerification;
                                            break decided;
                                        }
                                        transactionFlags.approved = true;
                                        nextState = TransactionEvent.OnlineConfirmation;
                                        break decided;
                                    }
                                    nextState = TransactionEvent.OnlineVoid;
                                    break decided;
                                }
                                // Account verification may not end offline: an offline approval is
                                // sent online instead, and any other offline result is declined.
                                if (this.collectIccTags == TransactionType2.ACCOUNT_VERIFICATION) {
                                    TerminalTransaction.TransactionFlags verificationFlags = this.flags;
                                    if (verificationFlags.offline) {
                                        if (this.authType == AuthType.OfflineApproval) {
                                            ErrorLogger.info("Forcing Online Authorisation for Account Verification");
                                            break goOnline;
                                        }
                                        verificationFlags.approved = false;
                                        break;
                                    }
                                }
                                // The remaining order is amount confirmation, then a signature the
                                // CVM asked for and not yet done, then the ID check, then the
                                // offline notice or host confirmation.
                                if (isAmountConfirmationRequired()) {
                                    nextState = TransactionEvent.AmountConfirmation;
                                    break decided;
                                }
                                transactionFlags = this.flags;
                                if (transactionFlags.cvmSucceeded && !transactionFlags.signatureDone) {
                                    nextState = TransactionEvent.SignatureVerification;
                                    break decided;
                                }
                                if (transactionFlags.signatureChecked) {
                                    nextState = TransactionEvent.IdVerification;
                                    break decided;
                                }
                                if (transactionFlags.offline) {
                                    nextState = TransactionEvent.OfflineNotification;
                                    break decided;
                                }
                                transactionFlags.approved = true;
                                nextState = TransactionEvent.OnlineConfirmation;
                                break decided;
                            }
                            case 228: {
                                if (this.completeTransaction == TerminalConfigParser2.ReaderMode.Unknown) {
                                    sendProcessUpdate(TransactionEvent2.cardTapped);
                                    this.completeTransaction = TerminalConfigParser2.ReaderMode.ContactlessEMV;
                                }
                                if (!this.flags.onlineAuthorised) {
                                    this.authType = AuthType.OfflineDecline;
                                }
                                AuthResult status2 = AuthResult.Empty;
                                if (this.buildRequestData != null) {
                                    status2 = this.buildRequestData.getStatus();
                                }
                                if (status2 == AuthResult.Empty) {
                                    this.flags.offline = true;
                                }
                                processRequestTags(tagMap);
                                // An offline-declined contactless refund on either of the two
                                // schemes tested is still sent online while the host has not
                                // approved. Amount confirmation comes first when required.
                                if (this.collectIccTags == TransactionType2.REFUND && this.completeTransaction.isContactless() && this.authType == AuthType.OfflineDecline
                                        && (EmvUtils.resolveScheme(this.iccTags, null) == CardScheme.MASTERCARD || EmvUtils.resolveScheme(this.iccTags, null) == CardScheme.MASTERCARD_SECONDARY)
                                        && (status2 == AuthResult.Empty || status2 == AuthResult.Declined)) {
                                    if (isAmountConfirmationRequired()) {
                                        nextState = TransactionEvent.AmountConfirmation;
                                        break decided;
                                    }
                                    break goOnline;
                                }
                                // A re-tap requirement restarts the contactless reader;
                                // ContactlessStart queues the start command with the zero CVM
                                // limit flag. started is set so a terminate sends an abort.
                                if (this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredReTapWithZeroCVMLimit) {
                                    this.flags.started = true;
                                    sendProcessUpdate(TransactionEvent2.cardEntryPrompted);
                                    nextState = TransactionEvent.ContactlessStart;
                                    break decided;
                                }
                                // A contactless sale rejected by shouldDeclineOffline, or an SCA
                                // rule demanding contact, switches interfaces.
                                // requestContactlessFallforward keeps this read's tags so an
                                // abandoned switch still yields a declined record.
                                if (this.completeTransaction.isContactless() && EmvUtils.shouldDeclineOffline(this.buildRequestData, this.iccTags) && this.collectIccTags == TransactionType2.SALE
                                        || this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredFallforwardToContact) {
                                    requestContactlessFallforward();
                                    return;
                                }
                                if (status2 == AuthResult.Declined) {
                                    this.flags.approved = false;
                                    break;
                                }
                                // Only sales go to a voice referral; a referral for any other type
                                // is declined.
                                if (status2 == AuthResult.VoiceReferralRequired) {
                                    if (this.collectIccTags == TransactionType2.SALE) {
                                        nextState = TransactionEvent.VoiceReferral;
                                        break decided;
                                    }
                                    this.flags.approved = false;
                                    break;
                                }
                                if (this.collectIccTags == TransactionType2.REFUND) {
                                    if (isAmountConfirmationRequired()) {
                                        nextState = TransactionEvent.AmountConfirmation;
                                        break decided;
                                    }
                                    transactionFlags = this.flags;
                                    if (transactionFlags.cvmSucceeded && !transactionFlags.signatureDone) {
                                        nextState = TransactionEvent.SignatureVerification;
                                        break decided;
                                    }
                                    if (transactionFlags.offline) {
                                        nextState = TransactionEvent.OfflineNotification;
                                        break decided;
                                    }
                                    transactionFlags.approved = true;
                                    nextState = TransactionEvent.OnlineConfirmation;
                                    break decided;
                                }
                                // The card declined after the host approved fully or partly, so
                                // that approval is voided. Any other status falls through to
                                // Complete.
                                if (status2 != AuthResult.Approved && status2 != AuthResult.PartialApproval) {
                                    break;
                                }
                                nextState = TransactionEvent.OnlineVoid;
                                break decided;
                            }
                            default:
                                return;
                        }
                        nextState = TransactionEvent.Complete;
                        break decided;
                    }
                    nextState = TransactionEvent.OnlineAuthorisation;
                }
                setState(nextState);
                return;
            }
            // Reached when the scheme check in the condition above fails; the transaction
            // terminates with cardBlockedError.
            this.errors.add(ErrorCode2.cardBlockedError);
        } else {
            this.errors.add(ErrorCode2.cardSchemeNotSupported);
            this.flags.approved = false;
        }
        setState(TransactionEvent.Terminate);
    }

    /**
     * Handles swipe data reported while the terminal waits for a card. Tags "c2", "c3", "c5" and
     * "c4" fill applicationTag, invoiceNumber, maskedTrack2 and dukptKsn, and a missing tag leaves
     * the old value. Nothing further happens unless invoiceNumber and the track are present and no
     * contactless SCA rule is active; with an SCA rule set, the data is stored only.
     */
    private void processScaTags(Hashtable<String, ArrayList<Integer>> tagMap) {
        ArrayList<Integer> data2 = tagMap.get("c2");
        ArrayList<Integer> data3 = tagMap.get("c3");
        ArrayList<Integer> data4 = tagMap.get("c5");
        ArrayList<Integer> data5 = tagMap.get("c4");
        if (data2 != null) {
            this.applicationTag = TlvUtil.bytesToHex(data2, data2.size()).toUpperCase(Locale.US);
        }
        if (data3 != null) {
            this.invoiceNumber = TlvUtil.bytesToHex(data3, data3.size()).toUpperCase(Locale.US);
        }
        if (data4 != null) {
            this.maskedTrack2 = TerminalUtils.toAsciiString(data4).toUpperCase(Locale.US);
        }
        if (data5 != null) {
            this.dukptKsn = TlvUtil.bytesToHex(data5, data5.size()).toUpperCase(Locale.US);
        }
        if (this.invoiceNumber != null) {
            String track = this.maskedTrack2;
            if (track != null && this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredUnknown) {
                // When Validator.isOtherCardPrefix accepts EmvUtils.extractExpiry of the track,
                // the swipe is taken at once. It terminates instead if magstripe input is off.
                if (Validator.isOtherCardPrefix(EmvUtils.extractExpiry(track))) {
                    if (!handleContactlessFallback()) {
                        this.errors.add(ErrorCode2.magstripeInterfaceNotEnabled);
                        setState(TransactionEvent.Terminate);
                    }
                    return;
                }
                ErrorCode2 error;
                // A chip-capable terminal refuses the swipe while fewer than three chip reads have
                // failed. For example, with fallbackCount 0, PLEASE_INSERT_CARD is queued and the
                // state is unchanged.
                if (this.terminalSettings.isChipCardInputCapable()) {
                    if (this.fallbackCount < 3) {
                        this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_INSERT_CARD"), this.prompts.getCodeTableFor("PLEASE_INSERT_CARD")));
                        return;
                    }
                    // After three failures the swipe is accepted as a fallback, and pinVerified is
                    // set before handing over.
                    this.flags.pinVerified = true;
                    if (handleContactlessFallback()) {
                        return;
                    }
                    error = ErrorCode2.emvInterfaceNotEnabled;
                } else {
                    // Without chip input, a terminal that lacks magstripe input or magstripe
                    // credit leaves the swipe unused.
                    if (!this.terminalSettings.isMagstripeInputCapable() || !this.terminalSettings.isMagstripeCreditSupported() || handleContactlessFallback()) {
                        return;
                    }
                    error = ErrorCode2.magstripeInterfaceNotEnabledEmvFallbackNotPossible;
                }
                this.errors.add(error);
                setState(TransactionEvent.Terminate);
            }
        }
    }

    /**
     * Builds the record sent with the final host message from the tag lists collectRequestTags
     * gives for the request type. The host's processing code is copied when a host reply exists.
     * For offline or offline-advice transactions, offlineReference on the session is recomputed
     * from the current time, the amount plus gratuity, and the masked card number.
     */
    private TransactionDetails buildTransactionResult(TerminalTransaction.RequestType requestAction) {
        TransactionDetails record = new TransactionDetails();
        RequestTags requestTags = collectRequestTags(requestAction);
        TransactionResponse response = this.buildRequestData;
        if (response != null) {
            record.setAuthorizationResponse(response.getProcessingCode());
        }
        TerminalTransaction.TransactionFlags transactionFlags = this.flags;
        if (transactionFlags.offline || transactionFlags.offlineAdvice) {
            String total = EmvUtils.addToAmount(this.amount, this.gratuityAmount);
            this.offlineReference = ReferenceBuilder.build(ReferenceBuilder.formatTimestamp(new Date()), total, getMaskedCardNumber());
        }
        RequestType messageType;
        switch (requestAction) {
            case Conf:
                messageType = RequestType.Conf;
                record.setRequestType(messageType);
                break;
            case Void:
                // A Void must carry lastTag, but it is added only once; containsLastTag compares
                // getValue() ignoring case.
                if (this.lastTag != null && !containsLastTag(requestTags.getTags())) {
                    requestTags.getTags().add(this.lastTag);
                }
                messageType = RequestType.Void;
                record.setRequestType(messageType);
                break;
            case Offline:
                messageType = RequestType.Offline;
                record.setRequestType(messageType);
                break;
            case VoiceReferral:
                messageType = RequestType.VoiceReferral;
                record.setRequestType(messageType);
                break;
            default:
                break;
        }
        record.setReceiptNumber(this.invoiceNumber);
        record.setTags(requestTags.getTags());
        // Extra tags are set on the record only when at least one exists.
        if (requestTags.getExtraTags().size() > 0) {
            record.setExtraTags(requestTags.getExtraTags());
        }
        return record;
    }

    /**
     * Handles the CardStatus reply queued at Start. If the "c1" first byte is 3, a card is already
     * present and chip processing starts through CardInserted. If it is 1, the card counts as
     * inserted and as a failed read, so fallbackCount rises and removal is requested. An empty
     * reply or any other value changes nothing.
     */
    private void processCardStatus(ArrayList<Integer> data) {
        Hashtable<String, ArrayList<Integer>> tagMap = ResponseParser.parseTagTable(data);
        if (tagMap.size() == 0) {
            return;
        }
        ArrayList<Integer> statusData = tagMap.get("c1");
        if (statusData != null) {
            int status = statusData.get(0).intValue();
            if (status != 1) {
                if (status != 3) {
                    return;
                }
                this.flags.cardInserted = true;
                this.completeTransaction = TerminalConfigParser2.ReaderMode.ContactEMV;
                setState(TransactionEvent.CardInserted);
                return;
            }
            this.flags.cardInserted = true;
            this.fallbackCount++;
            this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_REMOVE_CARD"), this.prompts.getCodeTableFor("PLEASE_REMOVE_CARD")));
        }
    }

    /**
     * Handles a swipe during EMVFallback, reading the same four tags as processScaTags. Once
     * invoiceNumber and maskedTrack2 both exist, chip tags are dropped so the record comes from
     * the swipe. The entry mode becomes ContactMag and the state goes straight to
     * OnlineAuthorisation, skipping the scheme and amount checks CardSwiped applies.
     */
    private void processSwipeFallback(Hashtable<String, ArrayList<Integer>> tagMap) {
        ArrayList<Integer> data2 = tagMap.get("c2");
        ArrayList<Integer> data3 = tagMap.get("c3");
        ArrayList<Integer> data4 = tagMap.get("c5");
        ArrayList<Integer> data5 = tagMap.get("c4");
        if (data2 != null) {
            this.applicationTag = TlvUtil.bytesToHex(data2, data2.size()).toUpperCase(Locale.US);
        }
        if (data3 != null) {
            this.invoiceNumber = TlvUtil.bytesToHex(data3, data3.size()).toUpperCase(Locale.US);
        }
        if (data4 != null) {
            this.maskedTrack2 = TerminalUtils.toAsciiString(data4).toUpperCase(Locale.US);
        }
        if (data5 != null) {
            this.dukptKsn = TlvUtil.bytesToHex(data5, data5.size()).toUpperCase(Locale.US);
        }
        if (this.invoiceNumber != null && this.maskedTrack2 != null) {
            this.iccTags = null;
            this.completeTransaction = TerminalConfigParser2.ReaderMode.ContactMag;
            setState(TransactionEvent.OnlineAuthorisation);
        }
    }

    // Key 1 confirms, key 2 cancels.
    private void processKeyPress(ArrayList<Integer> data) {
        // Only the first byte of the key data is read, and keys other than 1 and 2 are ignored.
        // What each key does depends on the current state.
        Integer key = data.get(0);
        TransactionEvent nextState;
        if (key.intValue() != 1) {
            if (key.intValue() != 2) {
                return;
            }
            Message3.Response action;
            // Cancelling at amount confirmation after a contactless read completes as declined, so
            // the read is still recorded. For other entries it terminates through PinPadTerminate,
            // unless the merchant already terminated.
            if (this.state == TransactionEvent.AmountConfirmation) {
                if (!this.completeTransaction.isContactless()) {
                    if (this.errors.contains(ErrorCode2.merchantTerminatedTransaction)) {
                        return;
                    }
                    this.errors.add(ErrorCode2.pinPadTransactionTerminated);
                    action = new Message3.Response(Message3.Response.ResponseCode.PinPadTerminate);
                    processAction(action);
                    return;
                }
                this.flags.approved = false;
                nextState = TransactionEvent.Complete;
            } else {
                TransactionEvent current = this.state;
                // Cancelling a fall-forward that kept a contactless read completes with the saved
                // tags as a decline.
                if (current == TransactionEvent.ContactlessFallforward && this.savedIccTags != null) {
                    this.errors.add(ErrorCode2.pinPadTransactionTerminated);
                    this.flags.terminateRequested = true;
                    completeWithSavedTags();
                    return;
                }
                if (this.state == TransactionEvent.Start || this.state == TransactionEvent.EMVFallback
                        || this.state == TransactionEvent.ContactlessStart || this.state == TransactionEvent.ContactlessFallforward) {
                    if (this.errors.contains(ErrorCode2.merchantTerminatedTransaction)) {
                        return;
                    }
                    this.errors.add(ErrorCode2.pinPadTransactionTerminated);
                    action = new Message3.Response(Message3.Response.ResponseCode.PinPadTerminate);
                    processAction(action);
                    return;
                }
                // During gratuity entry, cancel skips the tip. GratuityComplete then checks the
                // amount limit and returns to Start.
                if (this.state != TransactionEvent.StartGratuity && this.state != TransactionEvent.RequestGratuity) {
                    return;
                }
                nextState = TransactionEvent.GratuityComplete;
            }
        } else if (this.state == TransactionEvent.AmountConfirmation) {
            nextState = TransactionEvent.AmountConfirmed;
        } else if (this.state == TransactionEvent.StartGratuity) {
            nextState = TransactionEvent.RequestGratuity;
        } else {
            // Confirm on the card prompt starts the contactless reader, but only in Start or
            // ContactlessStart and only when contactless is allowed.
            if (this.state != TransactionEvent.Start && this.state != TransactionEvent.ContactlessStart || !this.contactlessAllowed) {
                return;
            }
            nextState = TransactionEvent.ContactlessStart;
        }
        setState(nextState);
    }

    /**
     * Takes at most one message from the slot, blocking while none waits, the link is up and the
     * queue is empty. Unsolicited messages are processed. A response that arrives while no command
     * is awaiting one is discarded. Returns whether a message was taken, so WriterTask can drain
     * messages before sending.
     */
    private boolean waitForUnsolicitedMessage() {
        ErrorLogger.debug("waitForUnsolicitedMessage");
        ReceivedMessage message = this.messageSlot.take();
        if (message != null) {
            TerminalUtils.handleReservedList(message.data, true);
            switch (message.kind) {
                case Unsolicited:
                    processUnsolicitedMessage(message.data);
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs when the port opens. A fresh slot and an empty queue are set before the threads start,
     * so nothing from an earlier connection is handled.
     */
    private void startWorkers() {
        this.messageSlot = new MessageSlot();
        this.outgoingMessages.clear();
        new Thread(new ReaderTask()).start();
        new Thread(new WriterTask()).start();
    }

    /**
     * Runs one internal action taken from the outgoing queue on the writer thread. Each action
     * either picks the next state, hands over to a completion or callback helper, or handles a
     * terminate request.
     */
    private void processAction(Message3.Response action) {
        TerminalTransaction.RequestType requestAction;
        TransactionEvent nextState;
        switch (action.getRequest()) {
            case CloseConnection:
                ErrorLogger.info("Action: CloseConnection");
                close();
                return;
            case CheckConfiguration:
                ErrorLogger.info("Action: CheckConfiguration");
                nextState = TransactionEvent.SystemClockCheck;
                break;
            case StartTransaction:
                ErrorLogger.info("Action: StartTransaction");
                nextState = TransactionEvent.Start;
                break;
            case ContactlessConfiguration:
                // Reloads the configuration only when the type differs from the one last loaded
                // and contactless is allowed. Otherwise the transaction starts at once by running
                // StartTransaction recursively.
                if (this.collectIccTags != this.savedTransactionType && this.contactlessAllowed) {
                    nextState = TransactionEvent.TransactionConfiguration;
                    break;
                }
                processAction(new Message3.Response(Message3.Response.ResponseCode.StartTransaction));
                return;
            case OnlineAuthorisation:
                ErrorLogger.info("Action: OnlineAuthorisation");
                if (this.completeTransaction == TerminalConfigParser2.ReaderMode.ContactMag) {
                    onlinePinBlock();
                }
                // A signature is captured before going online when the CVM asked for one, capture
                // is supported and no image exists yet. SignatureCaptureComplete then resumes
                // authorisation.
                if (this.flags.cvmSucceeded && this.terminalSettings.isSignatureCaptureSupported() && this.signatureImage == null) {
                    nextState = TransactionEvent.SignatureCapture;
                    break;
                }
                runOnlineAuthorisation();
                nextState = TransactionEvent.OnlineAuthorisationComplete;
                break;
            case OnlineConfirmation:
                ErrorLogger.info("Action: OnlineConfirmation");
                requestAction = TerminalTransaction.RequestType.Conf;
                completeOnlineAction(requestAction);
                return;
            case OnlineVoid:
                ErrorLogger.info("Action: OnlineVoid");
                requestAction = TerminalTransaction.RequestType.Void;
                completeOnlineAction(requestAction);
                return;
            case OfflineNotification:
                ErrorLogger.info("Action: OfflineNotification");
                requestAction = TerminalTransaction.RequestType.Offline;
                completeOnlineAction(requestAction);
                return;
            case VoiceReferralNotification:
                ErrorLogger.info("Action: VoiceReferralNotification");
                requestAction = TerminalTransaction.RequestType.VoiceReferral;
                completeOnlineAction(requestAction);
                return;
            // Honoured once, while cancelling is allowed and the pin pad has not already
            // terminated. If a device command is running, the queue is replaced by a single abort,
            // and the Abort reply then chooses between void, saved-tag completion and Terminate.
            // Without a running command, only the error and terminateRequested are recorded.
            case MerchantTerminate:
                ErrorLogger.info("Action: MerchantTerminate");
                if (this.flags.cancelAllowed && !this.errors.contains(ErrorCode2.pinPadTransactionTerminated) && !this.flags.terminateRequested) {
                    if (this.flags.started) {
                        this.outgoingMessages.clear();
                        this.outgoingMessages.add(CommandFactory2.abortCommand());
                    }
                    this.errors.add(ErrorCode2.merchantTerminatedTransaction);
                    this.flags.terminateRequested = true;
                    return;
                }
                return;
            // Ignored after a merchant terminate or an earlier terminate request. While a device
            // command is running, an abort is queued and the state moves to Terminate.
            // terminateRequested is set either way, so a second terminate of either kind is
            // ignored.
            case PinPadTerminate:
                ErrorLogger.info("Action: PinPadTerminate");
                if (!this.errors.contains(ErrorCode2.merchantTerminatedTransaction) && !this.flags.terminateRequested) {
                    if (this.flags.started) {
                        this.outgoingMessages.clear();
                        this.outgoingMessages.add(CommandFactory2.abortCommand());
                        setState(TransactionEvent.Terminate);
                    }
                    this.flags.terminateRequested = true;
                    return;
                }
                return;
            case SignatureVerificationCallback:
                ErrorLogger.info("Action: SignatureVerificationCallback");
                completeSignatureVerification();
                return;
            case VoiceReferralCallback:
                ErrorLogger.info("Action: VoiceReferralCallback");
                runVoiceReferral();
                return;
            case IdVerificationCallback:
                ErrorLogger.info("Action: IdVerificationCallback");
                runIdVerification();
                return;
            case PartialApprovalCallback:
                ErrorLogger.info("Action: PartialApprovalCallback");
                runPartialApproval();
                return;
            case SignatureCaptureCallback:
                ErrorLogger.info("Action: SignatureCaptureCallback");
                runSignatureCapture();
                return;
            default:
                ErrorLogger.info("Action: default");
                return;
        }
        setState(nextState);
    }

    /**
     * Maps an error reply to a card start or continue command. emvFallback and generalEMVError
     * lead to EMVFallback when magstripe input exists, and terminate otherwise. The contactless
     * retry errors re-issue the start command or the card prompt after a 3000 ms pause. Swiped and
     * inserted reports leave the state unchanged. Any other error is recorded and ends the
     * transaction.
     */
    private void processErrorResponse(Message3.Request.RequestCode commandType, NamedValue error) {
        if (error.getName() != PinPadError.emvFallback.getName() && error.getName() != ErrorCode2.generalEMVError.getName()) {
            if (error.getName() == PinPadError.contactlessTryAnotherInterface.getName()) {
                // With neither chip nor magstripe input there is nowhere to fall forward, so the
                // error is recorded and the state is left as it is.
                if (!this.terminalSettings.isChipCardInputCapable() && !this.terminalSettings.isMagstripeInputCapable()) {
                    this.errors.add(ErrorCode2.emvAndMagstripeInterfacesNotEnabledContactlessFallForwardNotPossible);
                } else {
                    setState(TransactionEvent.ContactlessFallforward);
                }
                return;
            }
            String code = error.getName();
            String retapCode = PinPadError.contactlessTryAgain.getName();
            if (code == retapCode) {
                // The pause runs on the writer thread, so nothing is sent or handled for 3000 ms.
                // An interrupt only ends the wait early.
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    // continue with the re-tap prompt
                }
                sendProcessUpdate(TransactionEvent2.cardEntryPrompted);
                this.outgoingMessages.add(CommandFactory2.startContactlessTransactionCommand(this.amount, this.gratuityAmount, this.terminalSettings.getCurrency().getNumericCode(), this.terminalSettings.getCountryCode(), this.collectIccTags, getOtherAmount(),
                        this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredReTapWithZeroCVMLimit));
                return;
            }
            if (error.getName() == PinPadError.contactlessTryAnotherCard.getName()) {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    // continue with the card prompt
                }
                // Resetting the entry mode to Unknown makes the next reply report a fresh tap in
                // handleTransactionResponse.
                this.completeTransaction = TerminalConfigParser2.ReaderMode.Unknown;
                sendProcessUpdate(TransactionEvent2.cardEntryPrompted);
                this.outgoingMessages.add(TerminalUtils.getPromptMessage(this.prompts, this.terminalSettings, this.contactlessAllowed, true,
                        this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredFallforwardToContact));
                return;
            }
            if (error.getName() != PinPadError.contactlessCardSwipped.getName() && error.getName() != PinPadError.contactlessCardInserted.getName()) {
                this.errors.add(error);
                // A card missing during the continue step voids the host authorisation. At any
                // other step the transaction just terminates.
                if (error.getName() == ErrorCode2.noSmartcardInSlotError.getName()) {
                    if (commandType == Message3.Request.RequestCode.ContinueEMVTransaction) {
                        this.flags.approved = false;
                        processAction(new Message3.Response(Message3.Response.ResponseCode.OnlineVoid));
                    } else {
                        setState(TransactionEvent.Terminate);
                    }
                    return;
                }
                setState(TransactionEvent.Terminate);
            }
            return;
        }
        TransactionEvent nextState;
        if (this.terminalSettings.isMagstripeInputCapable()) {
            nextState = TransactionEvent.EMVFallback;
        } else {
            this.errors.add(ErrorCode2.emvInterfaceNotEnabled);
            nextState = TransactionEvent.Terminate;
        }
        setState(nextState);
    }

    /**
     * Handles the reply to the command the writer sent, switching on that command's code. When the
     * first byte marks an error, the second byte is converted to an error value. Cases that break
     * share the setState at the end; cases that return leave the state to the helper they called,
     * or unchanged.
     */
    private void processResponse(Message3.Request.RequestCode commandType, ArrayList<Integer> data) {
        ErrorLogger.info("Process Response Message");
        NamedValue error;
        // 159 marks an error response
        if (data.get(0).intValue() == 159) {
            error = TerminalUtils.toErrorCode(data.get(1));
        } else {
            error = null;
        }
        TransactionEvent nextState;
        switch (commandType) {
            case DisplayText:
                ErrorLogger.info("DisplayText");
                if (error != null) {
                    ErrorLogger.info("Unexpected error in display text");
                }
                return;
            case GetInformation: {
                ErrorLogger.info("GetInformation");
                // Errors on GetInformation, CardStatus, KeyboardStatus, SetLanguage,
                // RestartDevice, KeyStatus and file loads outside transaction configuration are
                // reported through notifyConnectResult(false, error), and the connection closes.
                if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                this.responseTags = ResponseParser.parseTagMap(data);
                ErrorLogger.info("Bluepad50 Information: " + TerminalUtils.formatVersions(this.responseTags));
                String model = TerminalUtils.getCpuSerial(this.responseTags);
                // When the terminal serial and the CPU serial satisfy isLargeSerial, the device is
                // marked as protocol "v2".
                if (DeviceIdentifiers.isLargeSerial(TerminalUtils.getTerminalSerial(this.responseTags), model)) {
                    this.deviceInfo.setProtocolVersion("v2");
                }
                // The same reply serves the first version read and the check after an update, and
                // the current state tells them apart. In other states no step follows.
                if (this.state == TransactionEvent.GetFileVersions) {
                    nextState = TransactionEvent.ConfigUpdateCheck;
                    break;
                }
                if (this.state == TransactionEvent.VerifyFileVersions) {
                    nextState = TransactionEvent.ConfigUpdateVerification;
                    break;
                }
                return;
            }
            case CardStatus:
                ErrorLogger.info("CardStatus");
                if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                processCardStatus(data);
                return;
            case KeyboardStatus:
                if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                ErrorLogger.info("KeyboardStatus");
                return;
            case GetDateAndTime: {
                ErrorLogger.info("GetDateAndTime");
                // A failed or unparseable clock read skips the clock update, and configuration
                // continues.
                if (error != null) {
                    ErrorLogger.info("System clock not updated");
                    nextState = TransactionEvent.SystemClockUpdateComplete;
                    break;
                }
                Date deviceDate = ResponseParser.parseDateTime(data);
                if (deviceDate == null) {
                    ErrorLogger.info("System clock not updated");
                    nextState = TransactionEvent.SystemClockUpdateComplete;
                    break;
                }
                // The phone time is taken when the reply is handled, so the difference includes
                // the delay of the round trip.
                this.clockSample = new Pair<>(deviceDate, new Date());
                nextState = TransactionEvent.SystemClockUpdate;
                break;
            }
            case SetDateAndTime:
                ErrorLogger.info("SetDateAndTime");
                if (error != null) {
                    ErrorLogger.info("System clock not updated");
                }
                nextState = TransactionEvent.SystemClockUpdateComplete;
                break;
            case StartEMVTransaction:
            case StartContactlessTransaction:
                ErrorLogger.info("StartEMVTransaction/StartContactlessTransaction");
                if (error != null) {
                    processErrorResponse(commandType, error);
                    return;
                }
                handleTransactionResponse(data);
                return;
            case ContinueEMVTransaction:
                ErrorLogger.info("ContinueEMVTransaction");
                if (error != null) {
                    processErrorResponse(commandType, error);
                    return;
                }
                handleTransactionResponse(data);
                return;
            case RetrieveNumber:
                ErrorLogger.info("RetrieveNumber");
                // Gratuity entry is the only step that uses RetrieveNumber. A timeout or cancel
                // means a tip of 0, and the flow continues. Any other error sets the tip to 0 and
                // ends the transaction.
                if (this.state == TransactionEvent.RequestGratuity) {
                    if (error != null) {
                        if (error.getName() != PinPadError.timeOut.getName() && error.getName() != PinPadError.actionCancelled.getName()) {
                            this.gratuityAmount = 0L;
                            this.errors.add(error);
                            nextState = TransactionEvent.Terminate;
                            break;
                        }
                        this.gratuityAmount = 0L;
                    } else {
                        this.gratuityAmount = ResponseParser.parseCounter(data);
                    }
                    nextState = TransactionEvent.GratuityComplete;
                    break;
                }
                return;
            case SetLanguage:
                ErrorLogger.info("SetLanguage");
                if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                nextState = TransactionEvent.KeyStatusCheck;
                break;
            case StartFileLoad:
                ErrorLogger.info("StartFileLoad");
                // A failed load during per-transaction configuration ends the transaction and
                // clears savedTransactionType, so the next start reloads. During device
                // configuration the same error fails the connection.
                if (this.state == TransactionEvent.TransactionConfiguration && error != null) {
                    this.savedTransactionType = null;
                    this.errors.add(error);
                    nextState = TransactionEvent.Terminate;
                    break;
                }
                if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                return;
            case WriteFile:
                ErrorLogger.info("WriteFile");
                if (this.state == TransactionEvent.TransactionConfiguration && error != null) {
                    this.errors.add(error);
                    setState(TransactionEvent.Terminate);
                    this.savedTransactionType = null;
                    return;
                }
                if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                return;
            case EndFileLoad: {
                ErrorLogger.info("EndFileLoad");
                // A successful per-transaction load records the type and queues StartTransaction.
                // Otherwise EndFileLoad counts down the batch: with pendingFileCount 3, the third
                // reply makes it 0 and the versions are read again. With no batch pending,
                // restartCounter 1 falls to 0 on the next reply and the device restarts.
                if (this.state == TransactionEvent.TransactionConfiguration) {
                    if (error != null) {
                        this.errors.add(error);
                        this.savedTransactionType = null;
                        setState(TransactionEvent.Terminate);
                    } else {
                        this.savedTransactionType = this.collectIccTags;
                        this.outgoingMessages.add(new Message3.Response(Message3.Response.ResponseCode.StartTransaction));
                    }
                } else if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                if (this.state == TransactionEvent.TransactionConfiguration) {
                    return;
                }
                int remainingFiles = this.pendingFileCount;
                if (remainingFiles > 0) {
                    if ((this.pendingFileCount = remainingFiles - 1) == 0) {
                        nextState = TransactionEvent.VerifyFileVersions;
                        break;
                    }
                    return;
                }
                int remainingRestarts = this.restartCounter;
                if (remainingRestarts > 0 && (this.restartCounter = remainingRestarts - 1) == 0) {
                    nextState = TransactionEvent.Restart;
                    break;
                }
                return;
            }
            case RestartDevice:
                ErrorLogger.info("RestartDevice");
                if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                // Success and failure both close the connection after a restart; only a failure
                // also reports the error.
                nextState = TransactionEvent.Close;
                break;
            case KeyStatus: {
                ErrorLogger.info("KeyStatus");
                if (error != null) {
                    notifyConnectResult(false, error);
                    nextState = TransactionEvent.Close;
                    break;
                }
                // Bit 4 of the status must be set, or the connection fails with
                // securityKeysMissing; bit 8 also enables online PIN. Example: 0x0C passes and
                // sets onlinePinKeyValid, 0x04 passes without it, and 0x08 fails.
                Integer keyStatus = ResponseParser.parseStatusCode(data);
                if ((keyStatus.intValue() & 4) == 4) {
                    if ((keyStatus.intValue() & 8) == 8) {
                        this.onlinePinKeyValid = true;
                    }
                    nextState = TransactionEvent.KeyStatusCheckComplete;
                    break;
                }
                notifyConnectResult(false, ConnectionError.securityKeysMissing);
                nextState = TransactionEvent.Close;
                break;
            }
            case Abort:
                ErrorLogger.info("Abort");
                // An abort after a terminate request voids a host approval or partial approval.
                // Here buildRequestData is read without a null check once onlineAuthorised is set.
                // A terminate during fall-forward with a kept contactless read completes with that
                // read; anything else terminates.
                if (this.flags.terminateRequested && this.flags.onlineAuthorised
                        && (this.buildRequestData.getStatus() == AuthResult.Approved || this.buildRequestData.getStatus() == AuthResult.PartialApproval)) {
                    nextState = TransactionEvent.OnlineVoid;
                    break;
                }
                if (this.state == TransactionEvent.ContactlessFallforward && this.flags.terminateRequested && this.savedIccTags != null) {
                    completeWithSavedTags();
                    ErrorLogger.info("default");
                    return;
                }
                setState(TransactionEvent.Terminate);
                ErrorLogger.info("default");
                return;
            default:
                ErrorLogger.info("default");
                return;
        }
        setState(nextState);
    }

    /**
     * Adds the message and wakes the writer if it is blocked in MessageSlot.take, which waits only
     * while the queue is empty. Entry points and alarm receivers on other threads use this instead
     * of adding to the queue directly.
     */
    private void queueAction(Message3 message) {
        this.outgoingMessages.add(message);
        this.messageSlot.interruptWait();
    }

    /**
     * Enters a state and decides what happens next. A case that breaks out of the enqueue block
     * appends one command or action to the queue. A case that breaks out of the switch recurses
     * into setState(nextState) when no device round trip is needed. A case that returns waits for
     * a reply, key or callback. Configuration runs from SystemClockCheck through the clock, file
     * versions, optional updates, language and key checks to Idle.
     */
    private void setState(TransactionEvent newState) {
        TransactionEvent previousState = this.state;
        this.state = newState;
        Message3 message;
        enqueue:
        {
            TransactionEvent nextState;
            switch (this.state) {
                case Idle:
                    ErrorLogger.info("Set state: Idle");
                    // scheduleIdleTimers needs the state just left to delay the merchant text
                    // after a finished transaction.
                    scheduleIdleTimers(previousState);
                    return;
                case Close:
                    ErrorLogger.info("Set state: Close Connection");
                    this.outgoingMessages.clear();
                    close();
                    // With configCheckOnly set, closing always reports
                    // notifyConfigurationChecked(true, null).
                    if (this.configCheckOnly) {
                        notifyConfigurationChecked(true, null);
                        return;
                    }
                    return;
                case Restart:
                    ErrorLogger.info("Set state: Restart");
                    // The restarting flag is set before the restart command is queued, so it is
                    // already in place when the device goes away.
                    setRestarting(true);
                    message = CommandFactory2.restartDeviceCommand();
                    break enqueue;
                case ConfigUpdateCheckComplete:
                    ErrorLogger.info("Set state: ConfigUpdateCheckComplete");
                    if (this.configCheckOnly) {
                        notifyConfigurationChecked(true, null);
                        return;
                    }
                    return;
                case SystemClockCheck:
                    ErrorLogger.info("Set state: System Clock Check");
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("CHECKING_CONFIGURATION"), this.prompts.getCodeTableFor("CHECKING_CONFIGURATION")));
                    message = CommandFactory2.getDateAndTimeCommand();
                    break enqueue;
                case SystemClockUpdate: {
                    ErrorLogger.info("Set state: System Clock Update");
                    // Example: if the device clock is 90 seconds behind, the difference is 90000
                    // ms, over the 60000 ms limit, so the device gets the current phone time. A
                    // 30000 ms difference goes straight to SystemClockUpdateComplete.
                    Pair<Date, Date> sample = this.clockSample;
                    if (sample != null) {
                        Date deviceTime = sample.first;
                        // only correct the pin pad clock when it is more than a minute off
                        if (deviceTime != null && sample.second != null
                                && Math.abs(deviceTime.getTime() - this.clockSample.second.getTime()) > 60000L) {
                            ErrorLogger.info("Set System Clock");
                            message = CommandFactory2.setDateAndTimeCommand(new Date());
                            break enqueue;
                        }
                    }
                    nextState = TransactionEvent.SystemClockUpdateComplete;
                    break;
                }
                case SystemClockUpdateComplete:
                    ErrorLogger.info("Set state:  System Clock Update Complete");
                    this.clockSample = null;
                    nextState = TransactionEvent.GetFileVersions;
                    break;
                case GetFileVersions:
                    ErrorLogger.info("Set state: Get File Versions");
                    message = CommandFactory2.getInformationCommand();
                    break enqueue;
                case VerifyFileVersions:
                    ErrorLogger.info("Set state: Verify File Versions");
                    message = CommandFactory2.getInformationCommand();
                    break enqueue;
                case ConfigUpdateCheck: {
                    ErrorLogger.info("Set state: Configuration Check");
                    String serialNumber = null;
                    PinPadManager features = PinPadManager.INSTANCE;
                    // getCapabilities reads contactless support from the responseTags just
                    // received. The model string set below depends on that value.
                    features.setContactless(getCapabilities().contactlessSupported);
                    if (this.responseTags.containsKey("c2")) {
                        serialNumber = TerminalUtils.toCharString(this.responseTags.get("c2"));
                    }
                    this.deviceInfo.setManufacturer("Datecs");
                    if (features.isContactless()) {
                        this.deviceInfo.setModel("BluePad-50 Ctls");
                    } else {
                        this.deviceInfo.setModel("BluePad-50");
                    }
                    this.deviceInfo.setFirmwareVersion(TerminalUtils.toDottedVersion(this.responseTags.get("c9")));
                    this.deviceInfo.setHardwareVersion(TerminalUtils.toAsciiString(this.responseTags.get("c8")));
                    this.deviceInfo.setSerialNumber(serialNumber);
                    // A check-only run stores the serial number and then finishes without
                    // comparing files. A failed save is ignored.
                    if (this.configCheckOnly) {
                        if (serialNumber != null) {
                            this.terminalSettings.setPinPadSerialNumber(serialNumber);
                            try {
                                this.terminalSettings.save(false);
                            } catch (DatabaseException e) {
                                // ignored
                            }
                        }
                        nextState = TransactionEvent.ConfigUpdateCheckComplete;
                        break;
                    }
                    this.contactlessAllowed = getCapabilities().contactlessSupported && this.terminalSettings.isContactlessSupported();
                    ConnectionError failure;
                    // A "ce" first byte of 1 must match live mode, and any other value must match
                    // non-live mode. Example: 0 with live mode on gives deviceModeMismatch, and a
                    // missing tag gives deviceModeUnknown. Software files take priority over
                    // configuration files; with neither, configuration goes straight to language
                    // selection.
                    if (this.responseTags.containsKey("ce")) {
                        if ((this.responseTags.get("ce").get(0).intValue() == 1) == this.terminalSettings.isLiveMode()) {
                            ArrayList<String> softwareFiles = TerminalUtils.getChangedSoftwareKeys(this.responseTags, this.terminalSettings);
                            this.pendingSoftwareFiles = softwareFiles;
                            if (softwareFiles != null && softwareFiles.size() > 0) {
                                nextState = TransactionEvent.SoftwareFileUpdate;
                                break;
                            }
                            HashMap<TerminalSettings.ConfigType, ArrayList<String>> fileUpdates = TerminalUtils.getConfigurationMap(this.responseTags, this.terminalSettings);
                            this.pendingFileUpdates = fileUpdates;
                            if (fileUpdates != null && !fileUpdates.isEmpty()) {
                                nextState = TransactionEvent.ConfigurationFileUpdate;
                                break;
                            }
                            nextState = TransactionEvent.ConfigurationFileUpdateComplete;
                            break;
                        }
                        failure = ConnectionError.deviceModeMismatch;
                    } else {
                        failure = ConnectionError.deviceModeUnknown;
                    }
                    notifyConnectResult(false, failure);
                    nextState = TransactionEvent.Close;
                    break;
                }
                case ConfigUpdateVerification: {
                    ErrorLogger.info("Set state: ConfigUpdateVerification");
                    // After an update the versions are compared again. If any file still differs,
                    // the connection closes first and then fails with configUpdateFailed.
                    HashMap<TerminalSettings.ConfigType, ArrayList<String>> remainingUpdates = TerminalUtils.getConfigurationMap(this.responseTags, this.terminalSettings);
                    this.pendingFileUpdates = remainingUpdates;
                    if (remainingUpdates != null && remainingUpdates.size() > 0) {
                        ErrorLogger.warn("Config update failure");
                        setState(TransactionEvent.Close);
                        notifyConnectResult(false, ConnectionError.configUpdateFailed);
                        return;
                    }
                    nextState = TransactionEvent.ConfigurationFileUpdateComplete;
                    break;
                }
                // Queues the UPDATING text, every file load, then UPDATE_COMPLETE in that order,
                // so the final text appears after the last file is sent. The EndFileLoad replies
                // are then counted against pendingFileCount.
                case ConfigurationFileUpdate:
                    ErrorLogger.info("Set state: Configuration File Update");
                    notifyConfigurationUpdateStarted();
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("UPDATING"), this.prompts.getCodeTableFor("UPDATING")));
                    queueConfigurationFiles();
                    message = CommandFactory2.displayTextCommand(this.prompts.getMessageLines("UPDATE_COMPLETE"), this.prompts.getCodeTableFor("UPDATE_COMPLETE"));
                    break enqueue;
                case ConfigurationFileUpdateComplete:
                    ErrorLogger.info("Set state: Configuration File Update Complete");
                    nextState = TransactionEvent.LanguageSelection;
                    break;
                // Only the first software file is sent. Its EndFileLoad reply drives Restart
                // through restartCounter, so no next state is set here.
                case SoftwareFileUpdate:
                    ErrorLogger.info("Set state: Software File Update");
                    notifySoftwareUpdate(false);
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("UPDATING"), this.prompts.getCodeTableFor("UPDATING")));
                    queueSoftwareFile();
                    return;
                case LanguageSelection:
                    ErrorLogger.info("Set state: Language Selection");
                    message = CommandFactory2.setLanguageCommand(this.terminalSettings.getTerminalLanguage());
                    break enqueue;
                case KeyStatusCheck:
                    ErrorLogger.info("Set state: Key Status Check");
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("CHECKING_SECURITY_CONFIGURATION"), this.prompts.getCodeTableFor("CHECKING_SECURITY_CONFIGURATION")));
                    message = CommandFactory2.keyStatusCommand();
                    break enqueue;
                case KeyStatusCheckComplete:
                    ErrorLogger.info("Set state: Key Status Check Complete");
                    // Idle is entered before notifyConnectResult, so a listener can start a
                    // transaction from the callback; startTransaction rejects any state but Idle.
                    setState(TransactionEvent.Idle);
                    notifyConnectResult(true, null);
                    return;
                // Queues the card and keyboard status queries before the prompt, so a card already
                // in the slot can start chip processing from the CardStatus reply. With a gratuity
                // pending, the amount is confirmed first instead of prompting for a card.
                case Start:
                    ErrorLogger.info("Set state: Start");
                    sendProcessUpdate(TransactionEvent2.startingTransaction);
                    this.outgoingMessages.add(CommandFactory2.cardStatusCommand());
                    this.outgoingMessages.add(CommandFactory2.keyboardStatusCommand());
                    if (isGratuityPending()) {
                        nextState = TransactionEvent.AmountConfirmation;
                        break;
                    }
                    promptForCard();
                    return;
                case ContactlessStart:
                    ErrorLogger.info("Set state: Contactless Start");
                    message = CommandFactory2.startContactlessTransactionCommand(this.amount, this.gratuityAmount, this.terminalSettings.getCurrency().getNumericCode(), this.terminalSettings.getCountryCode(), this.collectIccTags, getOtherAmount(),
                            this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredReTapWithZeroCVMLimit);
                    break enqueue;
                // Keeps the contactless entry mode in savedEntryMode and resets the current one to
                // Unknown, so the next card event sets the new mode. The prompt is requested
                // without contactless. A null prompt means no other interface is enabled.
                case ContactlessFallforward: {
                    ErrorLogger.info("ICC or Swipe Requested By Contactless");
                    this.savedEntryMode = this.completeTransaction;
                    this.completeTransaction = TerminalConfigParser2.ReaderMode.Unknown;
                    Message3.Request prompt = TerminalUtils.getPromptMessage(this.prompts, this.terminalSettings, false, false,
                            this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredFallforwardToContact);
                    if (prompt != null) {
                        this.outgoingMessages.add(prompt);
                        sendProcessUpdate(TransactionEvent2.cardEntryPrompted);
                        return;
                    }
                    this.errors.add(ErrorCode2.noInterfacesEnabled);
                    nextState = TransactionEvent.Terminate;
                    break;
                }
                case EMVFallback:
                    ErrorLogger.info("Set state: EMV Fallback");
                    sendProcessUpdate(TransactionEvent2.cardEntryPrompted);
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_REMOVE_AND_SWIPE_CARD"), this.prompts.getCodeTableFor("PLEASE_REMOVE_AND_SWIPE_CARD")));
                    // pinVerified is set for the swipe that follows a chip failure.
                    this.flags.pinVerified = true;
                    return;
                case CardSwiped:
                    ErrorLogger.info("Set state: Card Swiped");
                    sendProcessUpdate(TransactionEvent2.cardSwiped);
                    this.completeTransaction = TerminalConfigParser2.ReaderMode.ContactMag;
                    // Scheme support is checked on the account number extracted from maskedTrack2.
                    if (!EmvUtils.isSchemeSupported(null, EmvUtils.extractAccountNumber(this.maskedTrack2), this.terminalSettings)) {
                        this.errors.add(ErrorCode2.cardSchemeNotSupported);
                        this.flags.approved = false;
                        nextState = TransactionEvent.Terminate;
                        break;
                    }
                    if (isAmountConfirmationRequired()) {
                        nextState = TransactionEvent.AmountConfirmation;
                        break;
                    }
                    nextState = TransactionEvent.OnlineAuthorisation;
                    break;
                case CardInserted:
                    ErrorLogger.info("Set state: Card Inserted");
                    sendProcessUpdate(TransactionEvent2.smartcardInserted);
                    if (isAmountConfirmationRequired()) {
                        nextState = TransactionEvent.AmountConfirmation;
                        break;
                    }
                    nextState = TransactionEvent.StartEMV;
                    break;
                case AmountConfirmation: {
                    ErrorLogger.info("Set state: Amount Confirmation");
                    // Shows amount plus gratuity, formatted with the currency exponent after the
                    // currency symbol, in the "amount" placeholder of PLEASE_CONFIRM_AMOUNT2. The
                    // state then waits for key 1 or 2.
                    String amountText = String.format("%s%s", this.terminalSettings.getCurrency().getSymbol(), EmvUtils.formatAmountWithOffset(this.amount, this.terminalSettings.getCurrency().getExponent(), this.gratuityAmount));
                    HashMap<String, String> values = new HashMap<>();
                    values.put("amount", amountText);
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.formatMessageLines("PLEASE_CONFIRM_AMOUNT2", values), this.prompts.getCodeTableFor("PLEASE_CONFIRM_AMOUNT2")));
                    sendProcessUpdate(TransactionEvent2.amountConfirmationStarted);
                    return;
                }
                case AmountConfirmed: {
                    ErrorLogger.info("Set state: Amount Confirmed");
                    // After confirmation, a pending gratuity is collected first. Otherwise chip
                    // entries start the EMV command, contactless entries with a card result go to
                    // signature or offline notice, and everything else goes online.
                    this.flags.amountConfirmed = true;
                    sendProcessUpdate(TransactionEvent2.amountConfirmationCompleted);
                    if (isGratuityPending()) {
                        nextState = TransactionEvent.StartGratuity;
                        break;
                    }
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PROCESSING_TRANSACTION"), this.prompts.getCodeTableFor("PROCESSING_TRANSACTION")));
                    TerminalConfigParser2.ReaderMode entryMode = this.completeTransaction;
                    if (entryMode == TerminalConfigParser2.ReaderMode.ContactEMV) {
                        nextState = TransactionEvent.StartEMV;
                        break;
                    }
                    if (entryMode.isContactless()) {
                        TerminalTransaction.TransactionFlags transactionFlags = this.flags;
                        if (transactionFlags.cvmSucceeded && !transactionFlags.signatureDone) {
                            nextState = TransactionEvent.SignatureVerification;
                            break;
                        }
                        if (transactionFlags.offline) {
                            nextState = TransactionEvent.OfflineNotification;
                            break;
                        }
                    }
                    nextState = TransactionEvent.OnlineAuthorisation;
                    break;
                }
                case StartEMV:
                    ErrorLogger.info("Set state: Start EMV");
                    message = CommandFactory2.startEmvTransactionCommand(this.amount, this.gratuityAmount, this.collectIccTags, this.terminalSettings.getCurrency().getNumericCode(), this.terminalSettings.getCountryCode(), getOtherAmount(), false);
                    break enqueue;
                case OnlineAuthorisation:
                    ErrorLogger.info("Set state: Online Authorisation");
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PROCESSING_TRANSACTION"), this.prompts.getCodeTableFor("PROCESSING_TRANSACTION")));
                    message = new Message3.Response(Message3.Response.ResponseCode.OnlineAuthorisation);
                    break enqueue;
                case OnlineAuthorisationComplete:
                    ErrorLogger.info("Set state: Online Authorisation Complete");
                    // onlineAuthorised is set before routing. handleTransactionResponse then keeps
                    // the current authType when the card replies to the continue command.
                    this.flags.onlineAuthorised = true;
                    checkIdVerificationTag();
                    routeAfterOnlineAuthorisation();
                    return;
                case OnlineConfirmation:
                    ErrorLogger.info("Set state: Online Confirmation");
                    // From here on a merchant terminate is refused, and a queued MerchantTerminate
                    // action does nothing.
                    this.flags.cancelAllowed = false;
                    message = new Message3.Response(Message3.Response.ResponseCode.OnlineConfirmation);
                    break enqueue;
                case OnlineVoid:
                    ErrorLogger.info("Set state: Online Void");
                    message = new Message3.Response(Message3.Response.ResponseCode.OnlineVoid);
                    break enqueue;
                case OfflineNotification:
                    ErrorLogger.info("Set state: Offline Notification");
                    this.flags.approved = true;
                    message = new Message3.Response(Message3.Response.ResponseCode.OfflineNotification);
                    break enqueue;
                case Complete: {
                    ErrorLogger.info("Set state: Complete");
                    // Pending commands are dropped so the result text is the next thing shown on
                    // the pin pad.
                    this.outgoingMessages.clear();
                    String balance;
                    String formattedBalance;
                    // For contactless entries, any value from getSchemeSpecificData is formatted
                    // with the currency exponent and shown with the result.
                    if (this.completeTransaction.isContactless() && (balance = EmvUtils.getSchemeSpecificData(this.iccTags)) != null) {
                        formattedBalance = EmvUtils.formatAmountWithOffset(balance, this.terminalSettings.getCurrency().getExponent(), 0L);
                    } else {
                        formattedBalance = null;
                    }
                    if (!this.flags.terminateRequested) {
                        this.outgoingMessages.add(TerminalUtils.getTransactionResult(this.flags.approved, this.flags.cardInserted, this.prompts, this.buildRequestData, formattedBalance, this.terminalSettings.getCurrency()));
                    } else {
                        this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("TRANSACTION_TERMINATED"), this.prompts.getCodeTableFor("TRANSACTION_TERMINATED")));
                    }
                    ApprovalStatus outcome;
                    if (this.flags.approved) {
                        TransactionResponse response = this.buildRequestData;
                        outcome = response != null && response.getStatus() == AuthResult.PartialApproval ? ApprovalStatus.PartialApproval : ApprovalStatus.Approved;
                    } else {
                        outcome = ApprovalStatus.Declined;
                    }
                    this.resultState = outcome;
                    GatewayResponse gatewayResponse = this.buildRequestData;
                    String cardHash;
                    // The value passed to TransactionSummary as cardHash is the gateway response
                    // code when the host returned one. Otherwise it is a hash of maskedTrack2, or
                    // null when neither exists.
                    if (gatewayResponse != null && gatewayResponse.getResponseCode() != null) {
                        cardHash = this.buildRequestData.getResponseCode();
                    } else {
                        String track = this.maskedTrack2;
                        cardHash = track != null ? Validator.hashCardNumber(track) : null;
                    }
                    TransactionDetails transactionResponse = TerminalUtils.buildTransactionRecord(this.buildRequestData, getCardholderName(), this.amount, this.gratuityAmount, this.amountType, this.terminalSettings.getCurrency(), this.date, this.resultState, this.commitState, this.collectIccTags, this.signatureAccepted, this.completeTransaction == TerminalConfigParser2.ReaderMode.ContactEMV, this.terminalSettings, this.iccTags, getMaskedCardNumber(), failedAttempts(), this.maskedTrack2,
                            this.completeTransaction.isContactless(), this.contactlessCvmFlag, this.flags.signatureDone, getRequestId(), getApplicationName(), this.completeTransaction, getMerchantId(), this.flags.onlinePinSent);
                    transactionResponse.setCryptogram(getTransactionId());
                    // A database failure is only logged, and the transaction is still reported as
                    // finished.
                    try {
                        this.terminalSettings.saveLastTransaction(transactionResponse);
                        TerminalConfigParser2.ReaderMode entryMode = this.completeTransaction;
                        // The card token is saved only for chip and contactless entries, not
                        // swipes.
                        if (entryMode == TerminalConfigParser2.ReaderMode.ContactEMV || entryMode.isContactless()) {
                            this.terminalSettings.saveCardHash(transactionResponse.getCardToken());
                        }
                        this.terminalSettings.commit();
                    } catch (DatabaseException e) {
                        ErrorLogger.error(e, "Failed to save last transaction details to database.");
                    }
                    Receipt receiptData = Receipt.create(transactionResponse);
                    TransactionSummary summary = new TransactionSummary(this.resultState, this.commitState, getMerchantId(), this.collectIccTags, getCardholderName(), getMaskedCardNumber(), failedAttempts(), EmvUtils.addToAmount(this.amount, this.gratuityAmount), TerminalUtils.getResponseCode(this.buildRequestData), EmvUtils.getFormattedDateOrNow(this.buildRequestData, this.date), EmvUtils.getFormattedDate(this.buildRequestData), receiptData, getRequestId(),
                            getApplicationName(), this.terminalSettings.getCurrency(), cardHash);
                    summary.setReference(getTransactionReference());
                    GatewayResponse authResponse = this.buildRequestData;
                    summary.setAuthCode(authResponse != null ? authResponse.getAuthCode() : null);
                    summary.setUserReference(this.userReference);
                    GatewayResponse dccResponse = this.buildRequestData;
                    if (dccResponse != null && dccResponse.getDccDetails() != null) {
                        summary.setDccDetails(this.buildRequestData.getDccDetails().getRate(), this.buildRequestData.getDccDetails().getCurrencyCode());
                    }
                    // Idle comes before notifyTransactionFinished, so a listener can start the
                    // next transaction inside the callback.
                    setState(TransactionEvent.Idle);
                    notifyTransactionFinished(summary, this.terminalSettings.getRegisterMaintenanceSettings(), this.errors);
                    return;
                }
                case Terminate: {
                    ErrorLogger.info("Set state: Terminate");
                    this.outgoingMessages.clear();
                    this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("TRANSACTION_TERMINATED"), this.prompts.getCodeTableFor("TRANSACTION_TERMINATED")));
                    // When there are no current tags, a kept contactless read is preferred. If any
                    // card data exists (chip tags, or invoiceNumber, maskedTrack2 and dukptKsn
                    // from a swipe), the transaction passes through Complete as declined so a
                    // record is saved. Otherwise it returns to Idle and reports termination with
                    // the collected errors.
                    ArrayList<EncodedField> tags = this.iccTags;
                    if (tags == null || tags.size() == 0) {
                        ArrayList<EncodedField> savedTags = this.savedIccTags;
                        if (savedTags != null && savedTags.size() > 0) {
                            completeWithSavedTags();
                            return;
                        }
                    }
                    ArrayList<EncodedField> currentTags = this.iccTags;
                    if (currentTags != null && currentTags.size() > 0 || this.invoiceNumber != null && this.maskedTrack2 != null && this.dukptKsn != null) {
                        this.flags.approved = false;
                        nextState = TransactionEvent.Complete;
                        break;
                    }
                    setState(TransactionEvent.Idle);
                    notifyTransactionTerminated(this.errors);
                    return;
                }
                case SignatureVerification:
                    ErrorLogger.info("Set state: Signature Verification");
                    // Before online authorisation, a signature image is captured first when
                    // capture is supported and none exists yet.
                    if (!this.flags.onlineAuthorised && this.terminalSettings.isSignatureCaptureSupported() && this.signatureImage == null) {
                        nextState = TransactionEvent.SignatureCapture;
                        break;
                    }
                    message = new Message3.Response(Message3.Response.ResponseCode.SignatureVerificationCallback);
                    break enqueue;
                case SignatureVerificationComplete:
                    ErrorLogger.info("Set state: Signature Verification Complete");
                    // Clears the record published for the signature screen.
                    this.terminalSettings.setTransactionDetails(null);
                    this.flags.signatureDone = true;
                    routeAfterSignatureVerification();
                    return;
                case StartGratuity:
                    ErrorLogger.info("Set state:  Start Gratuity");
                    sendProcessUpdate(TransactionEvent2.gratuityStarted);
                    this.flags.gratuityStarted = true;
                    message = CommandFactory2.displayTextCommand(this.prompts.getMessageLines("ENTER_GRATUITY"), this.prompts.getCodeTableFor("ENTER_GRATUITY"));
                    break enqueue;
                case RequestGratuity:
                    ErrorLogger.info("Set state: Request Gratuity");
                    message = CommandFactory2.retrieveNumberCommand(this.terminalSettings.getCurrency().getExponent(), this.terminalSettings.getCurrency().getSymbol());
                    break enqueue;
                case GratuityComplete:
                    ErrorLogger.info("Set state: Gratuity Complete");
                    sendProcessUpdate(TransactionEvent2.gratuityCompleted);
                    // A maximum of -1 means no limit. Example: amount "1000", gratuity 250 and
                    // maximum 1200 give 1250 > 1200, so the transaction terminates with
                    // amountTooLarge.
                    if (this.terminalSettings.getMaximumAmount() != -1 && Long.parseLong(this.amount) + this.gratuityAmount > this.terminalSettings.getMaximumAmount()) {
                        this.errors.add(ErrorCode2.amountTooLarge);
                        nextState = TransactionEvent.Terminate;
                        break;
                    }
                    nextState = TransactionEvent.Start;
                    break;
                case VoiceReferral:
                    ErrorLogger.info("Set state: Voice Referral");
                    message = new Message3.Response(Message3.Response.ResponseCode.VoiceReferralCallback);
                    break enqueue;
                case VoiceReferralComplete:
                    ErrorLogger.info("Set state: Voice Referral Complete");
                    // An approved referral still needs any pending signature. A refused one
                    // reaches the notification with approved left unchanged.
                    if (this.flags.voiceReferralApproved) {
                        TerminalTransaction.TransactionFlags transactionFlags = this.flags;
                        if (transactionFlags.cvmSucceeded && !transactionFlags.signatureDone) {
                            nextState = TransactionEvent.SignatureVerification;
                            break;
                        }
                        transactionFlags.approved = true;
                    }
                    nextState = TransactionEvent.VoiceReferralNotification;
                    break;
                case VoiceReferralNotification:
                    ErrorLogger.info("Set state: Voice Referral Notification");
                    message = new Message3.Response(Message3.Response.ResponseCode.VoiceReferralNotification);
                    break enqueue;
                case IdVerification:
                    ErrorLogger.info("Set state: Id Verification");
                    message = new Message3.Response(Message3.Response.ResponseCode.IdVerificationCallback);
                    break enqueue;
                case IdVerificationComplete:
                    ErrorLogger.info("Set state: Id Verification Complete");
                    // A passed ID check confirms the approval, and a failed one voids it.
                    if (this.flags.idVerified) {
                        this.flags.approved = true;
                        nextState = TransactionEvent.OnlineConfirmation;
                        break;
                    }
                    nextState = TransactionEvent.OnlineVoid;
                    break;
                case PartialApprovalConfirmation:
                    ErrorLogger.info("Set state: Partial Approval Confirmation");
                    message = new Message3.Response(Message3.Response.ResponseCode.PartialApprovalCallback);
                    break enqueue;
                case PartialApprovalConfirmationComplete:
                    ErrorLogger.info("Set state: Partial Approval Confirmation Complete");
                    // An accepted partial approval continues like a full approval. A rejected one
                    // is voided with the host.
                    if (this.flags.partialApprovalAccepted) {
                        TerminalTransaction.TransactionFlags transactionFlags = this.flags;
                        if (transactionFlags.cvmSucceeded && !transactionFlags.signatureDone) {
                            nextState = TransactionEvent.SignatureVerification;
                            break;
                        }
                        transactionFlags.approved = true;
                        nextState = TransactionEvent.OnlineConfirmation;
                        break;
                    }
                    nextState = TransactionEvent.OnlineVoid;
                    break;
                case TransactionConfiguration:
                    ErrorLogger.info("Transaction configuration");
                    // The file load queued here is answered by EndFileLoad, which starts the
                    // transaction. A type with no configuration terminates with notAllowed.
                    if (!loadTransactionConfiguration(this.collectIccTags)) {
                        this.errors.add(ErrorCode2.notAllowed);
                        nextState = TransactionEvent.Terminate;
                        break;
                    }
                    return;
                case SignatureCapture:
                    ErrorLogger.info("Signature capture");
                    message = new Message3.Response(Message3.Response.ResponseCode.SignatureCaptureCallback);
                    break enqueue;
                case SignatureCaptureComplete: {
                    ErrorLogger.info("Signature capture complete");
                    // No image means capture was abandoned, so an Abort is sent and its reply
                    // decides the end. With an image, a transaction not yet authorised, or an
                    // account verification approved offline, goes online; otherwise verification
                    // follows.
                    if (this.signatureImage == null) {
                        message = new Message3.Request(Message3.Request.RequestCode.Abort);
                        break enqueue;
                    }
                    TerminalTransaction.TransactionFlags transactionFlags = this.flags;
                    if (!transactionFlags.offline && !transactionFlags.onlineAuthorised
                            || this.collectIccTags == TransactionType2.ACCOUNT_VERIFICATION && this.authType == AuthType.OfflineApproval) {
                        message = new Message3.Response(Message3.Response.ResponseCode.OnlineAuthorisation);
                        break enqueue;
                    }
                    nextState = TransactionEvent.SignatureVerification;
                    break;
                }
                case OnlinePin:
                    ErrorLogger.info("Set State: Online PIN");
                    // The PIN result comes back as an unsolicited message with "c2" and "c3",
                    // handled in processUnsolicitedMessage.
                    message = CommandFactory2.onlinePinCommand();
                    break enqueue;
                default:
                    ErrorLogger.info("Set state: default");
                    return;
            }
            setState(nextState);
            return;
        }
        // The message is appended after anything the case queued earlier, so a display text added
        // first is shown before the command runs.
        this.outgoingMessages.add(message);
    }

    /**
     * Interprets the "c1" card event byte while a card is expected. Events in other states are
     * ignored.
     */
    private void processCardEvent(ArrayList<Integer> eventData, Hashtable<String, ArrayList<Integer>> tagMap) {
        Integer event = eventData.get(0);
        switch (this.state) {
            case Start:
            case ContactlessStart:
            case ContactlessFallforward:
                // Example: event 0x28 carries swipe data. 0x04 reports removal and acts only if a
                // card was counted as inserted. 0x03 is handled as an insertion, and 0x01 alone
                // counts as a failed read.
                if ((event.intValue() & 0x28) == 40) {
                    processScaTags(tagMap);
                    break;
                }
                if ((event.intValue() & 4) == 4) {
                    if (this.flags.cardInserted) {
                        handleCardRemoved();
                    }
                    break;
                }
                if ((event.intValue() & 1) == 1) {
                    if ((event.intValue() & 2) == 2) {
                        handleCardInsertedDuringStart();
                        break;
                    }
                    handleCardReadError();
                }
                break;
            case EMVFallback:
                if ((event.intValue() & 0x28) == 40) {
                    processSwipeFallback(tagMap);
                    break;
                }
                if ((event.intValue() & 4) == 4) {
                    // During EMVFallback a removal only clears cardInserted; the swipe prompt is
                    // already showing.
                    this.flags.cardInserted = false;
                }
                break;
            default:
                break;
        }
    }

    // Files are written to the pin pad in chunks of at most 2000 bytes.
    private void queueFileChunks(byte[] data) {
        int length = data.length;
        int chunkSize = 2000;
        // Data shorter than 2000 bytes goes as one write at offset 0. Each write carries its byte
        // offset.
        if (length < 2000) {
            this.outgoingMessages.add(CommandFactory2.writeFileCommand(data, 0));
        } else {
            // Example: 4500 bytes give 3 chunks at offsets 0, 2000 and 4000. After the second
            // copy, followingOffset 6000 exceeds 4499, so the last chunk shrinks to 4500 - 4000 =
            // 500 bytes. Exactly 2000 bytes give one chunk.
            int chunks = (int) Math.ceil(data.length / 2000.0);
            int nextOffset = 2000;
            int offset = 0;
            while (chunks != 0) {
                byte[] chunk = new byte[chunkSize];
                System.arraycopy(data, offset, chunk, 0, chunkSize);
                this.outgoingMessages.add(CommandFactory2.writeFileCommand(chunk, offset));
                chunks--;
                int followingOffset = nextOffset + chunkSize;
                if (followingOffset > data.length - 1) {
                    chunkSize = data.length - nextOffset;
                }
                offset = nextOffset;
                nextOffset = followingOffset;
            }
        }
    }

    /**
     * Blocks the writer until the reply to the command just sent arrives. Unsolicited messages are
     * handled meanwhile, or skipped while an abort is pending. Returns true after processing the
     * reply, or when a take returns null after a cancel. Returns false if the connection drops
     * first, which stops WriterTask.
     */
    private boolean waitForResponse(Message3.Request.RequestCode commandType) {
        ErrorLogger.debug("waitForResponse");
        boolean done = false;
        while (!done && isConnected()) {
            ReceivedMessage message = this.messageSlot.take();
            if (message != null) {
                TerminalUtils.handleReservedList(message.data, true);
                switch (message.kind) {
                    case Response:
                        processResponse(commandType, message.data);
                        break;
                    case Unsolicited:
                        if (commandType == Message3.Request.RequestCode.Abort) {
                            ErrorLogger.info("Abort interrupted by unsolicited response");
                            continue;
                        }
                        processUnsolicitedMessage(message.data);
                        continue;
                    default:
                        continue;
                }
            } else if (!this.flags.cancelled) {
                // A null take without a cancel means the queue grew or the wait was woken, so
                // waiting for the reply goes on.
                continue;
            }
            done = true;
        }
        return done;
    }

    private boolean loadTransactionConfiguration(TransactionType2 type) {
        if (this.configByType == null) {
            this.configByType = loadConfigByType();
        }
        // Account verification reuses the SALE configuration.
        byte[] config = this.configByType.get(type == TransactionType2.ACCOUNT_VERIFICATION ? TransactionType2.SALE : type);
        if (config != null) {
            // file id 0xE7
            this.outgoingMessages.add(CommandFactory2.startFileLoadCommand((byte) -25));
            queueFileChunks(config);
            this.outgoingMessages.add(CommandFactory2.endFileLoadCommand());
            // Returns false only when no configuration exists for the type;
            // TransactionConfiguration then terminates with notAllowed.
            return true;
        }
        return false;
    }

    private boolean containsLastTag(List<EncodedField> tags) {
        if (tags != null && this.lastTag != null) {
            for (EncodedField field : tags) {
                if (field.getValue().equalsIgnoreCase(this.lastTag.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unless cancelled, raises the voice referral callback with the host's referral number and
     * waits while holding monitor. It always moves on to VoiceReferralComplete, which reads
     * voiceReferralApproved. The three helpers below follow the same pattern.
     */
    private void runVoiceReferral() {
        synchronized (this.monitor) {
            if (!this.flags.cancelled) {
                sendProcessUpdate(TransactionEvent2.voiceReferralStarted);
                this.voiceReferralPending = true;
                sendVoiceReferral(true, this.buildRequestData.getReferralNumber(), this.terminalSettings.getPinpadName());
                waitWhileVoiceReferralPending();
                sendProcessUpdate(TransactionEvent2.voiceReferralCompleted);
            }
        }
        setState(TransactionEvent.VoiceReferralComplete);
    }

    /**
     * VoiceReferral-style flow for the ID check; IdVerificationComplete reads flags.idVerified.
     */
    private void runIdVerification() {
        synchronized (this.monitor) {
            if (!this.flags.cancelled) {
                sendProcessUpdate(TransactionEvent2.idVerificationStarted);
                this.idVerificationPending = true;
                sendIdVerification();
                waitWhileIdVerificationPending();
                sendProcessUpdate(TransactionEvent2.idVerificationCompleted);
            }
        }
        setState(TransactionEvent.IdVerificationComplete);
    }

    /**
     * Shows the host's converted amount. PartialApprovalConfirmationComplete then reads
     * flags.partialApprovalAccepted.
     */
    private void runPartialApproval() {
        synchronized (this.monitor) {
            if (!this.flags.cancelled) {
                sendProcessUpdate(TransactionEvent2.partialApprovalConfirmationStarted);
                this.partialApprovalPending = true;
                sendPartialApproval(this.buildRequestData.getConvertedAmount());
                waitWhilePartialApprovalPending();
                sendProcessUpdate(TransactionEvent2.partialApprovalConfirmationCompleted);
            }
        }
        setState(TransactionEvent.PartialApprovalConfirmationComplete);
    }

    /**
     * SignatureCaptureComplete decides from signatureImage whether capture succeeded.
     */
    private void runSignatureCapture() {
        synchronized (this.monitor) {
            if (!this.flags.cancelled) {
                sendProcessUpdate(TransactionEvent2.signatureCaptureStarted);
                this.signatureCapturePending = true;
                requestSignatureCapture();
                waitWhileSignatureCapturePending();
                sendProcessUpdate(TransactionEvent2.signatureCaptureComplete);
            }
        }
        setState(TransactionEvent.SignatureCaptureComplete);
    }

    /**
     * Restores the entry mode and tags kept by requestContactlessFallforward and completes as
     * declined, so the abandoned contactless read is still recorded.
     */
    private void completeWithSavedTags() {
        this.completeTransaction = this.savedEntryMode;
        this.iccTags = this.savedIccTags;
        this.flags.approved = false;
        setState(TransactionEvent.Complete);
    }

    /**
     * Acts on the SCA requirement just computed. An online PIN step needs onlinePinKeyValid, or
     * the error is recorded and an abort queued. The fall-forward and re-tap rules send the host
     * result back to the card so its reply can trigger the switch. A decline rule aborts, and an
     * unknown outcome terminates.
     */
    private void handleScaRequirement() {
        TransactionEvent nextState;
        switch (this.contactlessScaRequirement) {
            case ContactlessSCARequiredOnlinePIN:
                ErrorLogger.info("Contactless SCA Online PIN Required");
                if (!this.onlinePinKeyValid) {
                    ErrorLogger.warn("Terminal does not have a valid Online PIN key");
                    this.errors.add(ErrorCode2.onlinePinKeyMissing);
                    this.outgoingMessages.add(CommandFactory2.abortCommand());
                    return;
                }
                nextState = TransactionEvent.OnlinePin;
                break;
            case ContactlessSCARequiredFallforwardToContact:
                ErrorLogger.info("Contactless SCA Fallforward Required");
                this.outgoingMessages.add(CommandFactory2.continueEmvTransactionCommand(this.state, this.buildRequestData));
                return;
            case ContactlessSCARequiredReTapWithZeroCVMLimit:
                ErrorLogger.info("Contactless SCA Zero CVM Limit Re-tap Required");
                this.outgoingMessages.add(CommandFactory2.continueEmvTransactionCommand(this.state, this.buildRequestData));
                return;
            case ContactlessSCARequiredDecline:
                ErrorLogger.info("Contactless SCA Decline Required");
                this.outgoingMessages.add(CommandFactory2.abortCommand());
                return;
            default:
                ErrorLogger.info("Contactless SCA Failed. Cannot fallforward.");
                this.errors.add(ErrorCode2.scaFallbackNotPossible);
                nextState = TransactionEvent.Terminate;
                break;
        }
        setState(nextState);
    }

    /**
     * Marks a device command as running so a terminate sends an abort. It moves this read's tags
     * to savedIccTags and clears iccTags, so Terminate finds no current tags and completes with
     * the saved read.
     */
    private void requestContactlessFallforward() {
        this.flags.started = true;
        this.savedIccTags = this.iccTags;
        this.iccTags = null;
        setState(TransactionEvent.ContactlessFallforward);
    }

    private void handleCardInsertedDuringStart() {
        this.flags.cardInserted = true;
        TransactionEvent nextState;
        // Chip-capable terminals start chip processing. Magstripe-only terminals ask for the card
        // to be removed and wait for a swipe. With neither, the transaction terminates.
        if (this.terminalSettings.isChipCardInputCapable()) {
            this.completeTransaction = TerminalConfigParser2.ReaderMode.ContactEMV;
            nextState = TransactionEvent.CardInserted;
        } else {
            if (this.terminalSettings.isMagstripeInputCapable() && this.terminalSettings.isMagstripeCreditSupported()) {
                this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_REMOVE_CARD"), this.prompts.getCodeTableFor("PLEASE_REMOVE_CARD")));
                return;
            }
            this.errors.add(ErrorCode2.emvInterfaceNotEnabled);
            nextState = TransactionEvent.Terminate;
        }
        setState(nextState);
    }

    /**
     * Each failed chip read counts toward the three failures that allow swipe fallback, and
     * removal is requested.
     */
    private void handleCardReadError() {
        this.flags.cardInserted = true;
        this.fallbackCount++;
        sendProcessUpdate(TransactionEvent2.smartcardRemovePrompted);
        this.outgoingMessages.add(CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_REMOVE_CARD"), this.prompts.getCodeTableFor("PLEASE_REMOVE_CARD")));
    }

    /**
     * Chooses the prompt after a card is removed. Example: after the third failed read
     * (fallbackCount 3), with no SCA rule and magstripe input, PLEASE_SWIPE_CARD is shown; an SCA
     * rule or no magstripe input terminates. Below three failures, a fall-forward-to-contact rule
     * asks for insertion, otherwise the prompt matches the enabled interfaces, and with none
     * enabled nothing is shown.
     */
    private void handleCardRemoved() {
        this.flags.cardInserted = false;
        sendProcessUpdate(TransactionEvent2.smartcardRemoved);
        Message3.Request prompt;
        if (this.fallbackCount >= 3) {
            if (this.contactlessScaRequirement != ContactlessScaRequirement.ContactlessSCARequiredUnknown) {
                ErrorLogger.warn("Terminal cannot fallback for an SCA transaction");
                this.errors.add(ErrorCode2.scaFallbackNotPossible);
                setState(TransactionEvent.Terminate);
                return;
            }
            if (!this.terminalSettings.isMagstripeInputCapable()) {
                this.errors.add(ErrorCode2.emvInterfaceNotEnabled);
                setState(TransactionEvent.Terminate);
                return;
            }
            sendProcessUpdate(TransactionEvent2.cardEntryPrompted);
            prompt = CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_SWIPE_CARD"), this.prompts.getCodeTableFor("PLEASE_SWIPE_CARD"));
        } else if (this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredFallforwardToContact) {
            prompt = CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_INSERT_CARD"), this.prompts.getCodeTableFor("PLEASE_INSERT_CARD"));
        } else if (this.terminalSettings.isChipCardInputCapable() && this.terminalSettings.isMagstripeInputCapable()) {
            sendProcessUpdate(TransactionEvent2.cardEntryPrompted);
            prompt = CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_INSERT_OR_SWIPE_CARD"), this.prompts.getCodeTableFor("PLEASE_INSERT_OR_SWIPE_CARD"));
        } else if (this.terminalSettings.isChipCardInputCapable()) {
            prompt = CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_INSERT_CARD"), this.prompts.getCodeTableFor("PLEASE_INSERT_CARD"));
        } else {
            if (!this.terminalSettings.isMagstripeInputCapable()) {
                return;
            }
            prompt = CommandFactory2.displayTextCommand(this.prompts.getMessageLines("PLEASE_SWIPE_CARD"), this.prompts.getCodeTableFor("PLEASE_SWIPE_CARD"));
        }
        this.outgoingMessages.add(prompt);
    }

    /**
     * Takes the stored swipe when magstripe input is enabled. If isTagValid(null, maskedTrack2)
     * holds, the card is treated as blocked; otherwise CardSwiped continues. Returns whether a
     * state was set, so callers record their own error only when nothing happened.
     */
    private boolean handleContactlessFallback() {
        if (this.terminalSettings.isMagstripeInputCapable()) {
            TransactionEvent nextState;
            if (TerminalUtils.isTagValid(null, this.maskedTrack2)) {
                this.errors.add(ErrorCode2.cardBlockedError);
                nextState = TransactionEvent.Terminate;
            } else {
                nextState = TransactionEvent.CardSwiped;
            }
            setState(nextState);
            return true;
        }
        return false;
    }

    private void promptForCard() {
        this.outgoingMessages.add(TerminalUtils.getPromptMessage(this.prompts, this.terminalSettings, this.contactlessAllowed, false,
                this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredFallforwardToContact));
        sendProcessUpdate(TransactionEvent2.cardEntryPrompted);
    }

    /**
     * If the signature was accepted, no host result leads to OfflineNotification. A voice referral
     * leads to an approved notification, and otherwise the ID check runs when flagged, or else
     * approval is confirmed. If it was refused, no host result completes as declined, a referral
     * is notified without approval, and anything else voids the host approval.
     */
    private void routeAfterSignatureVerification() {
        AuthResult status = AuthResult.Empty;
        if (this.buildRequestData != null) {
            status = this.buildRequestData.getStatus();
        }
        TransactionEvent nextState;
        if (this.signatureAccepted) {
            if (status == AuthResult.Empty) {
                nextState = TransactionEvent.OfflineNotification;
            } else if (status != AuthResult.VoiceReferralRequired) {
                TerminalTransaction.TransactionFlags transactionFlags = this.flags;
                if (transactionFlags.signatureChecked) {
                    nextState = TransactionEvent.IdVerification;
                } else {
                    transactionFlags.approved = true;
                    nextState = TransactionEvent.OnlineConfirmation;
                }
            } else {
                this.flags.approved = true;
                nextState = TransactionEvent.VoiceReferralNotification;
            }
        } else if (status == AuthResult.Empty) {
            nextState = TransactionEvent.Complete;
        } else if (status != AuthResult.VoiceReferralRequired) {
            nextState = TransactionEvent.OnlineVoid;
        } else {
            nextState = TransactionEvent.VoiceReferralNotification;
        }
        setState(nextState);
    }

    /**
     * Counts all files first. Example: two Configuration files and one contactless file give 3, so
     * the third EndFileLoad triggers verification. Each file is then queued as start, chunks and
     * end.
     */
    private void queueConfigurationFiles() {
        this.pendingFileCount = 0;
        for (TerminalSettings.ConfigType type : this.pendingFileUpdates.keySet()) {
            this.pendingFileCount += this.pendingFileUpdates.get(type).size();
        }
        for (TerminalSettings.ConfigType type : this.pendingFileUpdates.keySet()) {
            for (String fileName : this.pendingFileUpdates.get(type)) {
                // The file id byte comes from the file name, and it is also the two-digit hex tag
                // passed to encodeConfig.
                byte fileId = TerminalUtils.parseKeyByte(fileName);
                this.outgoingMessages.add(CommandFactory2.startFileLoadCommand(fileId));
                byte[] content;
                if (fileName.equals("c7,e4")) {
                    content = this.terminalSettings.getFile(fileName, TerminalSettings.ConfigType.Configuration, null);
                } else if (fileName.equals("d3,e7")) {
                    // The contactless transaction file is sent as its SALE entry, and configByType
                    // is refreshed at the same time.
                    content = (this.configByType = loadConfigByType()).get(TransactionType2.SALE);
                } else {
                    byte[] raw = this.terminalSettings.getFile(fileName, type, null);
                    content = TlvConfigParser.encodeConfig(new String(raw), String.format("%02X", Byte.valueOf(fileId)));
                }
                queueFileChunks(content);
                this.outgoingMessages.add(CommandFactory2.endFileLoadCommand());
            }
        }
        // The map is emptied once everything is queued; ConfigUpdateVerification recomputes it
        // from the new version data.
        this.pendingFileUpdates.clear();
    }

    private void queueSoftwareFile() {
        // Only the first listed file is sent, and restartCounter 1 makes its EndFileLoad reply
        // restart the device.
        this.restartCounter = 1;
        String fileName = this.pendingSoftwareFiles.get(0);
        byte fileId = TerminalUtils.parseKeyByte(fileName);
        this.outgoingMessages.add(CommandFactory2.startFileLoadCommand(fileId));
        queueFileChunks(this.terminalSettings.getFile(fileName, TerminalSettings.ConfigType.Software, null));
        this.outgoingMessages.add(CommandFactory2.endFileLoadCommand());
        this.pendingSoftwareFiles.clear();
    }

    private void routeAfterOnlineAuthorisation() {
        // The host reply's getReceipts() entries are added to the error set reported when the
        // transaction ends.
        this.errors.addAll(this.buildRequestData.getReceipts());
        CardScheme scheme = EmvUtils.resolveScheme(this.iccTags, null);
        TransactionResponse response = this.buildRequestData;
        AuthResult status = response != null ? response.getStatus() : AuthResult.Empty;
        TransactionEvent nextState;
        // A contactless card whose scheme resolves to the constant tested is declined when the
        // host asks for voice referral. Entries that are neither chip nor contactless use
        // routeAfterAuthorisation.
        if (scheme != CardScheme.AMEX || !this.completeTransaction.isContactless() || status != AuthResult.VoiceReferralRequired) {
            TerminalConfigParser2.ReaderMode entryMode = this.completeTransaction;
            if (entryMode != TerminalConfigParser2.ReaderMode.ContactEMV && !entryMode.isContactless()) {
                routeAfterAuthorisation();
                return;
            }
            TransactionResponse currentResponse = this.buildRequestData;
            // The error is recorded for a missing host reply of any type, and for an Empty reply
            // only on account verification.
            if (currentResponse == null || currentResponse.getStatus() == AuthResult.Empty && this.collectIccTags == TransactionType2.ACCOUNT_VERIFICATION) {
                this.errors.add(ErrorCode2.accountVerificationOfflineNotAllowed);
            }
            if (this.completeTransaction.isContactless()) {
                TransactionResponse scaResponse = this.buildRequestData;
                // The SCA outcome is computed only when the host approved or asked for a signature
                // and no requirement is set yet. It uses the SALE configuration's "9f66" and
                // "9f33" values, so configByType must already be loaded. A known outcome hands
                // over to handleScaRequirement; every other path resets the requirement to
                // Unknown.
                if (scaResponse.signatureRequired || scaResponse.approved) {
                    if (this.contactlessScaRequirement == ContactlessScaRequirement.ContactlessSCARequiredUnknown) {
                        Hashtable<TransactionType2, byte[]> config = this.configByType;
                        String transactionQualifiers = TlvConfigParser.findTagValueForMode(config.get(TransactionType2.SALE), "9f66", CardScheme.VISA);
                        String terminalCapabilities = TlvConfigParser.findTagValue(this.configByType.get(TransactionType2.SALE), "9f33");
                        this.contactlessScaRequirement = EmvUtils.getContactlessScaOutcome(getTransactionReference(), this.iccTags, this.terminalSettings, this.buildRequestData, transactionQualifiers, terminalCapabilities);
                        onScaRequirementChanged();
                        if (this.contactlessScaRequirement != ContactlessScaRequirement.ContactlessSCARequiredUnknown) {
                            handleScaRequirement();
                            return;
                        }
                    } else {
                        this.contactlessScaRequirement = ContactlessScaRequirement.ContactlessSCARequiredUnknown;
                    }
                } else {
                    this.contactlessScaRequirement = ContactlessScaRequirement.ContactlessSCARequiredUnknown;
                }
            } else {
                this.contactlessScaRequirement = ContactlessScaRequirement.ContactlessSCARequiredUnknown;
            }
            // Offline-declined contactless refunds on the two schemes tested are settled from the
            // host result alone, without another card step.
            if (this.completeTransaction.isContactless() && this.authType == AuthType.OfflineDecline && this.collectIccTags == TransactionType2.REFUND
                    && (EmvUtils.resolveScheme(this.iccTags, null) == CardScheme.MASTERCARD_SECONDARY || EmvUtils.resolveScheme(this.iccTags, null) == CardScheme.MASTERCARD)) {
                routeRefundAfterOnline();
                return;
            }
            // Apart from an account verification approved offline, the host result goes back to
            // the card with a continue command, and the card's reply returns through
            // handleTransactionResponse.
            if (this.collectIccTags != TransactionType2.ACCOUNT_VERIFICATION || this.authType != AuthType.OfflineApproval) {
                this.outgoingMessages.add(CommandFactory2.continueEmvTransactionCommand(this.state, this.buildRequestData));
                return;
            }
            // An account verification approved offline but not approved by the host ends at
            // Complete with approved left unchanged. An approved one is no longer offline and
            // approves directly, unless a signature is required.
            if (this.buildRequestData.getStatus() != AuthResult.Approved) {
                setState(TransactionEvent.Complete);
                return;
            }
            TerminalTransaction.TransactionFlags transactionFlags = this.flags;
            transactionFlags.offline = false;
            if (!transactionFlags.cvmSucceeded) {
                transactionFlags.approved = true;
                setState(TransactionEvent.Complete);
                return;
            }
            nextState = TransactionEvent.SignatureVerification;
        } else {
            this.flags.approved = false;
            nextState = TransactionEvent.Complete;
        }
        setState(nextState);
    }

    /**
     * Settles an offline-declined contactless refund that was sent online. No reply, an Empty
     * reply or a non-approval declines. An approval is voided if the merchant cancelled, and
     * otherwise confirmed after any pending signature.
     */
    private void routeRefundAfterOnline() {
        TransactionResponse response = this.buildRequestData;
        TransactionEvent nextState;
        if (response != null && response.getStatus() != AuthResult.Empty) {
            if (this.buildRequestData.getStatus() != AuthResult.Approved) {
                this.flags.approved = false;
                setState(TransactionEvent.Complete);
                return;
            }
            if (this.flags.cancelled) {
                nextState = TransactionEvent.OnlineVoid;
            } else {
                TerminalTransaction.TransactionFlags transactionFlags = this.flags;
                if (!transactionFlags.cvmSucceeded || transactionFlags.signatureDone) {
                    transactionFlags.approved = true;
                    setState(TransactionEvent.OnlineConfirmation);
                    return;
                }
                nextState = TransactionEvent.SignatureVerification;
            }
        } else {
            this.flags.approved = false;
            nextState = TransactionEvent.Complete;
        }
        setState(nextState);
    }

    /**
     * Needs an open connection. Pending update lists are cleared, prompts are reloaded in the
     * terminal language, and capabilities are discarded so getCapabilities rebuilds them from the
     * new GetInformation reply. The CheckConfiguration action then starts the chain at
     * SystemClockCheck.
     */
    @Override
    protected void startConfiguration() throws ConnectionException {
        if (!isConnected()) {
            throw new ConnectionException(ConnectionError.notConnected);
        }
        this.configCheckOnly = false;
        ArrayList<String> softwareFiles = this.pendingSoftwareFiles;
        if (softwareFiles != null) {
            softwareFiles.clear();
        }
        HashMap<TerminalSettings.ConfigType, ArrayList<String>> fileUpdates = this.pendingFileUpdates;
        if (fileUpdates != null) {
            fileUpdates.clear();
        }
        Hashtable promptTable = ConfigParser.parse(this.terminalSettings.getFile("PinPadDisplayPrompts", TerminalSettings.ConfigType.Configuration, null));
        this.prompts = new MessageTable(promptTable, this.terminalSettings.getTerminalLanguage());
        this.capabilities = null;
        queueAction(new Message3.Response(Message3.Response.ResponseCode.CheckConfiguration));
    }

    /**
     * Allowed only from Idle. The ContactlessConfiguration action decides whether the per-type
     * configuration must be loaded before Start.
     */
    @Override
    protected void startTransaction() {
        if (this.state != TransactionEvent.Idle) {
            notifyTransactionError(ErrorCode2.notAllowed);
            return;
        }
        queueAction(new Message3.Response(Message3.Response.ResponseCode.ContactlessConfiguration));
    }

    /**
     * fallbackCount and onlinePinAttempts must start at 0 for the three-failure rules in the next
     * transaction.
     */
    @Override
    protected void resetTransaction() {
        super.resetTransaction();
        this.fallbackCount = 0;
        this.onlinePinAttempts = 0;
        this.contactlessCvmFlag = false;
        this.lastTag = null;
    }

    /**
     * Refused when Idle. Also refused when cancelling is disallowed or already requested, unless a
     * signature, voice referral, ID check, partial approval or signature capture callback is in
     * progress. Setting cancelled lets waitForResponse and the callback helpers stop. shutdown()
     * wakes the writer and cancels the idle alarms before MerchantTerminate is queued.
     */
    @Override
    void terminateTransaction() throws ErrorCodeException {
        if (this.state == TransactionEvent.Idle || (!this.flags.cancelAllowed || this.flags.cancelled) && this.state != TransactionEvent.SignatureVerification && this.state != TransactionEvent.VoiceReferral
                && this.state != TransactionEvent.IdVerification && this.state != TransactionEvent.PartialApprovalConfirmation
                && this.state != TransactionEvent.SignatureCapture) {
            throw new ErrorCodeException(PinPadError.terminateNotAllowed);
        }
        this.flags.cancelled = true;
        shutdown();
        queueAction(new Message3.Response(Message3.Response.ResponseCode.MerchantTerminate));
    }

    @Override
    protected boolean supportsBatteryStatus() {
        return false;
    }

    @Override
    protected boolean supportsFirmwareUpdate() {
        return false;
    }

    @Override
    protected void openConnection() throws ErrorCodeException {
        // The listener links the port to the session. A successful open starts the reader and
        // writer threads before the caller is told; a port reset shuts the session down and
        // reports the disconnect.
        this.connection = new BluetoothConnection(this.deviceAddress, new ProgressListener2() {
            @Override
            public void reset() {
                ErrorLogger.info("port disconnected");
                TerminalSession.this.shutdown();
                TerminalSession.this.notifyDisconnected();
            }

            @Override
            public void setEnabled(boolean connected) {
                ErrorLogger.info("port connected");
                if (connected) {
                    TerminalSession.this.startWorkers();
                    TerminalSession.this.notifyPortOpened(true, null);
                } else {
                    TerminalSession.this.notifyPortOpened(false, PinPadError.connectionFailed);
                }
            }
        });
    }

    /**
     * Built once per configuration run; startConfiguration sets it back to null. Contactless
     * support depends on responseTags, so the first call should follow a GetInformation reply, as
     * ConfigUpdateCheck's call does.
     */
    @Override
    protected TerminalTransaction.Capabilities getCapabilities() {
        if (this.capabilities == null) {
            TerminalTransaction.Capabilities deviceCapabilities = new TerminalTransaction.Capabilities();
            this.capabilities = deviceCapabilities;
            deviceCapabilities.swipeSupported = true;
            deviceCapabilities.pinSupported = true;
            deviceCapabilities.gratuitySupported = true;
            deviceCapabilities.chipSupported = true;
            deviceCapabilities.keypadSupported = true;
            deviceCapabilities.displaySupported = true;
            deviceCapabilities.amountConfirmationSupported = true;
            deviceCapabilities.signatureSupported = true;
            deviceCapabilities.contactlessSupported = TerminalUtils.isD2Set(this.responseTags);
        }
        return this.capabilities;
    }

    @Override
    protected HashMap<String, String> getTagNames() {
        // Built on first call and then shared by all sessions through the static field.
        if (tagNames == null) {
            (tagNames = new HashMap<>()).put("0xc2", "onlinepin-block");
            tagNames.put("0xc3", "onlinepin-dukptksn");
            tagNames.put("0xc4", "ENCRYPTEDCARDDETAILS");
            tagNames.put("0xc5", "dukptksn");
            tagNames.put("0xc6", "masked-pan");
        }
        return tagNames;
    }

    @Override
    protected HashMap<String, Boolean> getOptionalTags() {
        return new HashMap<>();
    }

    @Override
    protected String getPinPadType() {
        return "DT01";
    }

    @Override
    protected String getTerminalType() {
        return "DT01";
    }

    @Override
    protected String getEncryptionScheme() {
        return "DUKPT";
    }

    @Override
    protected boolean hasOnlinePinKey() {
        return this.onlinePinKeyValid;
    }

    /**
     * Wakes a writer blocked in MessageSlot.take and cancels whichever idle alarms are scheduled,
     * before the superclass shuts down.
     */
    @Override
    protected void shutdown() {
        if (this.messageSlot != null) {
            this.messageSlot.interruptWait();
        }
        if (this.alarmManager != null && cardPending()) {
            this.alarmManager.cancel(this.messagePendingIntent);
            try {
                this.context.unregisterReceiver(this.idleMessageReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
        }
        if (this.alarmManager != null && isIdleCloseScheduled()) {
            this.alarmManager.cancel(this.idlePendingIntent);
            try {
                this.context.unregisterReceiver(this.idleCloseReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
        }
        super.shutdown();
    }

    @Override
    protected void processRequestTags(Hashtable<String, ArrayList<Integer>> tagMap) {
        // The CVM counts as succeeded when bit 4 of the "c1" byte is set, or when bit 8 is set, a
        // signature check is required and no online PIN was sent. Example: 0x08 with a required
        // check and no PIN gives true; 0x04 always does.
        if (tagMap.containsKey("c1")) {
            Integer cvmResult = tagMap.get("c1").get(0);
            if ((cvmResult.intValue() & 4) == 4 || (cvmResult.intValue() & 8) == 8 && this.terminalSettings.isSignatureCheckRequired() && !this.flags.onlinePinSent) {
                this.flags.cvmSucceeded = true;
            }
        }
        super.processRequestTags(tagMap);
    }

    @Override
    void updateIdleText(boolean enabled, String text) throws DeviceException {
    }

    /**
     * The frame is passed to handleReservedBytes before the same frame is written to the
     * connection.
     */
    void sendCommand(Message3.Request command) throws InvalidInputException {
        ErrorLogger.debug("sendCommand");
        TerminalUtils.handleReservedBytes(command.toFrame(), false);
        this.connection.write(command.toFrame());
    }

    /**
     * Handles messages the pin pad sends on its own. Error messages cover cancel, timeout and
     * online PIN failures, and other errors fall through to the checks below. For payloads whose
     * byte 4 is 225, the "c1" card events, the online PIN result in "c2"/"c3", the "c7" key
     * presses and the "c8" status updates are handled in that order of precedence.
     */
    void processUnsolicitedMessage(ArrayList<Integer> data) {
        ErrorLogger.info("processUnsolicitedMessage");
        // 159 marks an error message
        if (data.get(0).intValue() == 159) {
            NamedValue error = TerminalUtils.toErrorCode(data.get(1));
            Message3.Response action;
            // A cardholder cancel or timeout ends the transaction through PinPadTerminate, each
            // with its own error.
            if (error == PinPadError.actionCancelled) {
                this.errors.add(ErrorCode2.pinPadTransactionTerminated);
                action = new Message3.Response(Message3.Response.ResponseCode.PinPadTerminate);
                processAction(action);
                return;
            }
            if (error == PinPadError.timeOut) {
                this.errors.add(ErrorCode2.cardHolderActionTimedOut);
                action = new Message3.Response(Message3.Response.ResponseCode.PinPadTerminate);
                processAction(action);
                return;
            }
            // Applies to pinLimit only in the OnlinePin state, but to invalidPinData in any state.
            // Example: attempts 0 and 1 re-enter OnlinePin (becoming 1 and 2); at 2 the error is
            // recorded and the pin pad terminates, so the third failure ends the transaction.
            if (this.state == TransactionEvent.OnlinePin && error == PinPadError.pinLimit || error == PinPadError.invalidPinData) {
                ErrorLogger.info("PIN entered at Online PIN is too short");
                if (this.onlinePinAttempts++ >= 2) {
                    this.errors.add(PinPadError.pinLimit);
                    processAction(new Message3.Response(Message3.Response.ResponseCode.PinPadTerminate));
                } else {
                    ErrorLogger.info("Re-attempting Online PIN");
                    setState(TransactionEvent.OnlinePin);
                }
                return;
            }
        }
        if (data.get(4).intValue() == 225) {
            Hashtable<String, ArrayList<Integer>> tagMap = ResponseParser.parseTagTable(data);
            if (tagMap.size() != 0) {
                ArrayList<Integer> eventData = tagMap.get("c1");
                if (eventData != null) {
                    processCardEvent(eventData, tagMap);
                } else {
                    ArrayList<Integer> pinBlockData = tagMap.get("c2");
                    if (pinBlockData != null) {
                        this.pinBlock = TlvUtil.bytesToHex(pinBlockData, pinBlockData.size());
                    }
                    ArrayList<Integer> ksnData = tagMap.get("c3");
                    if (ksnData != null) {
                        this.pinKsn = TlvUtil.bytesToHex(ksnData, ksnData.size());
                    }
                    GatewayResponse response = this.buildRequestData;
                    // The PIN block and KSN are used only with an approved host reply and both
                    // values present. They are appended to iccTags, which must not be null, and
                    // the transaction goes online again with onlinePinSent set.
                    if (response != null && response.approved) {
                        String block = this.pinBlock;
                        if (block != null && this.pinKsn != null) {
                            this.flags.onlinePinSent = true;
                            this.iccTags.add(new EncodedField("0xc2", block));
                            this.iccTags.add(new EncodedField("0xc3", this.pinKsn));
                            setState(TransactionEvent.OnlineAuthorisation);
                            return;
                        }
                    }
                    ArrayList<Integer> keyData = tagMap.get("c7");
                    if (keyData != null) {
                        processKeyPress(keyData);
                    } else {
                        ArrayList<Integer> statusData = tagMap.get("c8");
                        if (statusData != null) {
                            // Status bytes that toTerminalStatus cannot map are ignored.
                            TransactionEvent2 update = TerminalUtils.toTerminalStatus(statusData);
                            if (update != null) {
                                sendProcessUpdate(update);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the same configuration chain with configCheckOnly set, so it stops after recording
     * device details at ConfigUpdateCheck and reports through notifyConfigurationChecked.
     */
    @Override
    protected void checkForConfigUpdate() {
        this.configCheckOnly = true;
        queueAction(new Message3.Response(Message3.Response.ResponseCode.CheckConfiguration));
    }

    /**
     * Closes the link, stops the session and reports the disconnect. disconnect() below does the
     * same without the notification.
     */
    @Override
    void close() {
        ErrorLogger.info("close");
        this.connection.close();
        shutdown();
        notifyDisconnected();
    }

    @Override
    void disconnect() {
        this.connection.close();
        shutdown();
    }

    @Override
    boolean isConnected() {
        BluetoothConnection current = this.connection;
        return current != null && current.isConnected();
    }

    /**
     * Runs on its own thread until the connection drops or a send fails. Each turn drains waiting
     * unsolicited messages, then takes the head of the queue: a Request is sent and its reply
     * awaited, a Response runs as an action. When the loop ends, any transaction in progress is
     * settled.
     */
    private class WriterTask implements Runnable {
        @Override
        public void run() {
            try {
                while (true) {
                    boolean received = TerminalSession.this.waitForUnsolicitedMessage();
                    // Exits only when nothing was taken and nothing is queued. take returns null
                    // with an empty queue only after the connection drops.
                    if (!received && TerminalSession.this.outgoingMessages.size() <= 0) {
                        break;
                    }
                    // drain all pending unsolicited messages first
                    for (; received; received = TerminalSession.this.waitForUnsolicitedMessage()) {
                    }
                    if (TerminalSession.this.outgoingMessages.size() <= 0) {
                        continue;
                    }
                    // Removes from the head, so commands and actions run in the order they were
                    // queued.
                    Object next = TerminalSession.this.outgoingMessages.remove(0);
                    if (!(next instanceof Message3.Request)) {
                        if (next instanceof Message3.Response) {
                            TerminalSession.this.processAction((Message3.Response) next);
                        }
                        continue;
                    }
                    try {
                        Message3.Request command = (Message3.Request) next;
                        TerminalSession.this.sendCommand(command);
                    } catch (InvalidInputException e) {
                        break;
                    }
                    // False means the connection dropped before the reply arrived.
                    if (!TerminalSession.this.waitForResponse(((Message3.Request) next).getCommand())) {
                        break;
                    }
                }
                // Configuration states are left as they are, since no transaction needs settling.
                switch (TerminalSession.this.state) {
                    case Idle:
                    case Close:
                    case Restart:
                    case ConfigUpdateCheckComplete:
                    case SystemClockCheck:
                    case SystemClockUpdate:
                    case SystemClockUpdateComplete:
                    case GetFileVersions:
                    case VerifyFileVersions:
                    case ConfigUpdateCheck:
                    case ConfigUpdateVerification:
                    case ConfigurationFileUpdate:
                    case ConfigurationFileUpdateComplete:
                    case SoftwareFileUpdate:
                    case LanguageSelection:
                    case KeyStatusCheck:
                    case KeyStatusCheckComplete:
                        break;
                    // Inside a transaction, a lost link records pinPadNotConnected. A host
                    // approval or partial approval is then voided; anything else terminates.
                    default: {
                        if (!TerminalSession.this.isConnected()) {
                            TerminalSession.this.errors.add(ErrorCode.pinPadNotConnected);
                        }
                        TransactionResponse response = TerminalSession.this.buildRequestData;
                        if (response != null && (response.getStatus() == AuthResult.Approved || TerminalSession.this.buildRequestData.getStatus() == AuthResult.PartialApproval)) {
                            TerminalSession session = TerminalSession.this;
                            session.flags.approved = false;
                            session.processAction(new Message3.Response(Message3.Response.ResponseCode.OnlineVoid));
                            break;
                        }
                        TerminalSession.this.setState(TransactionEvent.Terminate);
                        break;
                    }
                }
                ErrorLogger.info("EXITING WRITER");
                return;
            } catch (Exception e) {
                ErrorLogger.logException(e);
                // Logs before rethrowing, so the failure is recorded even though it ends the
                // thread.
                throw e;
            }
        }
    }

    // Outgoing queue shared by the writer thread and callers on other threads.
    private static class SynchronizedList<E> extends ArrayList<E> {
        /**
         * Only add, remove(int), clear and size are synchronized; every other ArrayList method
         * keeps its unsynchronized behaviour.
         */
        @Override
        public synchronized boolean add(E element) {
            return super.add(element);
        }

        @Override
        public synchronized E remove(int index) {
            return super.remove(index);
        }

        @Override
        public synchronized void clear() {
            super.clear();
        }

        @Override
        public synchronized int size() {
            return super.size();
        }
    }

    // Hands a single received message from the reader to the writer thread.
    private class MessageSlot {
        /**
         * The message being handed over; valid only while empty is false.
         */
        private ReceivedMessage message;
        private boolean empty = true;

        /**
         * Blocks while the slot is empty, the link is up and the outgoing queue is empty. It
         * returns the message and frees the slot, waking a reader blocked in put. It returns null
         * when the link dropped or the queue has work.
         */
        synchronized ReceivedMessage take() {
            while (empty && TerminalSession.this.isConnected() && TerminalSession.this.outgoingMessages.size() == 0) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // check the conditions again
                }
            }
            if (!empty) {
                empty = true;
                notifyAll();
                return message;
            }
            return null;
        }

        /**
         * Blocks until the writer has taken the previous message, so at most one parsed message
         * waits.
         */
        synchronized void put(ReceivedMessage message) {
            while (!empty) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // check the condition again
                }
            }
            empty = false;
            this.message = message;
            ErrorLogger.debug("Message:setMessage");
            notifyAll();
        }

        /**
         * Wakes every waiter. take only returns if its conditions changed, such as a non-empty
         * queue or a dropped link.
         */
        synchronized void interruptWait() {
            ErrorLogger.debug("Message:interruptWait");
            notifyAll();
        }
    }

    private class ReceivedMessage {
        private ArrayList<Integer> data;
        private MessageKind kind;

        ReceivedMessage(ArrayList<Integer> data, MessageKind kind) {
            this.data = data;
            this.kind = kind;
        }
    }

    /**
     * Reads bytes while connected, keeps them in a buffer, and cuts them into frames. Each frame
     * payload is handed to the writer through the slot.
     */
    private class ReaderTask implements Runnable {
        @Override
        public void run() {
            try {
                ArrayList buffer = new ArrayList<>();
                MessageKind kind = MessageKind.Empty;
                while (TerminalSession.this.isConnected()) {
                    ArrayList<Integer> chunk;
                    try {
                        chunk = TerminalSession.this.connection.readBytes();
                    } catch (InvalidInputException e) {
                        continue;
                    }
                    // addAll returns false for an empty read, so nothing is parsed until bytes
                    // arrive.
                    if (chunk == null || !buffer.addAll(chunk)) {
                        continue;
                    }
                    while (buffer.size() > 0) {
                        // a message starts with 0x01
                        if (((Integer) buffer.get(0)).intValue() == 1) {
                            // A result of -1 means the frame is not yet complete, so parsing stops
                            // until more bytes are read.
                            int end = TerminalUtils.validateFrame(buffer);
                            if (end == -1) {
                                break;
                            }
                            int header = (Integer) buffer.get(1);
                            // The payload excludes the start byte, the header and the last two
                            // bytes before end. Example: with end 10, payload bytes are positions
                            // 2 to 7.
                            ArrayList payload = new ArrayList<>(buffer.subList(2, end - 2));
                            // Bit 0x80 of the header marks an unsolicited message; for example, a
                            // header of 0x81 is unsolicited and 0x01 is a response.
                            MessageKind messageKind = (header & 0x80) == 128 ? MessageKind.Unsolicited : MessageKind.Response;
                            buffer.subList(0, end).clear();
                            // put blocks while the writer still holds an earlier message, which
                            // also pauses reading.
                            TerminalSession.this.messageSlot.put(new ReceivedMessage(payload, messageKind));
                            continue;
                        }
                        // Bytes before the next start byte cannot belong to a frame and are
                        // discarded.
                        while (buffer.size() > 0 && ((Integer) buffer.get(0)).intValue() != 1) {
                            buffer.remove(0);
                        }
                    }
                }
                ErrorLogger.info("EXITING READER");
                return;
            } catch (Exception e) {
                ErrorLogger.logException(e);
                throw e;
            }
        }
    }

    /**
     * Response and Unsolicited are chosen from bit 0x80 of the frame header in ReaderTask.
     */
    enum MessageKind {
        Empty,
        Response,
        Unsolicited
    }

    /**
     * The steps ApduCommands builds its replies for.
     */
    enum TransactionState {
        StateOnlineAuthComplete,
        StateConfigUpdateRequired,
        StateConfigValidationValidationGetFile,
        StateP2PEImport
    }
}
