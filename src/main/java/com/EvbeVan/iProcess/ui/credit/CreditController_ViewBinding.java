/*
 * Connects CreditController's three view fields to views found in the inflated layout, and clears
 * them later. The constructor looks each one up by id and fails fast if a required view is missing
 * or has the wrong type. unbind nulls the fields and the stored target, so the controller keeps no
 * references to the old views.
 */
package com.EvbeVan.iProcess.ui.credit;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class CreditController_ViewBinding implements Unbinder {
  private CreditController target;

  public CreditController_ViewBinding(CreditController target, View source) {
    this.target = target;

    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", PriceInputEditText.class);
    target.charge = Utils.findRequiredView(source, R.id.credit_charge, "field 'charge'");
    target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

  @Override
  public void unbind() {
    CreditController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.price = null;
    target.charge = null;
    target.numberKeyboardContainer = null;
  }
}
