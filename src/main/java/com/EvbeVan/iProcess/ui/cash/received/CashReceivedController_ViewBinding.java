/*
 * Binds the cash-received controller's views from a root view and wires three click handlers, then
 * undoes both in unbind. The constructor looks up each view by resource id and assigns it to a
 * controller field; any missing id or wrong view type makes the ButterKnife lookup throw. The
 * three clickable views are also kept here so unbind can remove their listeners. After unbind the
 * controller's view fields are null, and a second unbind throws.
 */
package com.EvbeVan.iProcess.ui.cash.received;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.SelectableSquareButton;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class CashReceivedController_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is the flag that makes a repeated unbind fail.
   */
  private CashReceivedController target;

  /**
   * Kept only so unbind can detach this view's click listener.
   */
  private View customAmountButtonView;

  private View cancelCustomAmountButtonView;

  private View saveCustomAmountButtonView;

  public CashReceivedController_ViewBinding(final CashReceivedController target, View source) {
    this.target = target;

    View view;
    // Each description string appears in the exception message if the view is missing or has the
    // wrong type.
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.cash_payment_record_button, "field 'continueButton'", Button.class);
    target.amountButton1 = Utils.findRequiredViewAsType(source, R.id.cash_amount_button_1, "field 'amountButton1'", SelectableSquareButton.class);
    target.amountButton2 = Utils.findRequiredViewAsType(source, R.id.cash_amount_button_2, "field 'amountButton2'", SelectableSquareButton.class);
    target.amountButton3 = Utils.findRequiredViewAsType(source, R.id.cash_amount_button_3, "field 'amountButton3'", SelectableSquareButton.class);
    target.amountButton4 = Utils.findRequiredViewAsType(source, R.id.cash_amount_button_4, "field 'amountButton4'", SelectableSquareButton.class);
    // The raw View is looked up first because it needs the listener, and castView then gives the
    // typed field.
    view = Utils.findRequiredView(source, R.id.custom_amount_button, "field 'customAmountButton' and method 'onCustomAmountClicked'");
    target.customAmountButton = Utils.castView(view, R.id.custom_amount_button, "field 'customAmountButton'", SelectableSquareButton.class);
    customAmountButtonView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before forwarding to the
    // controller.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This calls the captured constructor parameter, not this.target, but unbind removes the
        // listener so it cannot fire after unbinding.
        target.onCustomAmountClicked();
      }
    });
    // The two layouts are bound as plain Views, with no cast.
    target.customAmountLayout = Utils.findRequiredView(source, R.id.custom_amount_layout, "field 'customAmountLayout'");
    target.selectAmountLayout = Utils.findRequiredView(source, R.id.select_amount_layout, "field 'selectAmountLayout'");
    view = Utils.findRequiredView(source, R.id.cancel_cash_amount_button, "field 'cancelCustomAmountButton' and method 'onCancelCustomAmountClicked'");
    target.cancelCustomAmountButton = Utils.castView(view, R.id.cancel_cash_amount_button, "field 'cancelCustomAmountButton'", SelectableSquareButton.class);
    cancelCustomAmountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelCustomAmountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_cash_amount_button, "field 'saveCustomAmountButton' and method 'onSaveCustomAmountClicked'");
    target.saveCustomAmountButton = Utils.castView(view, R.id.save_cash_amount_button, "field 'saveCustomAmountButton'", SelectableSquareButton.class);
    saveCustomAmountButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveCustomAmountClicked();
      }
    });
    target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
    target.cashAmountField = Utils.findRequiredViewAsType(source, R.id.cash_amount_field, "field 'cashAmountField'", PriceInputEditText.class);
  }

  @Override
  public void unbind() {
    CashReceivedController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second call hits the check above.
    this.target = null;

    target.continueButton = null;
    target.amountButton1 = null;
    target.amountButton2 = null;
    target.amountButton3 = null;
    target.amountButton4 = null;
    target.customAmountButton = null;
    target.customAmountLayout = null;
    target.selectAmountLayout = null;
    target.cancelCustomAmountButton = null;
    target.saveCustomAmountButton = null;
    target.numberKeyboardContainer = null;
    target.cashAmountField = null;

    // Removing the listeners drops the anonymous classes that hold the controller, so the views no
    // longer reference it.
    customAmountButtonView.setOnClickListener(null);
    customAmountButtonView = null;
    cancelCustomAmountButtonView.setOnClickListener(null);
    cancelCustomAmountButtonView = null;
    saveCustomAmountButtonView.setOnClickListener(null);
    saveCustomAmountButtonView = null;
  }
}
