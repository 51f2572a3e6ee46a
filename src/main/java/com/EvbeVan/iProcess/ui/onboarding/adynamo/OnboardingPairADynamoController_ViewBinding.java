/*
 * Binds and releases the three views of the microphone pairing screen. The constructor looks each
 * id up in the source view and stores the result in the controller's field. unbind nulls those
 * fields again.
 */
package com.EvbeVan.iProcess.ui.onboarding.adynamo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;

public final class OnboardingPairADynamoController_ViewBinding implements Unbinder {

  private OnboardingPairADynamoController target;

  public OnboardingPairADynamoController_ViewBinding(OnboardingPairADynamoController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so a layout
    // mismatch fails here rather than later.
    target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.onboarding_adynamo_title, "field 'title'", TextView.class);
    target.image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.onboarding_adynamo_image, "field 'image'", ImageView.class);
    target.text = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.onboarding_adynamo_text, "field 'text'", TextView.class);
  }

  @Override public void unbind() {
    OnboardingPairADynamoController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw.
    this.target = null;

    target.title = null;
    target.image = null;
    // After this, the controller's getters throw on access.
    target.text = null;
  }
}
