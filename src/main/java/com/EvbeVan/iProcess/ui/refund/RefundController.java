/*
 * Runs the refund screen: it reads a transaction id from its arguments, asks RefundViewModel to
 * load that transaction, and connects views and view model with RxJava subscriptions. Amounts
 * typed into the price field flow into the view model. In the other direction, the view model's
 * refundable amount, label, validity flag and events update the price field, the info text, the
 * charge button, the loading state and the snackbars. Tapping the charge button fetches the loaded
 * action detail and requests the refund. All subscriptions go into the view disposables, and the
 * views and processors must be assigned before use, or the getters throw.
 */
package com.EvbeVan.iProcess.ui.refund;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.actions.ActionDetail;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.export.PriceObservables;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.ui.price.PriceInputController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.math.BigDecimal;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import com.jakewharton.rxbinding2.view.RxView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The toolbar has back navigation, the refund title and no action button, and the amount_input
 * layout supplies the views bound below.
 */
@ToolbarConfig(style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.BACK,
    title = R.string.refund,
    actionButton = ActionButton.NONE)
@ScreenLayout(layout = R.layout.amount_input)
public final class RefundController extends PriceInputController<RefundViewModel> {

    /**
     * Shared entry point for building the controller from a transaction id; see Factory.create.
     */
    public static final Factory FACTORY = new Factory(null);

    /**
     * RefundController_ViewBinding fills these views in and clears them again on unbind. Read them
     * through the getters, which throw while a field is null.
     */
    @BindView(R.id.info) public TextView info;
    @BindView(R.id.price) public PriceInputEditText price;
    @BindView(R.id.credit_charge) public Button charge;

    @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;

    /**
     * Outlets for the loading state and snackbar messages. Both must be assigned before the first
     * view model event arrives, because their getters throw while the fields are null.
     */
    public PublishProcessor<NavigationHub.CustomSnack> snackBarProcessor;
    public BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;

    public RefundController(Bundle args) {
        super(args);
    }

    /**
     * Exposes the bound keyboard container to PriceInputController. It throws
     * UninitializedPropertyAccessException if the view is not yet bound or has already been
     * unbound.
     */
    @Override public KeyboardContainer getKeyboardContainer() {
        KeyboardContainer numberKeyboardContainer = this.numberKeyboardContainer;
        if (numberKeyboardContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("numberKeyboardContainer");
        }
        return numberKeyboardContainer;
    }

    @Override public PriceInputEditText getPriceInput() {
        PriceInputEditText price = this.price;
        if (price == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }
        return price;
    }

    /**
     * Sends every price the field produces to RefundViewModel.enterAmount through AmountSetter. No
     * observeOn is applied, so the view model is called on whichever thread observePrice emits on.
     */
    private Disposable bindAmountInput() {
        PriceInputEditText price = this.price;
        if (price == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }
        Observable<BigDecimal> input = PriceObservables.observePrice(price);
        return input.subscribe(new FunctionConsumer(new AmountSetter(getViewModel())));
    }

