/*
 * Binds every view field of CashTipController from the inflated layout and clears them on unbind.
 * The constructor runs all lookups, and unbind reverses them for the same fields.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import butterknife.internal.Utils;

public final class CashTipController_ViewBinding implements Unbinder {
  private CashTipController target;

  public CashTipController_ViewBinding(CashTipController target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a TextView; the quoted field name appears in the
    // error message.
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.cash_tip_total, "field 'totalValue'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.cash_tip_action, "field 'action'", Button.class);
    // The preset buttons are plain View fields, so they are looked up without a type cast, but
    // they must still exist.
    target.tip15Button = Utils.findRequiredView(source, R.id.tip_15_percent, "field 'tip15Button'");
    target.tip18Button = Utils.findRequiredView(source, R.id.tip_18_percent, "field 'tip18Button'");
    target.tip20Button = Utils.findRequiredView(source, R.id.tip_20_percent, "field 'tip20Button'");
    target.tip15Value = Utils.findRequiredViewAsType(source, R.id.tip_15_percent_value, "field 'tip15Value'", TextView.class);
    target.tip18Value = Utils.findRequiredViewAsType(source, R.id.tip_18_percent_value, "field 'tip18Value'", TextView.class);
    target.tip20Value = Utils.findRequiredViewAsType(source, R.id.tip_20_percent_value, "field 'tip20Value'", TextView.class);
    target.tipCustomButton = Utils.findRequiredViewAsType(source, R.id.sale_tip_custom, "field 'tipCustomButton'", TextView.class);
    // The custom input must be a PriceInputEditText, or binding fails here.
    target.tipCustomInput = Utils.findRequiredViewAsType(source, R.id.sale_tip_custom_input, "field 'tipCustomInput'", PriceInputEditText.class);
    target.tipCustomCancel = Utils.findRequiredView(source, R.id.sale_tip_custom_cancel, "field 'tipCustomCancel'");
    target.tipCustomSave = Utils.findRequiredView(source, R.id.sale_tip_custom_save, "field 'tipCustomSave'");
    target.totalAmountLayout = Utils.findRequiredView(source, R.id.layout_total_amount, "field 'totalAmountLayout'");
    // The keyboard container bound here is the one the controller gives the keyboard base.
    target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

  @Override
  public void unbind() {
    CashTipController target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails fast.
    this.target = null;

    // Nulls each bound field so the controller does not hold onto views after unbind; every field
    // set in the constructor is cleared.
    target.totalValue = null;
    target.action = null;
    target.tip15Button = null;
    target.tip18Button = null;
    target.tip20Button = null;
    target.tip15Value = null;
    target.tip18Value = null;
    target.tip20Value = null;
    target.tipCustomButton = null;
    target.tipCustomInput = null;
    target.tipCustomCancel = null;
    target.tipCustomSave = null;
    target.totalAmountLayout = null;
    target.numberKeyboardContainer = null;
  }
}
