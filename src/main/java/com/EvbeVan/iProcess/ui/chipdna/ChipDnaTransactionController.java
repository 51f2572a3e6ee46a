/*
 * Runs one chip-card sale screen. On attach it starts a pin pad connection and transaction through
 * ChipDnaViewModel, then opens 24 more subscriptions: 23 view-model event streams and one
 * signature-pad stream. Each event becomes a loading-overlay state, a toast, a snack, the
 * signature capture panel, or a reply sent back to the view model. Overlay and snack requests are
 * not drawn here; they go out through loadingProcessor and snackProcessor. A successful
 * transaction pushes the payment approved screen, while most failures post a message and pop this
 * controller. The reloadOnResume flag is set on attach and cleared before most exits, and it
 * decides whether resuming the activity backs out of the screen.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.actions.Action;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureRequest;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus;
import com.EvbeVan.iProcess.callbacks.DeferredAuthorizationRequest;
import com.EvbeVan.iProcess.callbacks.ForceAcceptanceRequest;
import com.EvbeVan.iProcess.callbacks.InitResult;
import com.EvbeVan.iProcess.callbacks.PartialApprovalRequest;
import com.EvbeVan.iProcess.callbacks.SignatureVerificationRequest;
import com.EvbeVan.iProcess.callbacks.TransactionError;
import com.EvbeVan.iProcess.callbacks.UpdateRequest;
import com.EvbeVan.iProcess.callbacks.VerifyIdRequest;
import com.EvbeVan.iProcess.callbacks.VoiceReferralRequest;
import com.EvbeVan.iProcess.callbacks.VoidResult;
import com.EvbeVan.iProcess.export.RxUtilsKt;
import com.EvbeVan.iProcess.export.ViewExtensionsKt;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.ui.sale.PaymentApprovedController;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * The sale_terminal layout must contain the action button, signature pad, signature wrapper and
 * placeholder bound below. The toolbar uses the CLOSE navigation style and the transaction title.
 */
@ScreenLayout(layout = R.layout.sale_terminal)
@ToolbarConfig(navigationStyle = NavigationStyle.CLOSE, style = ToolbarStyle.NORMAL, title = R.string.transaction)
public final class ChipDnaTransactionController extends BaseController<ChipDnaViewModel> {
    /**
     * True while a return to the activity should back out of this screen through
     * onActivityResumed. onAttach sets it. The success navigation, every Cancel action, a
     * signature request and most error handlers clear it before leaving or taking over the screen.
     */
    private boolean reloadOnResume = true;
    /**
     * Nothing in this class assigns this field, so it must be set from outside before onAttach
     * runs. A BehaviorProcessor keeps its latest LoadingData for new subscribers, so each offer
     * stands until the next one replaces it. LoadingData with false first and no text is the form
     * used throughout to hide the overlay.
     */
    public io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;
    /**
     * Nothing in this class assigns this field either. A PublishProcessor only reaches subscribers
     * present at the moment of offer, so a snack is not replayed to later ones.
     */
    public io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor;
    /**
     * Kept apart from the view disposables so that onDetach can dispose the connect-and-transact
     * chain before disconnecting ChipDna. It is null before the first attach and after each
     * detach.
     */
    private io.reactivex.disposables.Disposable transactionDisposable;
    /**
     * Starts disabled whenever a signature request arrives. It is enabled only while the signature
     * pad reports that it is not empty, and its clicks release the pending signature.
     */
    @BindView(R.id.sale_terminal_action)
    public Button action;
    /**
     * Supplies both the bitmap passed to sendSignature and the empty/non-empty stream that drives
     * the placeholder and the action button.
     */
    @BindView(R.id.sale_terminal_signature_pad)
    public SignaturePad signaturePad;
    /**
     * Made visible when a signature request arrives; no code in this class hides it again.
     */
    @BindView(R.id.sale_terminal_signature_wrapper)
    public View signatureWrapper;
    /**
     * Visible while the pad reports empty and gone once it reports a signature.
     */
    @BindView(R.id.sale_terminal_signature_placeholder)
    public View signaturePlaceholder;

    /**
     * Clears reloadOnResume before the push, so returning to the activity later does not also
     * trigger handleBack. The approved screen is built from the transaction id and slides
     * horizontally both on push and on pop.
     */
    private final void openPaymentApproved(String transactionId) {
        this.reloadOnResume = false;
        com.bluelinelabs.conductor.RouterTransaction routerTransaction = com.bluelinelabs.conductor.RouterTransaction.with(PaymentApprovedController.FACTORY.create(transactionId)).pushChangeHandler(new com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler()).popChangeHandler(new com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler());
        getRouter().pushController(routerTransaction);
    }

    @Override
    public void initBinding(AppComponent appComponent) {
        // Nothing in this class assigns loadingProcessor or snackProcessor, so they rely on being
        // filled from outside, for example by this injection call.
        appComponent.injectChipDnaTransactionController(this);
    }