    /**
     * Shows the view model's refund label inside the refund_info string, on the main thread. If
     * the controller has no resources at that moment, the text is set to null.
     */
    private Disposable bindInfoText() {
        return getViewModel()
            .observeRefundLabel()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String>() {

                @Override
                public final void accept(String label) {
                    TextView view = RefundController.this.getInfo();
                    Resources resources = RefundController.this.getResources();
                    view.setText(resources != null ? resources.getString(R.string.refund_info, label) : null);
                }
            });
    }

    /**
     * Copies the view model's amount-valid flag onto the charge button, on the main thread. The
     * button disabled in onViewCreated therefore becomes usable only once a true value arrives.
     */
    private Disposable bindChargeEnabled() {
        Flowable<Boolean> canRefund = getViewModel().observeAmountValid().observeOn(AndroidSchedulers.mainThread());
        Button charge = this.charge;
        if (charge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("charge");
        }
        return canRefund.subscribe(new FunctionConsumer(new ChargeEnabler(charge)));
    }

    // Looks the text up through the activity and falls back to the given text
    private String fromResources(int resId, String fallback) {
        // When getActivity returns null the caller's English text is used. For example,
        // fromResources(R.string.refund_success, "Refund successful") then yields "Refund
        // successful".
        Activity activity = getActivity();
        if (activity != null) {
            String string = activity.getString(resId);
            if (string != null) {
                return string;
            }
        }
        return fallback;
    }

    /**
     * Turns one-shot view model events into UI effects on the main thread. An event whose
     * getContentIfNotHandled returns null is skipped entirely: it causes no loading update, no
     * snackbar and no navigation.
     */
    private Disposable bindResultMessages() {
        return getViewModel()
            .observeEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<RefundEvent>() {
                @Override
                public final void accept(RefundEvent event) {
                    RefundViewModel.RefundEventType eventType = event.getContentIfNotHandled();
                    if (eventType != null) {
                        switch (eventType) {
                            // Only the started event builds LoadingData with true and the
                            // refund_processing text. Every other case except
                            // ACTION_DETAIL_NOT_FOUND sends a LoadingData with false before its
                            // snackbar.
                            case REFUND_TRANSACTION_STARTED:
                                getLoadingProcessor().onNext(new NavigationHub.LoadingData(true, null, R.string.refund_processing, null, 0, null, null, null, 250, null));
                                break;
                            case REFUND_TRANSACTION_SUCCESS:
                                getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                                getSnackBarProcessor().onNext(new NavigationHub.CustomSnack(fromResources(R.string.refund_success, "Refund successful"), 2));
                                // Clearing the view disposables ends all six bindings, this one
                                // included, so later taps and events are ignored. The current call
                                // still runs on to the second switch, which pops the screen.
                                getViewDisposables().clear();
                                break;
                            case REFUND_TRANSACTION_FAILED:
                                getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                                getSnackBarProcessor().onNext(new NavigationHub.CustomSnack(fromResources(R.string.refund_server_error, "Refund error - Server error"), 1));
                                break;
                            case CONNECTION_ERROR:
                                getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                                getSnackBarProcessor().onNext(new NavigationHub.CustomSnack(fromResources(R.string.refund_connection, "Cannot perform refund. Check your internet connection"), 1));
                                break;
                            case AMOUNT_NOT_ENTERED:
                                getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                                getSnackBarProcessor().onNext(new NavigationHub.CustomSnack(fromResources(R.string.refund_amount_not_entered, "Refund transaction failed!"), 1));
                                break;
                            case AMOUNT_EXCEEDING_TRANSACTION_AMOUNT:
                                getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                                getSnackBarProcessor().onNext(new NavigationHub.CustomSnack(fromResources(R.string.refund_amount_exceeding_transaction_amount, "Refund transaction failed!"), 1));
                                break;
                            // This case sends no loading update, only the snackbar, before the
                            // screen is popped below.
                            case ACTION_DETAIL_NOT_FOUND:
                                getSnackBarProcessor().onNext(new NavigationHub.CustomSnack(fromResources(R.string.refund_action_detail_not_found, "Refund transaction failed!"), 2));
                        }
                        // Runs after the messages are posted and navigates back from this
                        // controller only after success or a missing action detail; every other
                        // case stays on this screen.
                        switch (eventType) {
                            case ACTION_DETAIL_NOT_FOUND:
                            case REFUND_TRANSACTION_SUCCESS:
                                getRouter().popCurrentController();

                        }
                    }
                }
            });
    }

    /**
     * Each tap on the charge button becomes a subscription to observeActionDetail, and every
     * detail that stream emits goes through RefundAction to RefundViewModel.requestRefund. LATEST
     * backpressure keeps only the newest pending tap if the flatMap falls behind.
     */
    private Disposable bindChargeClicks() {
        Button charge = this.charge;
        if (charge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("charge");
        }
        return RxView.clicks(charge)
            .toFlowable(BackpressureStrategy.LATEST)
            .flatMap(new Function<Object, Flowable<ActionDetail>>() {

                @Override
                public final Flowable<ActionDetail> apply(Object it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    return getViewModel().observeActionDetail();
                }
            })
            .subscribe(new FunctionConsumer(new RefundAction(getViewModel())));
    }

    /**
     * Writes each refundable amount the view model emits into the price field, on the main thread.
     * Kotlin's check rejects a null amount before setAmount is called.
     */
    private Disposable bindAmountUpdates() {
        return getViewModel()
            .observeRefundableAmount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BigDecimal>() {

                @Override
                public final void accept(BigDecimal it) {
                    PriceInputEditText amount = RefundController.this.getPrice();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    amount.setAmount(it);
                }
            });
    }
    

    @Override
    public void initBinding(AppComponent component) {
        component.injectRefundController(this);
    }

    /**
     * Sets up the screen once its view exists: it labels the charge button and disables it until
     * the validity binding enables it. Then it loads the transaction and starts the six bindings.
     */
    @Override
    protected void onViewCreated(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view);
        Button charge = this.charge;
        if (charge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("charge");
        }
        Resources resources = getResources();
        // If no resources are available, the button text is set to null.
        charge.setText(resources != null ? resources.getString(R.string.refund) : null);
        charge = this.charge;
        if (charge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("charge");
        }
        Button view2 = charge;
        view2.setEnabled(false);
        RefundViewModel viewModel = getViewModel();
        // The transaction id is required: without arg_transaction_id in the arguments a
        // NullPointerException is thrown and no binding is started.
        Object value = this.getArgs().getString("arg_transaction_id");
        if (value == null) {
            Intrinsics.throwNpe();
        } else {
            // The detail is requested before the bindings subscribe. All six disposables are added
            // together, so clearing getViewDisposables stops every binding at once.
            viewModel.loadActionDetail((String)value);
            Disposable[] bindings = new Disposable[6];
            bindings[0] = this.bindAmountInput();
            bindings[1] = this.bindAmountUpdates();
            bindings[2] = this.bindInfoText();
            bindings[3] = this.bindChargeEnabled();
            bindings[4] = this.bindChargeClicks();
            bindings[5] = this.bindResultMessages();
            this.getViewDisposables().addAll(bindings);
        }
    }

    /**
     * Getters for the bound views and the assigned processors. Each throws
     * UninitializedPropertyAccessException while its field is null, for example before view
     * binding or after unbind.
     */
    public final TextView getInfo() {
        TextView textView = this.info;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("info");
        }
        return textView;
    }

    public final BehaviorProcessor<NavigationHub.LoadingData> getLoadingProcessor() {
        BehaviorProcessor<NavigationHub.LoadingData> processor = this.loadingProcessor;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingProcessor");
        }
        return processor;
    }

    public final PriceInputEditText getPrice() {
        PriceInputEditText priceInputEditText = this.price;
        if (priceInputEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }
        return priceInputEditText;
    }

    public final PublishProcessor<NavigationHub.CustomSnack> getSnackBarProcessor() {
        PublishProcessor<NavigationHub.CustomSnack> collector = this.snackBarProcessor;
        if (collector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snackBarProcessor");
        }
        return collector;
    }

    /**
     * Builds controllers whose Bundle carries the transaction id under arg_transaction_id, the key
     * that onViewCreated reads.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Public constructor that takes an unused marker; FACTORY is created through it with null.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private final RefundController createWithTransactionId(String arg) {
            Bundle bundleArg = new Bundle();
            bundleArg.putString("arg_transaction_id", arg);
            return new RefundController(bundleArg);
        }

        /**
         * Accepts a String as it is, or a Long in decimal form, e.g. 42L becomes "42". Anything
         * else, including null, throws IllegalArgumentException.
         */
        public final RefundController create(Object arg) {
            String transactionId;
            if (arg instanceof String) {
                return this.createWithTransactionId((String) arg);
            }
            if (arg instanceof Long) {
                transactionId = arg.toString();
            } else {
                throw new IllegalArgumentException("RefundController needs String as argument");
            }
            return this.createWithTransactionId(transactionId);
        }
    }
}
