package com.EvbeVan.iProcess.ui.onboarding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class OnboardingParentController_ViewBinding implements Unbinder {

  private OnboardingParentController target;
  private View actionView;
  private View skipView;

  public OnboardingParentController_ViewBinding(final OnboardingParentController target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.onboarding_container, "field 'container'", ViewGroup.class);
    actionView = Utils.findRequiredView(source, R.id.onboarding_action, "field 'action' and method 'actionClick'");
    target.action = Utils.castView(actionView, R.id.onboarding_action, "field 'action'", Button.class);
    actionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.actionClick();
      }
    });
    skipView = Utils.findRequiredView(source, R.id.onboarding_skip, "field 'skip' and method 'skipClick'");
    target.skip = Utils.castView(skipView, R.id.onboarding_skip, "field 'skip'", Button.class);
    skipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.skipClick();
      }
    });
  }

  @Override public void unbind() {
    OnboardingParentController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.action = null;
    target.skip = null;
    actionView.setOnClickListener(null);
    actionView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
