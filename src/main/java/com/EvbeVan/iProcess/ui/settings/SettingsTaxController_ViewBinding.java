/*
 * ButterKnife binding that looks up the tax input and the keyboard container in the given root
 * view, assigns them to the controller's fields, and clears them again on unbind.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.view.View;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class SettingsTaxController_ViewBinding implements Unbinder {
  private SettingsTaxController target;

  public SettingsTaxController_ViewBinding(SettingsTaxController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view found has
    // another type.
    target.taxValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.settings_tax_input, "field 'taxValue'", PercentageInputEditText.class);
    target.numberKeyboardContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

  @Override
  public void unbind() {
    SettingsTaxController target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taxValue = null;
    target.numberKeyboardContainer = null;
  }
}