    public final Button getActionButton() {
        return this.action;
    }

    /**
     * Runs on every attach, so coming back to this screen repeats the connection, the transaction
     * and all subscriptions. The order is: reset reloadOnResume, start the transaction chain, then
     * fill the 24-slot array and hand it to viewDisposables at the end.
     */
    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // Re-arms the back-out behaviour for each new attach, since earlier exits left it false.
        this.reloadOnResume = true;
        // connectMiura2 emits SaleDataUuid values. Each value hides the connecting overlay, is
        // logged on the main thread, and is passed to doTransaction, whose Maybe yields at most
        // one Action. An Action opens the approved screen; an empty Maybe ends that item with
        // nothing shown.
        io.reactivex.disposables.Disposable connectDisposable = ((ChipDnaViewModel)this.getViewModel()).connectMiura2().doOnSubscribe(new io.reactivex.functions.Consumer<org.reactivestreams.Subscription>(){

            @Override
            public final void accept(org.reactivestreams.Subscription subscription) {
                // Backs the connecting overlay's Cancel button: it clears reloadOnResume and pops
                // this controller. It does not dispose transactionDisposable itself. The Cancel
                // classes below repeat this shape.
                final class CancelConnecting
                extends Lambda
                implements Function0 {
                    CancelConnecting() {
                        // Arity 0 for Kotlin's Lambda base, matching Function0.
                        super(0);
                    }

                    public final void cancel() {
                        ChipDnaTransactionController.this.reloadOnResume = false;
                        ChipDnaTransactionController.this.getRouter().popCurrentController();
                    }

                    @Override
                    public Object invoke() {
                        // Function0 callers expect a value, so invoke runs cancel and then returns
                        // Unit.INSTANCE.
                        cancel();
                        return Unit.INSTANCE;
                    }
                }
                // doOnSubscribe sits upstream of subscribeOn(newThread), so this offer is made
                // from the new thread when the chain subscribes, before any connection result
                // arrives.
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(true, null, R.string.chip_connecting_to_pin_pad, "Cancel", 0, new CancelConnecting(), null, null, 210, null));
            }
        }).doOnNext(new io.reactivex.functions.Consumer<SaleDataUuid>(){

            @Override
            public final void accept(SaleDataUuid actionResult) {
                // Each connection result replaces the connecting overlay with the hidden state
                // before the transaction starts.
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(LogSuccessConsumer.INSTANCE).flatMapMaybe(new io.reactivex.functions.Function(){

            // flatMapMaybe merges with no concurrency limit, so several SaleDataUuid values would
            // run doTransaction side by side and their Actions could arrive in any order.
            public final io.reactivex.Maybe apply(SaleDataUuid action) {
                return ((ChipDnaViewModel)ChipDnaTransactionController.this.getViewModel()).doTransaction(action);
            }

            @Override
            public Object apply(Object value) {
                // Untyped entry point of the raw Function interface; it casts and delegates to the
                // typed apply above.
                return apply((SaleDataUuid)value);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).doOnError(new io.reactivex.functions.Consumer<Throwable>(){

            // Only logs the error. The Throwable handler passed to subscribe below shows the
            // connection-lost snack, hides the overlay and leaves.
            @Override
            public final void accept(Throwable throwable) {
                String messageText;
                // Without an activity the message falls back to the fixed English text. The same
                // fallback pattern, with the title falling back to "Error", recurs in every snack below.
                Activity activity2 = ChipDnaTransactionController.this.getActivity();
                String message = activity2 != null && (messageText = activity2.getString(R.string.transaction_connection)) != null ? messageText : "You have probably lost your internet connection, please check the transaction history, whether transaction has been processed";
                timber.log.Timber.e(throwable, message);
            }
        }).subscribe(new io.reactivex.functions.Consumer<Action>(){

            @Override
            public final void accept(Action actionResult) {
                // Hides the overlay before navigating, because the BehaviorProcessor would
                // otherwise keep showing the last overlay state over the next screen.
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                // getActionId is turned into text with String.valueOf for the approved screen's
                // factory.
                ChipDnaTransactionController.this.openPaymentApproved(String.valueOf(actionResult.getActionId()));
            }
        }, new io.reactivex.functions.Consumer<Throwable>(){

            @Override
            public final void accept(Throwable throwable) {
                // Any error from connecting, transacting or the operators between ends the chain
                // here. The handler hides the overlay, posts one snack with the connection message
                // and pops. No operator in the chain retries, so a new attempt needs a new attach.
                String titleText;
                String messageText;
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snacks = ChipDnaTransactionController.this.getSnackProcessor();
                Activity activity = ChipDnaTransactionController.this.getActivity();
                String title = activity != null && (titleText = activity.getString(R.string.chip_error_title)) != null ? titleText : "Error";
                Activity activity2 = ChipDnaTransactionController.this.getActivity();
                String message = activity2 != null && (messageText = activity2.getString(R.string.transaction_connection)) != null ? messageText : "You have probably lost your internet connection, please check the transaction history, whether transaction has been processed";
                snacks.offer(new NavigationHub.CustomSnack(title, message, 1, false));
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        this.transactionDisposable = connectDisposable;
        io.reactivex.disposables.CompositeDisposable viewDisposables = this.getViewDisposables();
        // Size 24 matches the slots 0 to 23 filled below, and every slot is filled before addAll.
        // Adding a subscription means growing this array and using the next index.
        io.reactivex.disposables.Disposable[] disposables = new io.reactivex.disposables.Disposable[24];
        // The Boolean value is never read, so any emission, true or false, hides the overlay,
        // shows the not-ready toast and leaves.
        io.reactivex.disposables.Disposable readinessDisposable = ((ChipDnaViewModel)this.getViewModel()).observeReadiness().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>(){

            @Override
            public final void accept(Boolean notReady) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                Activity activity = ChipDnaTransactionController.this.getActivity();
                if (null != activity) {
                    // Duration 0 is Toast.LENGTH_SHORT. Without an activity, no toast is shown and
                    // the screen still pops.
                    Toast toast = Toast.makeText(activity, R.string.chip_error_sdk_not_ready, 0);
                    toast.show();
                }
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[0] = readinessDisposable;
        // Finished events are consumed by a no-op, so they change nothing here; the outcome is
        // taken from the transaction chain above.
        io.reactivex.disposables.Disposable transactionFinishedDisposable = ((ChipDnaViewModel)this.getViewModel()).observeTransactionFinished().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(IgnoringStatusConsumer.INSTANCE);
        disposables[1] = transactionFinishedDisposable;
        // A transaction error hides any overlay, shows the failed toast when an activity exists,
        // and leaves the screen.
        io.reactivex.disposables.Disposable transactionErrorDisposable = ((ChipDnaViewModel)this.getViewModel()).observeTransactionError().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<TransactionError>(){

            @Override
            public final void accept(TransactionError error) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                Activity activity = ChipDnaTransactionController.this.getActivity();
                if (null != activity) {
                    Toast toast = Toast.makeText(activity, R.string.chip_error_transaction_failed, 0);
                    toast.show();
                }
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[2] = transactionErrorDisposable;
        io.reactivex.disposables.Disposable transactionUpdateDisposable = ((ChipDnaViewModel)this.getViewModel()).observeTransactionUpdate().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<UpdateRequest>(){

            @Override
            public final void accept(UpdateRequest updateRequest) {
                int messageRes;
                // Each step selects one overlay message; for example, SmartcardInserted gives
                // chip_transaction_update_card_inserted. Every constant listed here has its own
                // string.
                UpdateRequest.UpdateStep updateStep = updateRequest.getStatus();
                switch (updateStep) {
                    case StartingTransaction: {
                        messageRes = R.string.chip_transaction_update_starting;
                        break;
                    }
                    case CardEntryPrompted: {
                        messageRes = R.string.chip_transaction_update_card_entry;
                        break;
                    }
                    case SmartcardInserted: {
                        messageRes = R.string.chip_transaction_update_card_inserted;
                        break;
                    }
                    case AmountConfirmationStarted: {
                        messageRes = R.string.chip_transaction_update_confirmation_started;
                        break;
                    }
                    case AmountConfirmationCompleted: {
                        messageRes = R.string.chip_transaction_update_confirmation_completed;
                        break;
                    }
                    case OnlineAuthorisation: {
                        messageRes = R.string.chip_transaction_update_online_auth;
                        break;
                    }
                    case SignatureVerificationStarted: {
                        messageRes = R.string.chip_transaction_update_verification_started;
                        break;
                    }
                    case SignatureVerificationCompleted: {
                        messageRes = R.string.chip_transaction_update_verification_completed;
                        break;
                    }
                    case PinEntryCompleted: {
                        messageRes = R.string.chip_transaction_update_pin_completed;
                        break;
                    }
                    case PinEntryIncorrect: {
                        messageRes = R.string.chip_transaction_update_pin_incorrect;
                        break;
                    }
                    case GratuityStarted: {
                        messageRes = R.string.chip_transaction_update_gratuity_started;
                        break;
                    }
                    case GratuityCompleted: {
                        messageRes = R.string.chip_transaction_update_gratuity_complete;
                        break;
                    }
                    case CardSwiped: {
                        messageRes = R.string.chip_transaction_card_swiped;
                        break;
                    }
                    case Unknown: {
                        messageRes = R.string.chip_transaction_update_unknown;
                        break;
                    }
                    // A step not listed above reaches this branch and throws from inside the
                    // consumer, which ends this update subscription with an error instead of
                    // showing a message.
                    default: {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                final class CancelUpdate
                extends Lambda
                implements Function0 {
                    CancelUpdate() {
                        super(0);
                    }

                    public final void cancel() {
                        ChipDnaTransactionController.this.reloadOnResume = false;
                        ChipDnaTransactionController.this.getRouter().popCurrentController();
                    }

                    @Override
                    public Object invoke() {
                        cancel();
                        return Unit.INSTANCE;
                    }
                }
                // Each update replaces the previous overlay message, and Cancel stays available
                // throughout the transaction steps.
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(true, null, messageRes, "Cancel", 0, new CancelUpdate(), null, null, 210, null));
            }
        });
        disposables[3] = transactionUpdateDisposable;
        io.reactivex.disposables.Disposable connectAndConfigureUpdateDisposable = ((ChipDnaViewModel)this.getViewModel()).observeConnectAndConfigureUpdate().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ConnectAndConfigureUpdateStatus>(){

            @Override
            public final void accept(ConnectAndConfigureUpdateStatus updateStatus) {
                ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus connectAndConfigureStatus = updateStatus.getStatus();
                // Starting text is the default; VERIFYING_PIN_PAD and REGISTERING fall through
                // without changing it.
                int messageRes = R.string.chip_cc_update_starting;
                switch (connectAndConfigureStatus) {
                    case CONNECT_AND_CONFIGURE_STARTED:
                    // CONNECT_AND_CONFIGURE_STARTED and CONNECTING share the connecting text.
                    case CONNECTING: {
                        messageRes = R.string.chip_cc_update_connecting;
                        break;
                    }
                    case VERIFYING_PIN_PAD:
                    case REGISTERING: {
                        break;
                    }
                    case PERFORMING_TMS_UPDATE: {
                        messageRes = R.string.chip_cc_update_updating;
                        break;
                    }
                    case UNKNOWN: {
                        messageRes = R.string.chip_cc_update_unknown;
                        break;
                    }
                    default: {
                        // A status not listed above throws here, ending this subscription with an
                        // error.
                        throw new NoWhenBranchMatchedException();
                    }
                }
                final class CancelConfigure
                extends Lambda
                implements Function0 {
                    CancelConfigure() {
                        super(0);
                    }

                    public final void cancel() {
                        ChipDnaTransactionController.this.reloadOnResume = false;
                        ChipDnaTransactionController.this.getRouter().popCurrentController();
                    }

                    @Override
                    public Object invoke() {
                        cancel();
                        return Unit.INSTANCE;
                    }
                }
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(true, null, messageRes, "Cancel", 0, new CancelConfigure(), null, null, 210, null));
            }
        });
        disposables[4] = connectAndConfigureUpdateDisposable;
        io.reactivex.disposables.Disposable connectAndConfigureFinishedDisposable = ((ChipDnaViewModel)this.getViewModel()).observeConnectAndConfigureFinished().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ConnectAndConfigureRequest>(){

            @Override
            public final void accept(ConnectAndConfigureRequest request) {
                // Completion of connect-and-configure does not hide the overlay. Instead it shows
                // the success text with Cancel until a later event replaces it.
                final class CancelSuccess
                extends Lambda
                implements Function0 {
                    CancelSuccess() {
                        super(0);
                    }

                    public final void cancel() {
                        ChipDnaTransactionController.this.reloadOnResume = false;
                        ChipDnaTransactionController.this.getRouter().popCurrentController();
                    }

                    @Override
                    public Object invoke() {
                        cancel();
                        return Unit.INSTANCE;
                    }
                }
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(true, null, R.string.chip_cc_success, "Cancel", 0, new CancelSuccess(), null, null, 210, null));
            }
        });
        disposables[5] = connectAndConfigureFinishedDisposable;
        io.reactivex.disposables.Disposable verifyIdDisposable = ((ChipDnaViewModel)this.getViewModel()).observeVerifyId().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<VerifyIdRequest>(){

            @Override
            public final void accept(VerifyIdRequest verifyIdRequest) {
                // The ID check needs no user input: the overlay is hidden and the view model is
                // answered straight away with true and the request's pinRequired flag.
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                ChipDnaTransactionController.this.getViewModel().continueVerification(true, verifyIdRequest.getPinRequired());
            }
        });
        disposables[6] = verifyIdDisposable;
        io.reactivex.disposables.Disposable partialApprovalDisposable = ((ChipDnaViewModel)this.getViewModel()).observePartialApproval().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<PartialApprovalRequest>(){

            @Override
            public final void accept(PartialApprovalRequest partialApproval) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                // Partial approval is answered through the same continueVerification call as ID
                // checks, with the request's operatorPin flag as the second argument.
                ChipDnaTransactionController.this.getViewModel().continueVerification(true, partialApproval.getOperatorPin());
            }
        });
        disposables[7] = partialApprovalDisposable;
        io.reactivex.disposables.Disposable forceAcceptanceDisposable = ((ChipDnaViewModel)this.getViewModel()).observeForceAcceptance().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ForceAcceptanceRequest>(){

            @Override
            public final void accept(ForceAcceptanceRequest forceAcceptance) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                // Forced acceptance is likewise accepted at once with the request's pinRequired
                // flag.
                ChipDnaTransactionController.this.getViewModel().continueVerification(true, forceAcceptance.getPinRequired());
            }
        });
        disposables[8] = forceAcceptanceDisposable;
        io.reactivex.disposables.Disposable voiceReferralDisposable = ((ChipDnaViewModel)this.getViewModel()).observeVoiceReferral().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<VoiceReferralRequest>(){

            @Override
            public final void accept(VoiceReferralRequest voiceReferral) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                // Voice referral is accepted at once, with the fixed text "Code" as the third
                // argument.
                ChipDnaTransactionController.this.getViewModel().continueVoiceReferral(true, voiceReferral.getPinRequired(), "Code");
            }
        });
        disposables[9] = voiceReferralDisposable;
        io.reactivex.disposables.Disposable deferredAuthorizationDisposable = ((ChipDnaViewModel)this.getViewModel()).observeDeferredAuthorization().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<DeferredAuthorizationRequest>(){

            @Override
            public final void accept(DeferredAuthorizationRequest deferredAuthorization) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                // Deferred authorization reuses continueVoiceReferral with the operatorPin flag
                // and the same fixed "Code" text.
                ChipDnaTransactionController.this.getViewModel().continueVoiceReferral(true, deferredAuthorization.getOperatorPin(), "Code");
            }
        });
        disposables[10] = deferredAuthorizationDisposable;
        // These side effects only run through the continueAfter chain below, because
        // signatureRequests is never subscribed on its own here.
        io.reactivex.Flowable<SignatureVerificationRequest> signatureRequests = ((ChipDnaViewModel)this.getViewModel()).observeSignatureRequired().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new io.reactivex.functions.Consumer<SignatureVerificationRequest>(){

            @Override
            public final void accept(SignatureVerificationRequest signatureRequest) {
                // Clears the back-out flag while the signature panel is up, so resuming the
                // activity during signing does not leave the screen.
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                // The button stays disabled until the signature-empty stream reports a non-empty
                // pad.
                ChipDnaTransactionController.this.getActionButton().setEnabled(false);
                ChipDnaTransactionController.this.getSignatureWrapper().setVisibility(View.VISIBLE);
                ChipDnaTransactionController.this.getSignaturePlaceholder().setVisibility(View.VISIBLE);
                ChipDnaTransactionController.this.getSignaturePad().setVisibility(View.VISIBLE);
                // Clearing the pad ensures each request starts blank and an earlier signature is
                // not resent.
                ChipDnaTransactionController.this.getSignaturePad().clear();
            }
        });
        Button actionButton = this.action;
        // With LATEST backpressure, only the newest pending click is kept when the downstream is
        // slow.
        io.reactivex.Flowable<Object> actionClicks = com.jakewharton.rxbinding2.view.RxView.clicks(actionButton).toFlowable(io.reactivex.BackpressureStrategy.LATEST);
        // The signature is sent once the action button is pressed after a signature request
        io.reactivex.Flowable<SignatureVerificationRequest> signatureConfirmations = RxUtilsKt.continueAfter(signatureRequests, actionClicks);
        io.reactivex.disposables.Disposable signatureSentDisposable = signatureConfirmations.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<SignatureVerificationRequest>(){

            @Override
            public final void accept(SignatureVerificationRequest signatureRequest) {
                // Cancel for the signature-entered overlay; it clears reloadOnResume and pops like
                // the others.
                final class CancelSignature
                extends Lambda
                implements Function0 {
                    CancelSignature() {
                        super(0);
                    }

                    public final void cancel() {
                        ChipDnaTransactionController.this.reloadOnResume = false;
                        ChipDnaTransactionController.this.getRouter().popCurrentController();
                    }

                    @Override
                    public Object invoke() {
                        cancel();
                        return Unit.INSTANCE;
                    }
                }
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(true, null, R.string.chip_transaction_signature_entered, "Cancel", 0, new CancelSignature(), null, null, 210, null));
                ChipDnaViewModel viewModel = ChipDnaTransactionController.this.getViewModel();
                Activity activity = ChipDnaTransactionController.this.getActivity();
                // getActivity is null when the controller is not attached. Then this throws
                // instead of sending, which ends the signature subscription with an error.
                if (activity == null) {
                    throw new NullPointerException();
                }
                boolean operatorPin = signatureRequest.getOperatorPin();
                // The bitmap is taken at the moment of confirmation, so strokes added after the
                // click are not included.
                Bitmap bitmap = ChipDnaTransactionController.this.getSignaturePad().getTransparentSignatureBitmap();
                // The second argument is always true, so the signature is always reported as
                // accepted, together with the request's operatorPin flag.
                viewModel.sendSignature(activity, true, operatorPin, bitmap);
            }
        });
        disposables[11] = signatureSentDisposable;
        io.reactivex.disposables.Disposable pinPadNotSetDisposable = ((ChipDnaViewModel)this.getViewModel()).observePinPadNotSet().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>(){

            // A missing pin pad setting hides the overlay, shows its toast when an activity
            // exists, and pops.
            @Override
            public final void accept(Boolean padNotSet) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                Activity activity = ChipDnaTransactionController.this.getActivity();
                if (null != activity) {
                    Toast toast = Toast.makeText(activity, R.string.chip_error_pad_not_set, 0);
                    toast.show();
                }
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[12] = pinPadNotSetDisposable;
        io.reactivex.disposables.Disposable pinPadInaccessibleDisposable = ((ChipDnaViewModel)this.getViewModel()).observePinPadInaccessible().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>(){

            // A pin pad that cannot be accessed hides the overlay, shows a toast and leaves.
            @Override
            public final void accept(Boolean padNotAccessible) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                Activity activity = ChipDnaTransactionController.this.getActivity();
                if (null != activity) {
                    Toast toast = Toast.makeText(activity, R.string.chip_error_pad_not_accessible, 0);
                    toast.show();
                }
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[13] = pinPadInaccessibleDisposable;
        io.reactivex.disposables.Disposable noPinPadConnectedDisposable = ((ChipDnaViewModel)this.getViewModel()).observeNoPinPadConnected().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>(){

            // No connected pin pad: same hide, toast and leave sequence, with its own message.
            @Override
            public final void accept(Boolean padNotConnected) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                Activity activity = ChipDnaTransactionController.this.getActivity();
                if (null != activity) {
                    Toast toast = Toast.makeText(activity, R.string.chip_error_pad_not_connected, 0);
                    toast.show();
                }
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[14] = noPinPadConnectedDisposable;
        io.reactivex.disposables.Disposable connectFailedDisposable = ((ChipDnaViewModel)this.getViewModel()).observeConnectFailed().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>(){

            // A failed connect-and-configure ends the same way, with the cc-failed toast.
            @Override
            public final void accept(Boolean ccFailed) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                Activity activity = ChipDnaTransactionController.this.getActivity();
                if (null != activity) {
                    Toast toast = Toast.makeText(activity, R.string.chip_error_cc_failed, 0);
                    toast.show();
                }
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[15] = connectFailedDisposable;
        io.reactivex.disposables.Disposable initResultDisposable = ((ChipDnaViewModel)this.getViewModel()).observeInitResult().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<InitResult>(){

            // Every init result, including null and unlisted values, ends by hiding the overlay
            // and popping. The switch only chooses what message, if any, comes first.
            @Override
            public final void accept(InitResult initResult) {
                ChipDnaTransactionController.this.getLoadingProcessor().offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                // Checked first because a switch on a null enum throws NullPointerException.
                if (null != initResult) {
                    io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snacks;
                    switch (initResult) {
                        case INIT_ERROR: {
                            // INIT_ERROR reuses the transaction-failed toast.
                            Activity activity = ChipDnaTransactionController.this.getActivity();
                            if (null != activity) {
                                Toast toast = Toast.makeText(activity, R.string.chip_error_transaction_failed, 0);
                                toast.show();
                            }
                            break;
                        }
                        case DUPLICATE_ID_ERROR: {
                            // The title falls back to "Error" and the message to "Order ID is not
                            // unique" when there is no activity.
                            String titleText;
                            String messageText;
                            snacks = ChipDnaTransactionController.this.getSnackProcessor();
                            Activity activity = ChipDnaTransactionController.this.getActivity();
                            String title = activity != null && (titleText = activity.getString(R.string.chip_error_title)) != null ? titleText : "Error";
                            Activity activity2 = ChipDnaTransactionController.this.getActivity();
                            String message = activity2 != null && (messageText = activity2.getString(R.string.chip_error_duplicate_id)) != null ? messageText : "Order ID is not unique";
                            snacks.offer(new NavigationHub.CustomSnack(title, message, 1, false));
                            break;
                        }
                        case DECLINED: {
                            // Unlike the other cases, DECLINED has no fallback text: a missing
                            // activity throws NullPointerException before any snack is offered or
                            // the screen is popped.
                            snacks = ChipDnaTransactionController.this.getSnackProcessor();
                            Activity activity = ChipDnaTransactionController.this.getActivity();
                            if (activity == null) {
                                throw new NullPointerException();
                            }
                            String title = activity.getString(R.string.chip_error_title);
                            Activity activity2 = ChipDnaTransactionController.this.getActivity();
                            if (activity2 == null) {
                                throw new NullPointerException();
                            }
                            String message = activity2.getString(R.string.chip_error_declined);
                            snacks.offer(new NavigationHub.CustomSnack(title, message, 1, false));
                            break;
                        }
                        default: {
                            // Other results are only logged before the shared pop below.
                            timber.log.Timber.d("do nothing!");
                            break;
                        }
                    }
                } else {
                    timber.log.Timber.d("do nothing!");
                }
                ChipDnaTransactionController.this.reloadOnResume = false;
                // Reached for every handled result, so the screen always leaves after an init
                // result.
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[16] = initResultDisposable;
        // Status flags are consumed by a no-op consumer and change nothing on this screen.
        io.reactivex.disposables.Disposable statusFlagDisposable = ((ChipDnaViewModel)this.getViewModel()).observeStatusFlag().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(IgnoringBooleanConsumer.INSTANCE);
        disposables[17] = statusFlagDisposable;
        io.reactivex.disposables.Disposable confirmFailedDisposable = ((ChipDnaViewModel)this.getViewModel()).observeConfirmFailed().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Unit>(){

            // Posts a snack, clears the back-out flag and pops; the overlay is not hidden in this
            // handler.
            @Override
            public final void accept(Unit unit) {
                String titleText;
                String messageText;
                io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snacks = ChipDnaTransactionController.this.getSnackProcessor();
                Activity activity = ChipDnaTransactionController.this.getActivity();
                String title = activity != null && (titleText = activity.getString(R.string.chip_error_title)) != null ? titleText : "Error";
                Activity activity2 = ChipDnaTransactionController.this.getActivity();
                // The message comes from chip_error_declined, with the capture-failed text used
                // only when there is no activity.
                String message = activity2 != null && (messageText = activity2.getString(R.string.chip_error_declined)) != null ? messageText : "Capture failed. You can try later from transaction details screen.";
                snacks.offer(new NavigationHub.CustomSnack(title, message, 1, false));
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[18] = confirmFailedDisposable;
        io.reactivex.disposables.Disposable voidDisposable = ((ChipDnaViewModel)this.getViewModel()).observeVoid().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<VoidResult>(){

            // The void result is not read; any emission posts the same snack as a failed
            // confirmation and leaves.
            @Override
            public final void accept(VoidResult voidResult) {
                String titleText;
                String messageText;
                io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snacks = ChipDnaTransactionController.this.getSnackProcessor();
                Activity activity = ChipDnaTransactionController.this.getActivity();
                String title = activity != null && (titleText = activity.getString(R.string.chip_error_title)) != null ? titleText : "Error";
                Activity activity2 = ChipDnaTransactionController.this.getActivity();
                String message = activity2 != null && (messageText = activity2.getString(R.string.chip_error_declined)) != null ? messageText : "Capture failed. You can try later from transaction details screen.";
                snacks.offer(new NavigationHub.CustomSnack(title, message, 1, false));
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[19] = voidDisposable;
        io.reactivex.disposables.Disposable autoVoidDisposable = ((ChipDnaViewModel)this.getViewModel()).observeAutoVoid().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Unit>(){

            // Auto-void posts its own voided message with fallback text, then leaves.
            @Override
            public final void accept(Unit unit) {
                String titleText;
                String messageText;
                io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snacks = ChipDnaTransactionController.this.getSnackProcessor();
                Activity activity = ChipDnaTransactionController.this.getActivity();
                String title = activity != null && (titleText = activity.getString(R.string.chip_error_title)) != null ? titleText : "Error";
                Activity activity2 = ChipDnaTransactionController.this.getActivity();
                String message = activity2 != null && (messageText = activity2.getString(R.string.chip_error_auto_void)) != null ? messageText : "Transaction has been voided. Please try again later.";
                snacks.offer(new NavigationHub.CustomSnack(title, message, 1, false));
                ChipDnaTransactionController.this.reloadOnResume = false;
                ChipDnaTransactionController.this.getRouter().popCurrentController();
            }
        });
        disposables[20] = autoVoidDisposable;
        io.reactivex.disposables.Disposable userNotificationDisposable = ((ChipDnaViewModel)this.getViewModel()).observeUserNotification().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<String>(){

            @Override
            public final void accept(String notificationText) {
                // The notification text goes straight into the overlay as a string, with resource
                // 0, and Cancel is offered as usual.
                io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> loading = ChipDnaTransactionController.this.getLoadingProcessor();
                final class CancelNotification
                extends Lambda
                implements Function0 {
                    CancelNotification() {
                        super(0);
                    }

                    public final void cancel() {
                        ChipDnaTransactionController.this.reloadOnResume = false;
                        ChipDnaTransactionController.this.getRouter().popCurrentController();
                    }

                    @Override
                    public Object invoke() {
                        cancel();
                        return Unit.INSTANCE;
                    }
                }
                Function0 cancelNotification = new CancelNotification();
                loading.offer(new NavigationHub.LoadingData(true, notificationText, 0, "Cancel", 0, cancelNotification, null, null, 212, null));
            }
        });
        disposables[21] = userNotificationDisposable;
        io.reactivex.disposables.Disposable applicationSelectionDisposable = ((ChipDnaViewModel)this.getViewModel()).observeApplicationSelection().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<List<? extends emv.terminal.Message2>>(){

            // Shows a picker of application names; the chosen name, not an object, is what goes
            // back to the view model.
            @Override
            public final void accept(List<? extends emv.terminal.Message2> applications) {
                io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> loading = ChipDnaTransactionController.this.getLoadingProcessor();
                // Sorted by getText in reverse order with null names last; for example, Amex, Visa
                // and Mastercard become Visa, Mastercard, Amex.
                Iterable iterable = CollectionsKt.sortedWith(applications, new ApplicationNameComparator<>());
                // The sorted result is a collection, so its size sets the list capacity; 10
                // applies only to iterables that have no size.
                Collection collection = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    emv.terminal.Message2 application = (emv.terminal.Message2)iterator.next();
                    collection.add(application.getText());
                }
                List applicationNames = (List)collection;
                // The picker callback receives both name and position, but only the name is
                // forwarded. Two applications with the same text therefore cannot be told apart.
                final class SelectApplication
                extends Lambda
                implements Function2 {
                    SelectApplication() {
                        super(2);
                    }

                    public final void select(String app, int position) {
                        ChipDnaTransactionController.this.getViewModel().continueApplicationSelection(app);
                    }

                    @Override
                    public Object invoke(Object app, Object position) {
                        select((String)app, ((Number)position).intValue());
                        return Unit.INSTANCE;
                    }
                }
                SelectApplication selectApplication = new SelectApplication();
                // Unlike the other Cancel actions, this one first tells the view model that
                // selection was cancelled, then clears the flag and pops.
                final class CancelApplicationSelection
                extends Lambda
                implements Function0 {
                    CancelApplicationSelection() {
                        super(0);
                    }

                    public final void cancel() {
                        ChipDnaTransactionController.this.getViewModel().cancelApplicationSelection();
                        ChipDnaTransactionController.this.reloadOnResume = false;
                        ChipDnaTransactionController.this.getRouter().popCurrentController();
                    }

                    @Override
                    public Object invoke() {
                        cancel();
                        return Unit.INSTANCE;
                    }
                }
                Function0 cancelSelection = new CancelApplicationSelection();
                // One offer carries the prompt text, the sorted names and the selection callback,
                // so the picker and its Cancel button arrive together.
                loading.offer(new NavigationHub.LoadingData(true, null, R.string.chip_transaction_select_app, "Cancel", 0, cancelSelection, applicationNames, selectApplication, 18, null));
            }
        });
        disposables[22] = applicationSelectionDisposable;
        SignaturePad signaturePad = this.signaturePad;
        // Each emission reports whether the pad is empty, and it drives both the placeholder and
        // the action button.
        io.reactivex.Flowable<Boolean> signatureEmptyChanges = ViewExtensionsKt.observeSignatureEmpty(signaturePad);
        io.reactivex.disposables.Disposable signatureEmptyDisposable = signatureEmptyChanges.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>(){

            @Override
            public final void accept(Boolean signatureEmpty) {
                // Empty shows the placeholder and disables the button; non-empty hides it and
                // enables the button, so a blank signature cannot be confirmed.
                if (signatureEmpty.booleanValue()) {
                    ChipDnaTransactionController.this.getSignaturePlaceholder().setVisibility(View.VISIBLE);
                    ChipDnaTransactionController.this.getActionButton().setEnabled(false);
                } else {
                    ChipDnaTransactionController.this.getSignaturePlaceholder().setVisibility(View.GONE);
                    ChipDnaTransactionController.this.getActionButton().setEnabled(true);
                }
            }
        });
        disposables[23] = signatureEmptyDisposable;
        // All 24 subscriptions become owned by viewDisposables. transactionDisposable is kept out
        // of it and handled in onDetach.
        viewDisposables.addAll(disposables);
    }

    public final io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> getLoadingProcessor() {
        return this.loadingProcessor;
    }

    public final SignaturePad getSignaturePad() {
        return this.signaturePad;
    }

    public final View getSignaturePlaceholder() {
        return this.signaturePlaceholder;
    }

    public final View getSignatureWrapper() {
        return this.signatureWrapper;
    }

    public final io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> getSnackProcessor() {
        return this.snackProcessor;
    }

    /**
     * Stops the transaction chain and then disconnects ChipDna through the view model. The
     * disposing happens first, so the chain's error handler is not triggered by the disconnect and
     * cannot pop again.
     */
    @Override
    protected void onDetach(View view) {
        super.onDetach(view);
        io.reactivex.disposables.Disposable disposable = this.transactionDisposable;
        if (null != disposable) {
            disposable.dispose();
        }
        // Reset to null so that a repeated detach does not dispose the old chain a second time.
        this.transactionDisposable = null;
        ((ChipDnaViewModel)this.getViewModel()).disconnectChipDna();
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        // While the flag is still true, which is the case during connection and before any
        // deliberate exit, resuming the activity backs out of this screen through the router.
        if (this.reloadOnResume) {
            this.getRouter().handleBack();
        }
        io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> loading = this.loadingProcessor;
        // The overlay is hidden on every resume, whether or not the screen backed out, so a stale
        // state kept by the BehaviorProcessor does not stay on screen.
        loading.offer(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
        super.onActivityResumed(activity);
    }
}
