/*
 * Binds SelectTaxController's tax input and keyboard container from the inflated view and clears
 * them again on unbind.
 */
package com.EvbeVan.iProcess.ui.tax;

import android.view.View;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import butterknife.internal.Utils;

public final class SelectTaxController_ViewBinding implements Unbinder {
  private SelectTaxController target;

  public SelectTaxController_ViewBinding(SelectTaxController target, View source) {
    this.target = target;

    // Throws if the view is missing or has the wrong type; the quoted field name appears in the
    // error.
    target.taxValue = Utils.findRequiredViewAsType(source, R.id.settings_tax_input, "field 'taxValue'", PercentageInputEditText.class);
    target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

  @Override
  public void unbind() {
    SelectTaxController target = this.target;
    // Unbinding works only once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the controller no longer references views after unbind.
    target.taxValue = null;
    target.numberKeyboardContainer = null;
  }
}
