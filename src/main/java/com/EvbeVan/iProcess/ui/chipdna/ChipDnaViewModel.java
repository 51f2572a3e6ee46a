package com.EvbeVan.iProcess.ui.chipdna;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.EvbeVan.iProcess.BaseViewModel;
import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.actions.ActionDatabaseHelper;
import com.EvbeVan.iProcess.callbacks.ApplicationSelection;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureRequest;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus;
import com.EvbeVan.iProcess.callbacks.DeferredAuthorizationRequest;
import com.EvbeVan.iProcess.callbacks.FinishedRequest;
import com.EvbeVan.iProcess.callbacks.ForceAcceptanceRequest;
import com.EvbeVan.iProcess.callbacks.InitResult;
import com.EvbeVan.iProcess.callbacks.PartialApprovalRequest;
import com.EvbeVan.iProcess.callbacks.SignatureVerificationRequest;
import com.EvbeVan.iProcess.callbacks.TerminateTransactionKt;
import com.EvbeVan.iProcess.callbacks.TransactionController;
import com.EvbeVan.iProcess.callbacks.TransactionError;
import com.EvbeVan.iProcess.callbacks.UpdateRequest;
import com.EvbeVan.iProcess.callbacks.VerifyIdRequest;
import com.EvbeVan.iProcess.callbacks.VoiceReferralRequest;
import com.EvbeVan.iProcess.callbacks.VoidResult;
import com.EvbeVan.iProcess.callbacks.VoidTransactionKt;
import com.EvbeVan.iProcess.chipdna.ChipDnaDevice;
import com.EvbeVan.iProcess.chipdna.ChipDnaDevices;
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService;
import com.EvbeVan.iProcess.chipdna.PinPadPropertiesKt;
import com.EvbeVan.iProcess.chipdna2.ChipDnaDeclinedTransactionDatabaseHelper;
import com.EvbeVan.iProcess.chipdna2.Task;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.di.ApiRequests;
import com.EvbeVan.iProcess.di.TransactionRepository;
import com.EvbeVan.iProcess.export.GatewayResponseParser;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.settings.PriceSettings;
import com.EvbeVan.iProcess.settings.SaleData;
import com.EvbeVan.iProcess.sync.TransactionSync;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.UUID;

import emv.terminal.Message2;

import kotlin.Unit;

/**
 * View model of the PIN pad transaction screen. It connects the selected PIN pad, runs the sale on
 * it, confirms it (an authorization stays open) or voids it when the confirmation fails, sends the
 * update with tip, receipt choice and signature to the gateway, stores the transaction and emits
 * its action for the approved screen. The PIN pad's own requests are handed to the screen as
 * streams.
 */
public final class ChipDnaViewModel extends BaseViewModel {
    public ActionDatabaseHelper actionNotifier;
    public ApiRequests apiService;
    public TransactionRepository apiServicePost;
    public ChipDnaDeclinedTransactionDatabaseHelper chipDnaDeclinedTransactionDatabaseHelper;
    public Task chipDnaDeclinedTransactionService;
    public ChipDnaTransactionService chipDnaService;
    public Context context;
    public TransactionDatabaseHelper databaseHelper;
    public PriceSettings priceSettings;
    public BehaviorProcessor<SaleData> saleDataProcessor;
    public Preference<String> selectedDevice;
    public Preference<Boolean> sendReceipts;
    public Preference<Boolean> tipsEnabled;

    private final PublishProcessor<InitResult> initResults = PublishProcessor.create();
    private final PublishProcessor<Boolean> pinPadNotSet = PublishProcessor.create();
    private final PublishProcessor<Boolean> pinPadInaccessible = PublishProcessor.create();
    private final PublishProcessor<Boolean> noPinPadConnected = PublishProcessor.create();
    private final PublishProcessor<Boolean> connectFailed = PublishProcessor.create();
    private final PublishProcessor<Boolean> readiness = PublishProcessor.create();
    private final BehaviorProcessor<Boolean> statusFlag = BehaviorProcessor.createDefault(false);
    private final PublishProcessor<Unit> confirmFailed = PublishProcessor.create();
    private final PublishProcessor<VoidResult> voids = PublishProcessor.create();
    private final PublishProcessor<Unit> autoVoids = PublishProcessor.create();

