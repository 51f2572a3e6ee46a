package com.EvbeVan.iProcess.ui.cash.received;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.ui.cash.change.CashChangeOwedController;
import com.EvbeVan.iProcess.ui.price.PriceInputController;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.SelectableSquareButton;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.jakewharton.rxbinding2.view.RxView;

import butterknife.BindView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.math.BigDecimal;
import java.util.List;

import timber.log.Timber;

/**
 * Cash received screen: the merchant taps the tendered amount (one of four suggestions or a typed
 * one) and records the payment, then the change owed is shown.
 */
@ScreenLayout(layout = R.layout.cash_received)
public final class CashReceivedController extends PriceInputController<CashPaymentViewModel> {
    @BindView(R.id.cash_payment_record_button) public Button continueButton;
    @BindView(R.id.cash_amount_button_1) public SelectableSquareButton amountButton1;
    @BindView(R.id.cash_amount_button_2) public SelectableSquareButton amountButton2;
    @BindView(R.id.cash_amount_button_3) public SelectableSquareButton amountButton3;
    @BindView(R.id.cash_amount_button_4) public SelectableSquareButton amountButton4;
    @BindView(R.id.custom_amount_button) public SelectableSquareButton customAmountButton;
    @BindView(R.id.custom_amount_layout) public View customAmountLayout;
    @BindView(R.id.select_amount_layout) public View selectAmountLayout;
    @BindView(R.id.cancel_cash_amount_button) public SelectableSquareButton cancelCustomAmountButton;
    @BindView(R.id.save_cash_amount_button) public SelectableSquareButton saveCustomAmountButton;
    @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;
    @BindView(R.id.cash_amount_field) public PriceInputEditText cashAmountField;

    public PublishProcessor<NavigationHub.NavigationData> eventSubject;

    public BehaviorProcessor<NavigationHub.LoadingData> stateSubject;

    /**
     * The tendered amount chosen; null until a suggestion is tapped or a typed amount is saved.
     */
    private BigDecimal received;

    @Override
    public void initBinding(AppComponent component) {
        component.injectCashReceivedController(this);
    }

    @Override
    public PriceInputEditText getPriceInput() {
        return cashAmountField;
    }

    @Override
    public KeyboardContainer getKeyboardContainer() {
        return numberKeyboardContainer;
    }

    @Override
    public EditText getPasswordInput() {
        return null;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        cancelCustomAmountButton.setTitle(view.getResources().getString(R.string.action_cancel));
        saveCustomAmountButton.setTitle(view.getResources().getString(R.string.action_ok));
        customAmountButton.setTitle(view.getResources().getString(R.string.custom_amount));
        continueButton.setEnabled(false);
        final SelectableSquareButton[] amountButtons = {amountButton1, amountButton2, amountButton3, amountButton4};
        getViewDisposables().addAll(
                getViewModel().getAmountButtons()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(models -> showAmountButtons(amountButtons, models)),
                RxView.clicks(continueButton)
                        .toFlowable(BackpressureStrategy.LATEST)
                        .subscribe(click -> recordPayment()));
    }

    private void showAmountButtons(SelectableSquareButton[] buttons, List<AmountButtonModel> models) {
        for (int i = 0; i < buttons.length; i++) {
            final SelectableSquareButton button = buttons[i];
            if (i >= models.size()) {
                button.setVisibility(View.GONE);
                continue;
            }
            final AmountButtonModel model = models.get(i);
            button.setVisibility(View.VISIBLE);
            button.setTitle(model.getTitle());
            button.setSubtitle(model.getChangeAmount());
            button.setOnClickListener(clicked -> {
                selectButton(button);
                selectAmount(model.getAmount());
            });
        }
    }

    private void selectButton(SelectableSquareButton selected) {
        for (SelectableSquareButton button : new SelectableSquareButton[]{amountButton1, amountButton2, amountButton3, amountButton4, customAmountButton}) {
            button.setSelected(button == selected);
        }
    }

    private void selectAmount(BigDecimal amount) {
        received = amount;
        continueButton.setEnabled(getViewModel().covers(amount));
    }

    public void onCustomAmountClicked() {
        selectAmountLayout.setVisibility(View.GONE);
        customAmountLayout.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.GONE);
        getKeyboardContainer().attachKeyboard(cashAmountField);
        // The panel opens as a tap on the field opens it.
        cashAmountField.requestFocus();
        cashAmountField.callOnClick();
    }

    public void onCancelCustomAmountClicked() {
        cashAmountField.setMinorUnit(0L);
        showSuggestions();
    }

    /**
     * A typed amount is taken only when it pays the sale; it then shows on the custom button.
     */
    public void onSaveCustomAmountClicked() {
        BigDecimal amount = cashAmountField.getAmount();
        showSuggestions();
        if (getViewModel().covers(amount)) {
            selectButton(customAmountButton);
            customAmountButton.setSubtitle(cashAmountField.getText() != null ? cashAmountField.getText().toString() : null);
            selectAmount(amount);
        }
    }

    private void showSuggestions() {
        getKeyboardContainer().dismissKeyboard();
        customAmountLayout.setVisibility(View.GONE);
        selectAmountLayout.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
    }

    private void recordPayment() {
        final BigDecimal tendered = received;
        if (tendered == null) {
            return;
        }
        continueButton.setEnabled(false);
        stateSubject.onNext(new NavigationHub.LoadingData());
        final BigDecimal change = getViewModel().changeOwed(tendered);
        getDetachDisposables().add(getViewModel().recordPayment()
                .doFinally(() -> stateSubject.onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null)))
                .subscribe(action -> eventSubject.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.CASH_CHANGE_OWED,
                        CashChangeOwedController.Companion.createArgs(action.getActionId(), change), "")),
                        error -> {
                            Timber.e(error);
                            continueButton.setEnabled(true);
                            Activity activity = getActivity();
                            if (activity != null) {
                                // A declined sale carries the gateway's text; anything else is a
                                // connection problem.
                                String message = error instanceof CashPaymentSource.PostException && error.getMessage() != null
                                        ? error.getMessage() : activity.getString(R.string.transaction_connection);
                                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                            }
                        }));
    }
}
