package emv.terminal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import elnofen.client.CardResponse;
import elnofen.client.ElnoFenRequest;
import elnofen.client.ElnoFenXmlClient;
import elnofen.client.MessageType;
import elnofen.client.ResponseCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the terminal SDK for the app: one instance per process, made by initialise with
 * the app's password, which opens the SDK's store and loads its settings. Requests and answers
 * travel as TransactionFields keyed by FieldNames; a reply carries ERRORS when the request was
 * refused. The PIN pad is reached over Bluetooth by PIN_PAD_NAME, through the SDK's PIN pad session
 * (TerminalSession). Connect-and-configure, TMS updates and transactions start on one worker thread
 * and report through the registered listeners; the card part runs on the pad, the authorisation at
 * the gateway.
 */
public class PaymentTerminal {
    private static PaymentTerminal instance;

    private final Context context;
    private final String password;
    private final TransactionFields properties = new TransactionFields();
    private final Map<String, TransactionFields> transactions = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Session session;

    private final List<AvailablePinPadsListener> pinPadListeners = new ArrayList<>();
    private final List<ProgressListener> configureUpdateListeners = new ArrayList<>();
    private final List<ConnectAndConfigureFinishedListener> configureFinishedListeners = new ArrayList<>();
    private final List<ResultListener> applicationSelectionListeners = new ArrayList<>();
    private final List<FieldsCallback> notificationListeners = new ArrayList<>();
    private final List<VoiceReferralListener> voiceReferralListeners = new ArrayList<>();
    private final List<IdVerificationListener> idVerificationListeners = new ArrayList<>();
    private final List<TransactionUpdateListener> transactionUpdateListeners = new ArrayList<>();
    private final List<TransactionFinishedListener> transactionFinishedListeners = new ArrayList<>();
    private final List<SignatureVerificationListener> signatureVerificationListeners = new ArrayList<>();
    private final List<PartialApprovalListener> partialApprovalListeners = new ArrayList<>();
    private final List<ErrorListener> deferredAuthorizationListeners = new ArrayList<>();
    private final List<ResultCallback> forceAcceptanceListeners = new ArrayList<>();

    private PaymentTerminal(Context context, String password) {
        this.context = context;
        this.password = password;
    }

    /**
     * DESTROY drops the instance and its connection. PASSWORD makes the instance; once made, only
     * the same password is accepted again.
     */
    public static synchronized TransactionFields initialise(Context context, TransactionFields parameters) {
        TransactionFields result = new TransactionFields();
        if (parameters.containsField("DESTROY")) {
            if (instance != null) {
                instance.disconnect();
                instance.worker.shutdownNow();
            }
            instance = null;
            OfflineStore.closeInstance();
            result.put("RESULT", "True");
            return result;
        }
        String given = parameters.get("PASSWORD");
        if (given == null || given.isEmpty()) {
            return refuse(result, "PasswordRequired");
        }
        if (instance != null && !instance.password.equals(given)) {
            return refuse(result, "InvalidPassword");
        }
        if (instance == null) {
            // The password is the key of the SDK's store; the settings and TMS state load from it.
            try {
                OfflineStore.initialise(given, context);
            } catch (VersionException e) {
                ErrorLogger.exception(e);
                return refuse(result, "InvalidPassword");
            }
            TerminalSettings.createInstance();
            TmsStatusStore.init();
            instance = new PaymentTerminal(context, given);
        }
        result.put("RESULT", "True");
        return result;
    }

    public static synchronized boolean isInitialised() {
        return instance != null;
    }