    /**
     * Connects the PIN pad named in the settings and configures it (registration and terminal
     * update), then emits the current sale with a new user reference. Nothing is emitted when no
     * PIN pad is set or the connection fails; the matching stream tells the screen why.
     */
    public Flowable<SaleDataUuid> connectMiura2() {
        String deviceName = selectedDevice.get();
        if (deviceName == null || deviceName.trim().isEmpty()) {
            tell(pinPadNotSet);
            return Flowable.empty();
        }
        try {
            chipDnaService.getChipDnaMobile();
        } catch (IllegalStateException sdkNotInitialised) {
            tell(readiness);
            return Flowable.empty();
        }
        // The settings keep the PIN pad's name; its connection type comes from the SDK's search.
        return ChipDnaDevices.observeDevices(chipDnaService, true, true).firstOrError()
                .flatMap(devices -> {
                    for (ChipDnaDevice device : devices) {
                        if (deviceName.equals(device.getPinPadIdentifier())) {
                            return PinPadPropertiesKt.setProperties(chipDnaService, device);
                        }
                    }
                    return Single.just(false);
                })
                .subscribeOn(Schedulers.io())
                .flatMapPublisher(propertiesSet -> {
                    if (!propertiesSet) {
                        tell(pinPadInaccessible);
                        return Flowable.<Boolean>empty();
                    }
                    // The SDK connects and configures in the background; its finished event tells
                    // whether the PIN pad is ready.
                    Single<Boolean> configured = observeConnectAndConfigureFinished().firstOrError()
                            .map(ConnectAndConfigureRequest::getSuccess).cache();
                    configured.subscribe((ok, error) -> { });
                    return TransactionController.connectAndConfigure(chipDnaService, false, false)
                            .flatMap(started -> started ? configured : Single.just(false)).toFlowable();
                })
                .flatMap(connected -> {
                    if (!connected) {
                        connectFailed.onNext(true);
                        return Flowable.<SaleDataUuid>empty();
                    }
                    return Flowable.just(new SaleDataUuid(saleDataProcessor.getValue(), UUID.randomUUID().toString()));
                });
    }

