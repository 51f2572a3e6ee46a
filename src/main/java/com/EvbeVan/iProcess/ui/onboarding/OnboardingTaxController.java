package com.EvbeVan.iProcess.ui.onboarding;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.extensions.BigDecimalKt;
import com.EvbeVan.iProcess.extensions.NumberKt;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;
import com.f2prateek.rx.preferences2.Preference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Onboarding page for the default tax rate. Like the tax setting, the preference holds the rate in
 * percentage minor units.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.settings_tax)
public final class OnboardingTaxController extends OnboardingStepController<OnboardingTaxViewModel> {

  public Preference<Integer> taxPercentagePreference;

  @BindView(R.id.settings_tax_input) public PercentageInputEditText taxValue;
  @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;

  @Override public void initBinding(AppComponent component) {
    Intrinsics.checkParameterIsNotNull(component, "component");
    component.injectOnboardingTaxController(this);
  }

  @Override protected void onAttach(View view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onAttach(view);
    taxValue.setPercentage(NumberKt.fromPermille(taxPercentagePreference.get()));
    numberKeyboardContainer.attachKeyboard(taxValue);
  }

  /**
   * Any rate is accepted; the unrounded value is stored so display rounding never changes it.
   */
  @Override public boolean validate() {
    taxPercentagePreference.set(BigDecimalKt.inPercentageMinorUnit(taxValue.getUnroundedPercentage()));
    return true;
  }

  @Override public DefaultOnboardingState getStep() {
    return DefaultOnboardingState.INSTANCE;
  }

  @Override public boolean isSkippable() {
    return true;
  }

  @Override public String getActionLabel() {
    Activity activity = getActivity();
    String string = activity != null ? activity.getString(R.string.action_continue) : null;
    return string != null ? string : "Continue";
  }
}
