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
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Entry point of the terminal SDK for the app: one instance per process, made by initialise with
 * the app's password, which opens the SDK's store and loads its settings. Requests and answers
 * travel as TransactionFields keyed by FieldNames; a reply carries ERRORS when the request was
 * refused. The PIN pad is reached over TCP when the PIN_PAD_IP_ADDRESS and PIN_PAD_IP_PORT
 * properties are set, else over Bluetooth by PIN_PAD_NAME. Connect-and-configure, TMS updates and
 * transactions run on one worker thread and report through the registered listeners; the card
 * part runs on the pad, the authorisation at the gateway.
 */
public class PaymentTerminal {
    private static PaymentTerminal instance;

    private final Context context;
    private final String password;
    private final TransactionFields properties = new TransactionFields();
    private final Map<String, TransactionFields> transactions = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Connection connection;
    private final BlockingQueue<TransactionFields> answers = new LinkedBlockingQueue<>();

    private final List<ResultCallback4> pinPadListeners = new ArrayList<>();
    private final List<ProgressListener> configureUpdateListeners = new ArrayList<>();
    private final List<ResponseListener2> configureFinishedListeners = new ArrayList<>();
    private final List<ResultListener> applicationSelectionListeners = new ArrayList<>();
    private final List<FieldsCallback> notificationListeners = new ArrayList<>();
    private final List<ResultListener2> voiceReferralListeners = new ArrayList<>();
    private final List<ResultListener3> idVerificationListeners = new ArrayList<>();
    private final List<ResultListener6> transactionUpdateListeners = new ArrayList<>();
    private final List<ResultCallback5> transactionFinishedListeners = new ArrayList<>();
    private final List<ResultListener7> signatureVerificationListeners = new ArrayList<>();
    private final List<ResultListener5> partialApprovalListeners = new ArrayList<>();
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
                for (ResultCallback4 listener : new ArrayList<>(pinPadListeners)) {
                    listener.onResult(result);
                }
            }
        });
        return new TransactionFields();
    }

    /**
     * Opens the link to the PIN pad set by setProperties and asks it for its information; the
     * outcome reaches the connect-and-configure listeners.
     */
    public TransactionFields connectAndConfigure(TransactionFields parameters) {
        final boolean forceTmsUpdate = "True".equals(parameters.get(FieldNames.forceTmsUpdate));
        final boolean fullTmsUpdate = "True".equals(parameters.get(FieldNames.fullTmsUpdate));
        if (properties.get(FieldNames.pinPadName) == null && properties.get(FieldNames.pinPadIpAddress) == null) {
            return refuse(new TransactionFields(), "PinPadNotSet");
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                TransactionFields finished = new TransactionFields();
                String failure = "PinPadConnectionFailed";
                try {
                    configureUpdate("CONNECTING");
                    disconnect();
                    connection = openConnection();
                    connection.connect();
                    // a Bluetooth link opens on its own thread, retrying for a while
                    for (int wait = 0; wait < 100 && !connection.isConnected(); wait++) {
                        Thread.sleep(100);
                    }
                    configureUpdate("VERIFYING_PIN_PAD");
                    recordPinPad(exchange(CommandFactory2.getInformationCommand()));
                    if (forceTmsUpdate || fullTmsUpdate) {
                        configureUpdate("PERFORMING_TMS_UPDATE");
                        failure = "TmsUpdateFailed";
                        updateFromTms(fullTmsUpdate);
                    }
                    finished.put("RESULT", "True");
                } catch (Exception | ErrorCodeException | VersionException e) {
                    ErrorLogger.exception(e);
                    finished.put("RESULT", "False");
                    finished.put("ERRORS", failure);
                }
                for (ResponseListener2 listener : new ArrayList<>(configureFinishedListeners)) {
                    listener.onResponse(finished);
                }
            }
        });
        return new TransactionFields();
    }

    /** The pad's model, firmware version (c1) and serial number (c9) become the POI information. */
    private void recordPinPad(ArrayList<TlvUtil.TlvEntry> information) throws VersionException {
        Hashtable<String, ArrayList<Integer>> tags = new Hashtable<>();
        for (TlvUtil.TlvEntry entry : information) {
            tags.put(entry.getTag(), entry.getValue());
        }
        String model = properties.get(FieldNames.pinPadName);
        TerminalSettings settings = TerminalSettings.getInstance();
        settings.setPoiInformation(new elnofen.client.Address("", model == null ? "" : model, "firmware",
                tags.containsKey("c1") ? TerminalUtils.toDottedVersion(tags.get("c1")) : "",
                tags.containsKey("c9") ? TerminalUtils.getTerminalSerial(tags) : ""));
        settings.saveToStore(false);
        TerminalSettings.createInstance();
    }

    /**
     * Asks the TMS for the terminal's status, then downloads its configuration into the settings
     * (all of it when full is set), and stores both.
     */
    private void updateFromTms(boolean full) throws Exception, VersionException {
        TerminalSettings settings = TerminalSettings.getInstance();
        TmsStatusStore status = TmsStatusStore.getInstance();
        TmsConfigDownloader downloader = new TmsConfigDownloader();
        downloader.fetchUtcDate(settings, status);
        downloader.updateFromFile(settings, status, context, full);
        settings.saveToStore(true);
        status.save();
        TerminalSettings.createInstance();
        TmsStatusStore.init();
    }

    private Connection openConnection() throws ErrorCodeException {
        ProgressListener2 state = new ProgressListener2() {
            @Override
            public void reset() {
            }

            @Override
            public void setEnabled(boolean enabled) {
            }
        };
        String address = properties.get(FieldNames.pinPadIpAddress);
        if (address != null && !address.isEmpty()) {
            return new TcpConnection(address, Integer.parseInt(properties.get(FieldNames.pinPadIpPort)), state);
        }
        return new BluetoothConnection(properties.get(FieldNames.pinPadName), state);
    }

    private void disconnect() {
        if (connection != null) {
            connection.close();
            connection = null;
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
     * Sends one frame and reads frames until a whole, valid one is in; an error reply (status
     * 0x9F) throws with its code.
     */
    private ArrayList<TlvUtil.TlvEntry> exchange(Message3.Request request) throws Exception, ErrorCodeException {
        if (connection == null || !connection.isConnected()) {
            throw new ErrorCodeException(PinPadError.connectionFailed);
        }
        connection.write(request.toFrame());
        ArrayList<Integer> frame = new ArrayList<>();
        int length;
        while ((length = TerminalUtils.validateFrame(frame)) < 0) {
            ArrayList<Integer> chunk = connection.readBytes();
            if (chunk == null || chunk.isEmpty()) {
                throw new ErrorCodeException(PinPadError.connectionFailed);
            }
            for (Integer value : chunk) {
                frame.add(value & 0xFF);
            }
        }
        if (frame.get(2) == 0x9F) {
            throw new IllegalStateException("PIN pad error " + frame.get(3));
        }
        // Payload: command, sub-command, two length bytes, then a template (0xE1 to 0xE4) and the
        // TLV data length.
        if (length > 10 && (frame.get(6) & 0xF0) == 0xE0) {
            return TlvUtil.parseTlvList(frame, 8, 8 + frame.get(7));
        }
        return new ArrayList<>();
    }

    /**
     * Checks the request and hands the card part to the worker; the outcome reaches the
     * transaction-finished listeners. A user reference already used is refused.
     */
    public TransactionFields startTransaction(final TransactionFields parameters) {
        final String reference = parameters.get(FieldNames.userReference);
        if (reference == null || reference.isEmpty()) {
            return refuse(new TransactionFields(), "UserReferenceRequired");
        }
        if (connection == null) {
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
                runTransaction(parameters, reference);
            }
        });
        return new TransactionFields();
    }

    private void runTransaction(TransactionFields parameters, String reference) {
        TransactionFields record = transactions.get(reference);
        TransactionFields finished = new TransactionFields();
        try {
            transactionUpdate("StartingTransaction");
            boolean refund = "REFUND".equals(parameters.get(FieldNames.transactionType));
            String amount = parameters.get(FieldNames.amount);
            // The pad takes ISO 4217 numeric codes; the terminal country is sent as the same number
            // (840 for USD).
            String currency = parameters.get(FieldNames.currency);
            if (!currency.matches("\\d{3}")) {
                currency = String.format(Locale.US, "%03d", java.util.Currency.getInstance(currency).getNumericCode());
            }
            ArrayList<TlvUtil.TlvEntry> card = exchange((Message3.Request) CommandFactory2.startEmvTransactionCommand(
                    amount, 0, refund ? TransactionType2.REFUND : TransactionType2.SALE, currency, currency, false, false));
            transactionUpdate("CardEntryPrompted");
            selectApplication(card);
            Commands.PinEntryResult pinResult = TlvMapper.getPinResult(card);
            if (pinResult != null && pinResult != Commands.PinEntryResult.Confirmed) {
                throw new IllegalStateException("PinEntry" + pinResult);
            }
            Hashtable<String, Integer> amounts = TlvMapper.mapAmounts(card);
            Integer gratuity = amounts.get(Commands.DataTag.Gratuity.getCode());
            long tip = "ON_DEVICE_TIPPING".equals(parameters.get(FieldNames.tippingType)) && gratuity != null ? gratuity : 0;
            long total = Long.parseLong(amount) + tip;
            boolean autoConfirm = !"False".equals(parameters.get(FieldNames.autoConfirm));

            ElnoFenRequest request = new ElnoFenRequest();
            request.setRequestType(refund ? MessageType.Refund : MessageType.Auth);
            request.setAmount(Long.toString(total));
            request.setCurrencyCode(parameters.get(FieldNames.currency));
            request.setUserReference(reference);
            request.setAutoConfirm(autoConfirm);
            request.setApiKey(properties.get(FieldNames.apiKey));
            request.setApplicationId(properties.get(FieldNames.applicationIdentifier));
            TerminalSettings settings = TerminalSettings.getInstance();
            request.setTerminalId(settings.getGatewayTerminalId());
            request.setTransactionKey(settings.getTransactionKey());
            Hashtable<String, String> strings = TlvMapper.mapTlvStrings(card);
            if (strings.get("57") != null) {
                request.setTrack2(strings.get("57"));
            }
            CardResponse response = gateway().sendRequest(request);

            boolean approved = response.getResult() == ResponseCode.Approved;
            record.put(FieldNames.elnoFenReference, response.getElnoFenReference() == null ? "" : response.getElnoFenReference());
            // Without a PIN the cardholder signs: the app is asked to check the signature, and a
            // refused signature voids the approval.
            if (approved && pinResult == null && !verifySignature(total, response)) {
                ElnoFenRequest voidRequest = new ElnoFenRequest();
                voidRequest.setRequestType(MessageType.Void);
                voidRequest.setUserReference(reference);
                voidRequest.setElnoFenReference(response.getElnoFenReference());
                voidRequest.setAmount(Long.toString(total));
                gateway().sendRequest(voidRequest);
                approved = false;
            }
            record.put(FieldNames.amount, Long.toString(total));
            record.put(FieldNames.tipAmount, Long.toString(tip));
            record.put(FieldNames.transactionResult, approved ? "APPROVED" : "DECLINED");
            record.put(FieldNames.transactionState, !approved ? "DECLINED" : autoConfirm ? "COMMITTED" : "UNCOMMITTED");
            putIfPresent(record, FieldNames.transactionId, response.getGatewayReference());
            putIfPresent(record, FieldNames.authCode, response.getAuthCode());
            putIfPresent(record, FieldNames.maskedPan, response.getPan());
            putIfPresent(record, FieldNames.transactionDateTimeUtc, response.getUtc());
            for (Field field : record.toEntryList()) {
                finished.put(field.getName(), field.getValue());
            }
        } catch (Exception | ErrorCodeException e) {
            ErrorLogger.exception(e);
            record.put(FieldNames.transactionState, "TERMINATED");
            finished.put("ERRORS", "TransactionFailed");
        }
        for (ResultCallback5 listener : new ArrayList<>(transactionFinishedListeners)) {
            listener.onResult(finished);
        }
    }

    /**
     * A card with more than one application (tag 50, the label) has the app ask which to use; a
     * refused or unanswered choice ends the transaction.
     */
    private void selectApplication(ArrayList<TlvUtil.TlvEntry> card) throws InterruptedException {
        ArrayList<Message2> applications = new ArrayList<>();
        for (TlvUtil.TlvEntry entry : card) {
            if (entry.getTag().equals("50")) {
                applications.add(new Message2(TlvUtil.bytesToString(entry.getValue()), applications.size() + 1));
            }
        }
        if (applications.size() < 2) {
            return;
        }
        TransactionFields request = new TransactionFields();
        request.put(FieldNames.responseRequired, "True");
        request.put("AVAILABLE_APPLICATIONS", TerminalXml.toApplicationsXml(applications));
        answers.clear();
        for (ResultListener listener : new ArrayList<>(applicationSelectionListeners)) {
            listener.onResult8(request);
        }
        TransactionFields answer = answers.poll(5, TimeUnit.MINUTES);
        if (answer == null || !"True".equals(answer.get("RESULT"))) {
            throw new IllegalStateException("ApplicationSelectionCancelled");
        }
        for (Message2 application : applications) {
            if (application.getText().equals(answer.get("SELECTED_APPLICATION"))) {
                return;
            }
        }
        throw new IllegalStateException("ApplicationNotOffered");
    }

    private boolean verifySignature(long total, CardResponse response) throws Exception {
        HashMap<String, OperationResult> receipt = new HashMap<>();
        receipt.put("AMOUNT", new OperationResult("Amount", Long.toString(total), Requirement.Mandatory, 1));
        if (response.getPan() != null) {
            receipt.put("PAN", new OperationResult("Card", response.getPan(), Requirement.Mandatory, 2));
        }
        if (response.getAuthCode() != null) {
            receipt.put("AUTH_CODE", new OperationResult("Auth code", response.getAuthCode(), Requirement.Mandatory, 3));
        }
        TransactionFields request = new TransactionFields();
        request.put(FieldNames.responseRequired, "True");
        request.put(FieldNames.operatorPinRequired, "False");
        request.put(FieldNames.digitalSignatureSupported, "True");
        request.put(FieldNames.receiptData, TerminalXml.toReceiptXml(receipt));
        answers.clear();
        for (ResultListener7 listener : new ArrayList<>(signatureVerificationListeners)) {
            listener.onResult9(request);
        }
        TransactionFields answer = answers.poll(5, TimeUnit.MINUTES);
        return answer != null && "True".equals(answer.get("RESULT"));
    }

    private static void putIfPresent(TransactionFields fields, String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }

    private void transactionUpdate(String step) {
        TransactionFields update = new TransactionFields();
        update.put(FieldNames.transactionUpdate, step);
        for (ResultListener6 listener : new ArrayList<>(transactionUpdateListeners)) {
            listener.onResult3(update);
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
            exchange(CommandFactory2.abortCommand());
        } catch (Exception | ErrorCodeException e) {
            ErrorLogger.exception(e);
            return refuse(new TransactionFields(), "TerminateFailed");
        }
        return new TransactionFields();
    }

    /** The app's answers to the SDK's requests, taken by the transaction waiting for one. */
    public TransactionFields continueApplicationSelection(TransactionFields parameters) {
        answers.offer(parameters);
        return new TransactionFields();
    }

    public TransactionFields continueIdVerification(TransactionFields parameters) {
        answers.offer(parameters);
        return new TransactionFields();
    }

    public TransactionFields continueSignatureVerification(TransactionFields parameters) {
        answers.offer(parameters);
        return new TransactionFields();
    }

    public TransactionFields continueVoiceReferral(TransactionFields parameters) {
        answers.offer(parameters);
        return new TransactionFields();
    }

    public void addAvailablePinPadsListener(ResultCallback4 listener) { pinPadListeners.add(listener); }
    public void clearAvailablePinPadsListeners() { pinPadListeners.clear(); }
    public void addConnectAndConfigureUpdateListener(ProgressListener listener) { configureUpdateListeners.add(listener); }
    public void clearConnectAndConfigureUpdateListeners() { configureUpdateListeners.clear(); }
    public void addConnectAndConfigureFinishedListener(ResponseListener2 listener) { configureFinishedListeners.add(listener); }
    public void clearConnectAndConfigureFinishedListeners() { configureFinishedListeners.clear(); }
    public void addApplicationSelectionListener(ResultListener listener) { applicationSelectionListeners.add(listener); }
    public void addUserNotificationListener(FieldsCallback listener) { notificationListeners.add(listener); }
    public void addVoiceReferralListener(ResultListener2 listener) { voiceReferralListeners.add(listener); }
    public void clearVoiceReferralListeners() { voiceReferralListeners.clear(); }
    public void addIdVerificationListener(ResultListener3 listener) { idVerificationListeners.add(listener); }
    public void clearIdVerificationListeners() { idVerificationListeners.clear(); }
    public void addTransactionUpdateListener(ResultListener6 listener) { transactionUpdateListeners.add(listener); }
    public void clearTransactionUpdateListeners() { transactionUpdateListeners.clear(); }
    public void addTransactionFinishedListener(ResultCallback5 listener) { transactionFinishedListeners.add(listener); }
    public void clearTransactionFinishedListeners() { transactionFinishedListeners.clear(); }
    public void addSignatureVerificationListener(ResultListener7 listener) { signatureVerificationListeners.add(listener); }
    public void clearSignatureVerificationListeners() { signatureVerificationListeners.clear(); }
    public void addPartialApprovalListener(ResultListener5 listener) { partialApprovalListeners.add(listener); }
    public void clearPartialApprovalListeners() { partialApprovalListeners.clear(); }
    public void addDeferredAuthorizationListener(ErrorListener listener) { deferredAuthorizationListeners.add(listener); }
    public void clearDeferredAuthorizationListeners() { deferredAuthorizationListeners.clear(); }
    public void addForceAcceptanceListener(ResultCallback listener) { forceAcceptanceListeners.add(listener); }
    public void clearForceAcceptanceListeners() { forceAcceptanceListeners.clear(); }
}
