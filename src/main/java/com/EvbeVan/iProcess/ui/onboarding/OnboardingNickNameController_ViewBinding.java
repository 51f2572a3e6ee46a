package com.EvbeVan.iProcess.ui.onboarding;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class OnboardingNickNameController_ViewBinding implements Unbinder {

  private OnboardingNickNameController target;

  public OnboardingNickNameController_ViewBinding(OnboardingNickNameController target, View source) {
    this.target = target;

    target.nickInput = Utils.findRequiredViewAsType(source, R.id.settings_nick_input, "field 'nickInput'", EditText.class);
  }

  @Override public void unbind() {
    OnboardingNickNameController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickInput = null;
  }
}