    public static synchronized PaymentTerminal getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PaymentTerminal is not initialised");
        }
        return instance;
    }

    private static TransactionFields refuse(TransactionFields result, String error) {
        result.put("RESULT", "False");
        result.put("ERRORS", error);
        return result;
    }

    /** Stores every given property; later calls replace values under the same key. */
    public TransactionFields setProperties(TransactionFields parameters) {
        for (Field field : parameters.toEntryList()) {
            properties.put(field.getName(), field.getValue());
        }
        return new TransactionFields();
    }

    /** Bonded Bluetooth devices whose names are PIN pad models, as the PinPads XML. */
    public TransactionFields getAvailablePinPads(TransactionFields parameters) {
        final boolean bluetooth = !"False".equals(parameters.get(FieldNames.searchPinPadsBluetooth));
        worker.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> names = new ArrayList<>();
                BluetoothAdapter adapter = bluetooth ? BluetoothAdapter.getDefaultAdapter() : null;
                if (adapter != null) {
                    for (BluetoothDevice device : adapter.getBondedDevices()) {
                        if (device.getName() != null && DeviceIdentifiers.isDbpModel(device.getName())) {
                            names.add(device.getName());
                        }
                    }
                }
                HashMap<String, ArrayList<String>> pinPads = new HashMap<>();
                if (!names.isEmpty()) {
                    pinPads.put("BLUETOOTH_CONNECTION_TYPE", names);
                }
                TransactionFields result = new TransactionFields();
                result.put(FieldNames.availablePinPads, TerminalXml.toPinPadsXml(pinPads));
                for (AvailablePinPadsListener listener : new ArrayList<>(pinPadListeners)) {
                    listener.onResult(result);
                }
            }
        });
        return new TransactionFields();
    }

    /**
     * Sets the PIN pad named by setProperties (PIN_PAD_NAME, over Bluetooth) as the terminal's and
     * opens a session with it; the session first reads the pad's information (checkForConfigUpdate),
     * then the terminal registers at the gateway when it has no terminal id stored, then the TMS's
     * status and configuration are taken when asked or when a status check is due,
     * then the session runs its configuration. The outcome reaches the connect-and-configure
     * listeners.
     */
    public TransactionFields connectAndConfigure(TransactionFields parameters) {
        final boolean forceTmsUpdate = "True".equals(parameters.get(FieldNames.forceTmsUpdate));
        final boolean fullTmsUpdate = "True".equals(parameters.get(FieldNames.fullTmsUpdate));
        final String name = properties.get(FieldNames.pinPadName);
        if (name == null) {
            return refuse(new TransactionFields(), "PinPadNotSet");
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    configureUpdate("CONNECTING");
                    disconnect();
                    TerminalSettings settings = TerminalSettings.getInstance();
                    if (!name.equals(settings.getPinpadName())) {
                        settings.setPinPad(name, "BLUETOOTH_CONNECTION_TYPE", null, null);
                        settings.saveToStore(true);
                    }
                    // kept once its link is made, unless DESTROY has dropped this instance meanwhile
                    Session opened = new Session(name, forceTmsUpdate, fullTmsUpdate);
                    opened.openConnection();
                    synchronized (PaymentTerminal.class) {
                        if (instance != PaymentTerminal.this) {
                            opened.disconnect();
                            return;
                        }
                        session = opened;
                    }
                    // a Bluetooth link opens on its own thread, retrying for a while
                    for (int wait = 0; wait < 100 && !session.isConnected(); wait++) {
                        Thread.sleep(100);
                    }
                    if (!session.isConnected()) {
                        throw new ConnectionException(ConnectionError.notConnected);
                    }
                    configureUpdate("VERIFYING_PIN_PAD");
                    session.checkForConfigUpdate();
                } catch (Exception | ErrorCodeException | VersionException e) {
                    ErrorLogger.exception(e);
                    configureFinished(false, "PinPadConnectionFailed");
                }
            }
        });
        return new TransactionFields();
    }

    /**
     * After the session has read the pad: the pad's model, firmware and serial number become the
     * POI information the TMS is told, the terminal registers when it has no id yet, the TMS update
     * runs when due, then the session's configuration, which reports through notifyConnectResult.
     */
    private void configure(final Session current) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String failure = "PinPadConnectionFailed";
                try {
                    TerminalSettings settings = TerminalSettings.getInstance();
                    settings.setPoiInformation(new elnofen.client.Address("", current.deviceInfo.getModel(), "firmware",
                            current.deviceInfo.getFirmwareVersion(), current.deviceInfo.getSerialNumber()));
                    settings.saveToStore(false);
                    if (settings.getGatewayTerminalId().isEmpty()) {
                        configureUpdate("REGISTERING");
                        failure = "RegistrationFailed";
                        register(settings);
                    }
                    if (current.forceTmsUpdate || current.fullTmsUpdate || TmsStatusStore.getInstance().isStatusUpdateDue()) {
                        configureUpdate("PERFORMING_TMS_UPDATE");
                        failure = "TmsUpdateFailed";
                        updateFromTms(current.fullTmsUpdate);
                    }
                    current.terminalSettings = TerminalSettings.getInstance();
                    current.startConfiguration();
                } catch (Exception | VersionException e) {
                    ErrorLogger.exception(e);
                    configureFinished(false, failure);
                }
            }
        });
    }

    /**
     * Registers the terminal at the gateway (the emv.terminal.gatewayUrl system property where set,
     * else the settings' registration address or RequestBuilder's own) and stores the terminal id and
     * transaction key its answer gives, which every later gateway and TMS request names.
     */
    private void register(TerminalSettings settings) throws Exception, VersionException {
        String url = System.getProperty("emv.terminal.gatewayUrl");
        if (url != null) {
            settings.setRegistrationUrl(url);
        }
        GatewayResponse answer = new RequestBuilder(settings).registerDevice();
        if (answer.getStatus() != AuthResult.Approved) {
            throw new IllegalStateException("Registration refused: " + answer.getReceipts());
        }
        settings.setGatewayTerminalId(answer.getGatewayTerminalId());
        settings.setTransactionKey(answer.getTransactionKey());
        settings.setRegisterRequired(false);
        settings.saveToStore(true);
    }

    private void configureFinished(boolean connected, String failure) {
        TransactionFields finished = new TransactionFields();
        finished.put("RESULT", connected ? "True" : "False");
        if (!connected) {
            finished.put("ERRORS", failure);
        }
        for (ConnectAndConfigureFinishedListener listener : new ArrayList<>(configureFinishedListeners)) {
            listener.onResponse(finished);
        }
    }

    /**
     * Asks the TMS for the terminal's status, then downloads its configuration into the settings
     * (all of it when full is set), takes the merchant account's currency, and stores both.
     */
    private void updateFromTms(boolean full) throws Exception, VersionException {
        TerminalSettings settings = TerminalSettings.getInstance();
        TmsStatusStore status = TmsStatusStore.getInstance();
        TmsConfigDownloader downloader = new TmsConfigDownloader();
        downloader.fetchUtcDate(settings, status);
        downloader.updateFromFile(settings, status, context, full);
        settings.selectCardScheme();
        settings.saveToStore(true);
        status.save();
        TerminalSettings.createInstance();
        TmsStatusStore.init();
    }

    private void disconnect() {
        if (session != null) {
            session.disconnect();
            session = null;
        }
    }

    private void configureUpdate(String step) {
        TransactionFields update = new TransactionFields();
        update.put(FieldNames.configurationUpdate, step);
        for (ProgressListener listener : new ArrayList<>(configureUpdateListeners)) {
            listener.onProgress(update);
        }
    }

    /**
     * Checks the request and hands it to the PIN pad session, which reads the card, authorises
     * at the gateway and reports to the transaction-finished listeners. A user reference already
     * used is refused.
     */
    public TransactionFields startTransaction(final TransactionFields parameters) {
        final String reference = parameters.get(FieldNames.userReference);
        if (reference == null || reference.isEmpty()) {
            return refuse(new TransactionFields(), "UserReferenceRequired");
        }
        final Session current = session;
        if (current == null || !current.isConnected()) {
            return refuse(new TransactionFields(), "PinPadNotConnected");
        }
        synchronized (transactions) {
            if (transactions.containsKey(reference)) {
                return refuse(new TransactionFields(), "UserReferenceDuplicate");
            }
            TransactionFields record = new TransactionFields();
            record.put(FieldNames.userReference, reference);
            record.put(FieldNames.transactionState, "STARTED");
            transactions.put(reference, record);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                current.startTransaction(parameters.get(FieldNames.amount),
                        "REFUND".equals(parameters.get(FieldNames.transactionType)) ? TransactionType2.REFUND : TransactionType2.SALE,
                        reference, !"False".equals(parameters.get(FieldNames.autoConfirm)));
            }
        });
        return new TransactionFields();
    }

    private void transactionFinished(TransactionFields finished) {
        for (TransactionFinishedListener listener : new ArrayList<>(transactionFinishedListeners)) {
            listener.onResult(finished);
        }
    }

    private static void putIfPresent(TransactionFields fields, String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }

    private void transactionUpdate(String step) {
        TransactionFields update = new TransactionFields();
        update.put(FieldNames.transactionUpdate, step);
        for (TransactionUpdateListener listener : new ArrayList<>(transactionUpdateListeners)) {
            listener.onTransactionUpdate(update);
        }
    }

    /**
     * The SDK's PIN pad session, reporting to the app's listeners: its configuration check, its
     * progress, the signature to check and the finished transaction (kept under its user
     * reference for confirm, void and getTransactionInformation).
     */
    private class Session extends TerminalSession {
        final boolean forceTmsUpdate;
        final boolean fullTmsUpdate;

        Session(String name, boolean forceTmsUpdate, boolean fullTmsUpdate) throws ErrorCodeException {
            super(name, PaymentTerminal.this.context);
            this.forceTmsUpdate = forceTmsUpdate;
            this.fullTmsUpdate = fullTmsUpdate;
        }

        @Override
        void notifyConfigurationChecked(boolean upToDate, NamedValue error) {
            super.notifyConfigurationChecked(upToDate, error);
            configure(this);
        }

        @Override
        void notifyConnectResult(boolean connected, NamedValue error) {
            super.notifyConnectResult(connected, error);
            configureFinished(connected, error == null ? "PinPadConnectionFailed" : error.getName());
        }

        @Override
        void sendProcessUpdate(TransactionEvent2 event) {
            super.sendProcessUpdate(event);
            transactionUpdate(event.getLabel());
        }

        /** The app is asked to check the cardholder's signature on the receipt's amount and card. */
        @Override
        void sendSignatureVerification(boolean required, String pinPadName, SignatureTask task) {
            HashMap<String, OperationResult> receipt = new HashMap<>();
            receipt.put("AMOUNT", new OperationResult("Amount", EmvUtils.addToAmount(amount, gratuityAmount), Requirement.Mandatory, 1));
            if (getMaskedCardNumber() != null) {
                receipt.put("PAN", new OperationResult("Card", getMaskedCardNumber(), Requirement.Mandatory, 2));
            }
            if (buildRequestData != null && buildRequestData.getAuthCode() != null) {
                receipt.put("AUTH_CODE", new OperationResult("Auth code", buildRequestData.getAuthCode(), Requirement.Mandatory, 3));
            }
            TransactionFields request = new TransactionFields();
            request.put(FieldNames.responseRequired, "True");
            request.put(FieldNames.operatorPinRequired, "False");
            request.put(FieldNames.digitalSignatureSupported, "True");
            request.put(FieldNames.receiptData, TerminalXml.toReceiptXml(receipt));
            for (SignatureVerificationListener listener : new ArrayList<>(signatureVerificationListeners)) {
                listener.onSignatureVerification(request);
            }
        }

        @Override
        void notifyTransactionFinished(TransactionSummary summary, ExtendedOptions options, java.util.HashSet<NamedValue> errors) {
            super.notifyTransactionFinished(summary, options, errors);
            TransactionFields information;
            synchronized (transactions) {
                TransactionFields record = transactions.get(userReference);
                boolean approved = resultState == ApprovalStatus.Approved;
                record.put(FieldNames.amount, EmvUtils.addToAmount(amount, gratuityAmount));
                record.put(FieldNames.tipAmount, Long.toString(gratuityAmount));
                record.put(FieldNames.transactionResult, approved ? "APPROVED" : "DECLINED");
                record.put(FieldNames.transactionState, !approved ? "DECLINED"
                        : commitState == CommitState.Committed ? "COMMITTED" : "UNCOMMITTED");
                if (buildRequestData != null) {
                    putIfPresent(record, FieldNames.elnoFenReference, buildRequestData.getMerchantReference());
                    putIfPresent(record, FieldNames.transactionId, buildRequestData.getMerchantReference());
                    putIfPresent(record, FieldNames.authCode, buildRequestData.getAuthCode());
                    putIfPresent(record, FieldNames.transactionDateTimeUtc, buildRequestData.getTransactionDate());
                }
                putIfPresent(record, FieldNames.maskedPan, getMaskedCardNumber());
                information = getTransactionInformation(record);
            }
            transactionFinished(information);
        }

        @Override
        void notifyTransactionTerminated(java.util.HashSet<NamedValue> errors) {
            super.notifyTransactionTerminated(errors);
            synchronized (transactions) {
                transactions.get(userReference).put(FieldNames.transactionState, "TERMINATED");
            }
            TransactionFields finished = new TransactionFields();
            finished.put("ERRORS", "TransactionFailed");
            transactionFinished(finished);
        }
    }

    /**
     * The gateway address: the server URL the TMS configured, else the emv.terminal.gatewayUrl
     * system property where set, else the ENVIRONMENT property's host.
     */
    private ElnoFenXmlClient gateway() throws Exception {
        ElnoFenXmlClient client = new ElnoFenXmlClient();
        String url = TerminalSettings.getInstance().getServerUrl();
        if (url == null || url.isEmpty()) {
            url = System.getProperty("emv.terminal.gatewayUrl");
        }
        if (url == null) {
            String environment = properties.get(FieldNames.environment);
            url = "LIVE".equals(environment) ? "https://live.gateway.example/gw.cex"
                    : "https://test.gateway.example/gw.cex";
        }
        client.addServerAt(url, 30000);
        return client;
    }

    /** Confirms an uncommitted transaction at the gateway, with a new amount or tip if given. */
    public TransactionFields confirmTransaction(TransactionFields parameters) {
        return settle(parameters, MessageType.Conf, "COMMITTED");
    }

    public TransactionFields voidTransaction(TransactionFields parameters) {
        return settle(parameters, MessageType.Void, "VOIDED");
    }

    private TransactionFields settle(TransactionFields parameters, MessageType type, String state) {
        TransactionFields record = transactions.get(parameters.get(FieldNames.userReference));
        if (record == null) {
            return refuse(new TransactionFields(), "TransactionNotFound");
        }
        if (!"APPROVED".equals(record.get(FieldNames.transactionResult))
                || (type == MessageType.Conf && !"UNCOMMITTED".equals(record.get(FieldNames.transactionState)))
                || "VOIDED".equals(record.get(FieldNames.transactionState))) {
            return refuse(new TransactionFields(), "InvalidTransactionState");
        }
        try {
            ElnoFenRequest request = new ElnoFenRequest();
            request.setRequestType(type);
            request.setUserReference(record.get(FieldNames.userReference));
            request.setElnoFenReference(record.get(FieldNames.elnoFenReference));
            long amount = parameters.containsField(FieldNames.amount)
                    ? Long.parseLong(parameters.get(FieldNames.amount)) : Long.parseLong(record.get(FieldNames.amount));
            if (parameters.containsField(FieldNames.tipAmount)) {
                amount += Long.parseLong(parameters.get(FieldNames.tipAmount));
            }
            request.setAmount(Long.toString(amount));
            request.setApiKey(properties.get(FieldNames.apiKey));
            TerminalSettings terminal = TerminalSettings.getInstance(); // a copy per call
            request.setTerminalId(terminal.getGatewayTerminalId());
            request.setTransactionKey(terminal.getTransactionKey());
            CardResponse response = gateway().sendRequest(request);
            if (response.getResult() != ResponseCode.Approved) {
                return refuse(new TransactionFields(), "GatewayRefused");
            }
            record.put(FieldNames.amount, Long.toString(amount));
            record.put(FieldNames.transactionState, state);
            return new TransactionFields();
        } catch (Exception e) {
            ErrorLogger.exception(e);
            return refuse(new TransactionFields(), "GatewayUnavailable");
        }
    }

    public TransactionFields getTransactionInformation(TransactionFields parameters) {
        TransactionFields record = transactions.get(parameters.get(FieldNames.userReference));
        if (record == null) {
            return refuse(new TransactionFields(), "TransactionNotFound");
        }
        TransactionFields copy = new TransactionFields();
        for (Field field : record.toEntryList()) {
            copy.put(field.getName(), field.getValue());
        }
        return copy;
    }

    /** Stops the PIN pad's transaction in progress. */
    public TransactionFields terminateTransaction(TransactionFields parameters) {
        try {
            if (session == null) {
                throw new ErrorCodeException(PinPadError.connectionFailed);
            }
            session.terminateTransaction();
        } catch (ErrorCodeException e) {
            ErrorLogger.exception(e);
            return refuse(new TransactionFields(), "TerminateFailed");
        }
        return new TransactionFields();
    }

    /**
     * The app's answers to the SDK's requests. The PIN pad session asks the app only to check a
     * signature (the pad itself selects the card's application), so the others have no taker.
     */
    public TransactionFields continueApplicationSelection(TransactionFields parameters) {
        return new TransactionFields();
    }

    public TransactionFields continueIdVerification(TransactionFields parameters) {
        return new TransactionFields();
    }

    public TransactionFields continueSignatureVerification(TransactionFields parameters) {
        Session current = session;
        if (current == null) {
            return refuse(new TransactionFields(), "PinPadNotConnected");
        }
        current.continueSignatureVerification("True".equals(parameters.get("RESULT")));
        return new TransactionFields();
    }

    public TransactionFields continueVoiceReferral(TransactionFields parameters) {
        return new TransactionFields();
    }

    public void addAvailablePinPadsListener(AvailablePinPadsListener listener) { pinPadListeners.add(listener); }
    public void clearAvailablePinPadsListeners() { pinPadListeners.clear(); }
    public void removeAvailablePinPadsListener(AvailablePinPadsListener listener) { pinPadListeners.remove(listener); }
    public void addConnectAndConfigureUpdateListener(ProgressListener listener) { configureUpdateListeners.add(listener); }
    public void clearConnectAndConfigureUpdateListeners() { configureUpdateListeners.clear(); }
    public void addConnectAndConfigureFinishedListener(ConnectAndConfigureFinishedListener listener) { configureFinishedListeners.add(listener); }
    public void clearConnectAndConfigureFinishedListeners() { configureFinishedListeners.clear(); }
    public void addApplicationSelectionListener(ResultListener listener) { applicationSelectionListeners.add(listener); }
    public void clearApplicationSelectionListeners() { applicationSelectionListeners.clear(); }
    public void addUserNotificationListener(FieldsCallback listener) { notificationListeners.add(listener); }
    public void clearUserNotificationListeners() { notificationListeners.clear(); }
    public void addVoiceReferralListener(VoiceReferralListener listener) { voiceReferralListeners.add(listener); }
    public void clearVoiceReferralListeners() { voiceReferralListeners.clear(); }
    public void addIdVerificationListener(IdVerificationListener listener) { idVerificationListeners.add(listener); }
    public void clearIdVerificationListeners() { idVerificationListeners.clear(); }
    public void addTransactionUpdateListener(TransactionUpdateListener listener) { transactionUpdateListeners.add(listener); }
    public void clearTransactionUpdateListeners() { transactionUpdateListeners.clear(); }
    public void addTransactionFinishedListener(TransactionFinishedListener listener) { transactionFinishedListeners.add(listener); }
    public void clearTransactionFinishedListeners() { transactionFinishedListeners.clear(); }
    public void addSignatureVerificationListener(SignatureVerificationListener listener) { signatureVerificationListeners.add(listener); }
    public void clearSignatureVerificationListeners() { signatureVerificationListeners.clear(); }
    public void addPartialApprovalListener(PartialApprovalListener listener) { partialApprovalListeners.add(listener); }
    public void clearPartialApprovalListeners() { partialApprovalListeners.clear(); }
    public void addDeferredAuthorizationListener(ErrorListener listener) { deferredAuthorizationListeners.add(listener); }
    public void clearDeferredAuthorizationListeners() { deferredAuthorizationListeners.clear(); }
    public void addForceAcceptanceListener(ResultCallback listener) { forceAcceptanceListeners.add(listener); }
    public void clearForceAcceptanceListeners() { forceAcceptanceListeners.clear(); }
}
