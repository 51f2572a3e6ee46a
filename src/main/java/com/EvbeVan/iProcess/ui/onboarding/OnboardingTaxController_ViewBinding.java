package com.EvbeVan.iProcess.ui.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

public final class OnboardingTaxController_ViewBinding implements Unbinder {

  private OnboardingTaxController target;

  public OnboardingTaxController_ViewBinding(OnboardingTaxController target, View source) {
    this.target = target;

    target.taxValue = Utils.findRequiredViewAsType(source, R.id.settings_tax_input, "field 'taxValue'", PercentageInputEditText.class);
    target.numberKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.number_keyboard_container, "field 'numberKeyboardContainer'", KeyboardContainer.class);
  }

  @Override public void unbind() {
    OnboardingTaxController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taxValue = null;
    target.numberKeyboardContainer = null;
  }
}