    /**
     * The screen subscribes to these reasons after it has subscribed to connectMiura2, on the main
     * thread, so a reason is handed on there once the screen's attach has finished.
     */
    private static void tell(PublishProcessor<Boolean> reason) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> reason.onNext(true));
    }

    /**
     * Runs the sale on the PIN pad and follows it to its end: a declined or failed sale ends empty
     * (the screen shows the reason), an approved one is confirmed unless it is an authorization,
     * updated at the gateway and stored; the stored action is emitted.
     */
    public Maybe<Action> doTransaction(final SaleDataUuid sale) {
        final SaleData saleData = sale.getSaleData();
        final boolean tipping = tipsEnabled.get() && saleData.getType() != SaleData.TransactionType.CREDIT;
        return TransactionController.initTransaction(chipDnaService,
                        (int) BigDecimalKt.inMinorUnit(saleData.getAmount().subtract(saleData.getTip())),
                        saleData.getCurrencyCode(), tipping, (int) BigDecimalKt.inMinorUnit(saleData.getTip()),
                        (int) BigDecimalKt.inMinorUnit(saleData.getTax()), saleData.getType(), sale.getUuid(),
                        saleData.getStoreCustomer(), saleData.getMerchantDefinedFieldsValues())
                .map(result -> {
                    InitResult status = InitResult.valueOf(result.name());
                    if (status != InitResult.INIT_SUCCESS) {
                        // the screen shows why the sale did not start, and closes
                        initResults.onNext(status);
                    }
                    return new DataUuidInit(sale, status);
                })
                .filter(init -> init.getStatus() == InitResult.INIT_SUCCESS)
                .flatMapSingleElement(init -> observeTransactionFinished().firstOrError())
                .map(finished -> new DataUuidFinished(sale, finished))
                .filter(finished -> isApproved(finished.getFinishedRequest()) || recordDecline(finished.getFinishedRequest()))
                .flatMapSingleElement(this::confirm)
                .filter(confirmed -> !(confirmed.getStatus() instanceof CvStatus.CvVoided))
                .flatMapSingleElement(this::updateGateway)
                .flatMap(updated -> TransactionSync.syncTransaction(apiService, databaseHelper, actionNotifier,
                        chipDnaDeclinedTransactionService, updated.getFinishedRequest().getTransactionId(),
                        zeroIfNull(saleData.getManualTaxPercentage()), zeroIfNull(saleData.getManualSurchargePercentage()),
                        zeroIfNull(saleData.getManualTipPercentage())))
                .doOnSuccess(action -> saleDataProcessor.onNext(priceSettings.toPricingConfig()));
    }

    private static boolean isApproved(FinishedRequest finished) {
        return "APPROVED".equalsIgnoreCase(finished.getTransactionResult());
    }

    /**
     * A decline on the PIN pad is kept, so that the history sync marks the gateway's record of it
     * as failed. Always false: a declined sale goes no further.
     */
    private boolean recordDecline(FinishedRequest finished) {
        String transactionId = finished.getTransactionId();
        if (transactionId != null && !transactionId.isEmpty()) {
            chipDnaDeclinedTransactionDatabaseHelper.insert(databaseHelper, transactionId,
                    finished.getTransactionDateTimeUtc()).blockingAwait();
        }
        initResults.onNext(InitResult.DECLINED);
        return false;
    }

    /**
     * An authorization is left open for a later capture. Any other sale the SDK left uncommitted is
     * confirmed; when the confirmation fails it is voided, so no money is taken for a sale the gateway never stored.
     */
    private Single<DataUuidFinishedConfirmed> confirm(final DataUuidFinished finished) {
        if (finished.getSaleData().getType() == SaleData.TransactionType.AUTH) {
            return Single.just(new DataUuidFinishedConfirmed(finished.getDataUuid(), finished.getFinishedRequest(), CvStatus.Idle.INSTANCE));
        }
        if (!"UNCOMMITTED".equals(finished.getFinishedRequest().getTransactionState())) {
            // the SDK confirmed it already (sales start with auto-confirm)
            return Single.just(new DataUuidFinishedConfirmed(finished.getDataUuid(), finished.getFinishedRequest(), CvStatus.Completed.INSTANCE));
        }
        return ChipDnaTransactionService.confirmTransaction$default(chipDnaService, finished.getUuid(), 0L, 0, true, 6, null)
                .flatMap(confirmed -> {
                    if ((Boolean) confirmed) {
                        return Single.just(new DataUuidFinishedConfirmed(finished.getDataUuid(), finished.getFinishedRequest(), CvStatus.Completed.INSTANCE));
                    }
                    confirmFailed.onNext(Unit.INSTANCE);
                    return VoidTransactionKt.voidTransaction(chipDnaService, finished.getUuid()).map(result -> {
                        voids.onNext(result);
                        autoVoids.onNext(Unit.INSTANCE);
                        CvStatus status = result.getVoided() ? new CvStatus.CvVoided(result) : new CvStatus.CvUnvoided(result);
                        return new DataUuidFinishedConfirmed(finished.getDataUuid(), finished.getFinishedRequest(), status);
                    });
                });
    }

    /**
     * Sends the tip (with one keyed on the PIN pad), receipt choice, names, surcharge and customer of
     * the PIN pad sale to the gateway as an update of the transaction.
     */
    private Single<DataUuidFinishedConfirmedUpdated> updateGateway(final DataUuidFinishedConfirmed confirmed) {
        final FinishedRequest finished = confirmed.getFinishedRequest();
        final boolean receipts = sendReceipts.get();
        java.util.HashMap<String, String> params = confirmed.getSaleData().buildUpdateTransactionParams(finished.getTransactionId(), "",
                name -> {
                    switch (name) {
                        case "customer_receipt":
                            return String.valueOf(receipts);
                        case "first_name":
                            return finished.getCardholderFirstName();
                        case "last_name":
                            return finished.getCardholderLastName();
                        default:
                            return null;
                    }
                });
        // a tip keyed on the PIN pad reaches the app only in the SDK's total
        long keyedOnThePad = finished.getAmountMicro() - BigDecimalKt.inMinorUnit(confirmed.getSaleData().getAmount());
        if (keyedOnThePad > 0) {
            params.put("tip", confirmed.getSaleData().getTip().add(BigDecimal.valueOf(keyedOnThePad, 2)).toString());
        }
        return apiServicePost.postTransaction(params, "updateTransaction - ChipDnaViewModel")
                .subscribeOn(Schedulers.io())
                .map(body -> GatewayResponseParser.INSTANCE.parseResponse(body.string()).isApproved())
                .onErrorReturnItem(false)
                .map(updated -> {
                    statusFlag.onNext(updated);
                    return new DataUuidFinishedConfirmedUpdated(confirmed.getDataUuid(), finished, confirmed.getStatus(), updated);
                });
    }

    private static BigDecimal zeroIfNull(BigDecimal value) {
        return value != null ? value : BigDecimal.ZERO;
    }

    public void continueVerification(boolean approved, boolean operatorPin) {
        TransactionController.continueIdVerification(chipDnaService, approved, operatorPin);
    }

    public void continueVoiceReferral(boolean approved, boolean operatorPin, String authCode) {
        TransactionController.continueVoiceReferral(chipDnaService, approved, operatorPin, authCode);
    }

    /**
     * The signature drawn on the phone goes to the PIN pad as a Base64 PNG.
     */
    public void sendSignature(Activity activity, boolean approved, boolean operatorPin, Bitmap signature) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        signature.compress(Bitmap.CompressFormat.PNG, 100, png);
        TransactionController.continueSignatureVerification(chipDnaService, approved, operatorPin,
                Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
    }

    public void continueApplicationSelection(String applicationName) {
        TransactionController.continueApplicationSelection(chipDnaService, applicationName);
    }

    public void cancelApplicationSelection() {
        TransactionController.cancelApplicationSelection(chipDnaService);
    }

    /**
     * Ends any transaction still open on the PIN pad when the screen goes away.
     */
    public void disconnectChipDna() {
        TerminateTransactionKt.terminateTransaction(chipDnaService);
    }

    /** Emits when the terminal SDK was never initialised, so no PIN pad can be used. */
    public Flowable<Boolean> observeReadiness() { return readiness; }
    public Flowable<FinishedRequest> observeTransactionFinished() { return TransactionController.getIdVerificationEvents(); }
    public Flowable<TransactionError> observeTransactionError() { return TransactionController.getReferralEvents(); }
    public Flowable<UpdateRequest> observeTransactionUpdate() { return TransactionController.getCardEvents(); }
    public Flowable<ConnectAndConfigureUpdateStatus> observeConnectAndConfigureUpdate() { return TransactionController.getTerminationEvents(); }
    public Flowable<ConnectAndConfigureRequest> observeConnectAndConfigureFinished() { return TransactionController.getConnectAndConfigureRequests(); }
    public Flowable<VerifyIdRequest> observeVerifyId() { return TransactionController.getRawResponseEvents(); }
    public Flowable<PartialApprovalRequest> observePartialApproval() { return TransactionController.getSignatureEvents(); }
    public Flowable<ForceAcceptanceRequest> observeForceAcceptance() { return TransactionController.getTransactionEvents(); }
    public Flowable<VoiceReferralRequest> observeVoiceReferral() { return TransactionController.getStatusEvents(); }
    public Flowable<DeferredAuthorizationRequest> observeDeferredAuthorization() { return TransactionController.getDeviceEvents(); }
    public Flowable<SignatureVerificationRequest> observeSignatureRequired() { return TransactionController.getPaymentEvents(); }
    public Flowable<List<Message2>> observeApplicationSelection() { return TransactionController.getApplicationSelectionEvents().map(ApplicationSelection::getApplications); }
    public Flowable<String> observeUserNotification() { return TransactionController.getInitResultEvents().map(notification -> notification.getText()); }
    public Flowable<InitResult> observeInitResult() { return initResults; }
    public Flowable<Boolean> observePinPadNotSet() { return pinPadNotSet; }
    public Flowable<Boolean> observePinPadInaccessible() { return pinPadInaccessible; }
    public Flowable<Boolean> observeNoPinPadConnected() { return noPinPadConnected; }
    public Flowable<Boolean> observeConnectFailed() { return connectFailed; }
    public Flowable<Boolean> observeStatusFlag() { return statusFlag; }
    public Flowable<Unit> observeConfirmFailed() { return confirmFailed; }
    public Flowable<VoidResult> observeVoid() { return voids; }
    public Flowable<Unit> observeAutoVoid() { return autoVoids; }
}
