package com.EvbeVan.iProcess.ui.capture;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.export.PriceObservables;
import com.EvbeVan.iProcess.ui.price.PriceInputController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Screen for capturing an authorised transaction, identified by the action id in
 * "arg_action_id" (the receipt passes the id of the action it shows). The amount field starts at
 * the authorised amount; the capture button is enabled for 0 < amount <= authorised amount.
 * CaptureViewModel sends the capture to the PIN pad SDK when the order is an uncommitted PIN pad
 * transaction, else to the gateway.
 */
@ToolbarConfig(style = ToolbarStyle.NORMAL, navigationStyle = NavigationStyle.BACK,
    title = R.string.history_item_transaction_type_capture,
    actionButton = ActionButton.NONE)
@ScreenLayout(layout = R.layout.amount_input)
public final class CaptureController extends PriceInputController<CaptureViewModel> {

    private static final String ARG_ACTION_ID = "arg_action_id";

    @BindView(R.id.info) public TextView info;
    @BindView(R.id.price) public PriceInputEditText price;
    @BindView(R.id.credit_charge) public Button charge;
    @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;

    public PublishProcessor<NavigationHub.CustomSnack> snackSubject;
    public BehaviorProcessor<NavigationHub.LoadingData> loadingSubject;

    public CaptureController(Bundle args) {
        super(args);
    }

    /**
     * Accepts a String id, or a Long turned into its decimal text. Anything else, null included,
     * throws IllegalArgumentException.
     */
    public static CaptureController newInstance(Object actionId) {
        if (!(actionId instanceof String) && !(actionId instanceof Long)) {
            throw new IllegalArgumentException("CaptureController needs String as argument");
        }
        Bundle args = new Bundle();
        args.putString(ARG_ACTION_ID, actionId.toString());
        return new CaptureController(args);
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }

    @Override
    public PriceInputEditText getPriceInput() {
        return price;
    }

    @Override
    public void initBinding(AppComponent component) {
        component.injectCaptureController(this);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        Activity activity = getActivity();
        charge.setText(R.string.history_item_transaction_type_capture);
        // Enabled by observeCanCapture once an amount within the limit is entered.
        charge.setEnabled(false);
        CaptureViewModel viewModel = getViewModel();
        viewModel.loadActionDetail(getArgs().getString(ARG_ACTION_ID));
        getViewDisposables().addAll(
            PriceObservables.observePrice(price).subscribe(viewModel::enterAmount),
            viewModel.observeAmount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(price::setAmount),
            viewModel.observeSummary()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info::setText),
            viewModel.observeCanCapture()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(charge::setEnabled),
            // Each tap captures the loaded action once.
            RxView.clicks(charge)
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMap(it -> viewModel.observeActionDetail().take(1))
                .subscribe(viewModel::startCapture),
            bindEvents(activity));
    }

    /**
     * Shows the loading state while the capture runs and a snack for each outcome. A capture
     * done or a missing action leaves the screen; the other failures keep the entered amount.
     */
    private Disposable bindEvents(Activity activity) {
        return getViewModel().observeEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> {
                CaptureViewModel.CaptureEventType type = event.getContentIfNotHandled();
                if (type == null) {
                    return;
                }
                if (type == CaptureViewModel.CaptureEventType.CAPTURE_TRANSACTION_STARTED) {
                    loadingSubject.onNext(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null));
                    return;
                }
                loadingSubject.onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                switch (type) {
                    case CAPTURE_TRANSACTION_SUCCESS:
                        snackSubject.onNext(new NavigationHub.CustomSnack("Capture successful", 2));
                        getViewDisposables().clear();
                        getRouter().popCurrentController();
                        break;
                    case ACTION_DETAIL_NOT_FOUND:
                        snackSubject.onNext(new NavigationHub.CustomSnack(text(activity, R.string.receipt_unable_to_capture), 1));
                        getRouter().popCurrentController();
                        break;
                    case AMOUNT_NOT_ENTERED:
                        snackSubject.onNext(new NavigationHub.CustomSnack("Enter the amount to capture", 1));
                        break;
                    case AMOUNT_EXCEEDING_TRANSACTION_AMOUNT:
                        snackSubject.onNext(new NavigationHub.CustomSnack("The amount exceeds the authorised amount", 1));
                        break;
                    case CAPTURE_TRANSACTION_FAILED:
                        snackSubject.onNext(new NavigationHub.CustomSnack("Capture error - Server error", 1));
                        break;
                    default:
                        snackSubject.onNext(new NavigationHub.CustomSnack("Cannot perform capture. Check your internet connection", 1));
                }
            });
    }

    private static String text(Activity activity, int resId) {
        return activity != null ? activity.getString(resId) : "Unable to capture this transaction";
    }
}
