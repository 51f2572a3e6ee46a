/*
 * Binds the text and image views of the Bluetooth pairing screen into the controller's fields and
 * clears them on unbind, after which the controller's getters throw.
 */
package com.EvbeVan.iProcess.ui.onboarding.pair;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;

public final class OnboardingPairDeviceController_ViewBinding implements Unbinder {

  private OnboardingPairDeviceController target;

  public OnboardingPairDeviceController_ViewBinding(OnboardingPairDeviceController target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view has another type.
    target.text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.onboarding_pair_text, "field 'text'", TextView.class);
    target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.onboarding_pair_image, "field 'image'", ImageView.class);
  }

  @Override public void unbind() {
    OnboardingPairDeviceController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    this.target = null;

    target.text = null;
    target.image = null;
  }
}
