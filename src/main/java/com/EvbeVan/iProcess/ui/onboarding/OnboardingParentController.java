package com.EvbeVan.iProcess.ui.onboarding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.DefaultViewModel;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.ui.onboarding.adynamo.OnboardingPairADynamoController;
import com.EvbeVan.iProcess.ui.onboarding.pair.OnboardingPairDeviceController;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;
import com.f2prateek.rx.preferences2.Preference;

import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts the onboarding pages in a child router: nickname, tax, Bluetooth reader, audio reader.
 * Leaving the last page sets onboardingPref, and the main view model then navigates on.
 */
@ScreenLayout(layout = R.layout.onboarding_parent)
@ToolbarConfig(style = ToolbarStyle.HIDDEN, navigationStyle = NavigationStyle.NONE)
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
public final class OnboardingParentController extends BaseController<DefaultViewModel> {

  public Preference<Boolean> onboardingPref;

  @BindView(R.id.onboarding_container) public ViewGroup container;
  @BindView(R.id.onboarding_action) public Button action;
  @BindView(R.id.onboarding_skip) public Button skip;

  private Router stepRouter;

  @Override public void initBinding(AppComponent component) {
    Intrinsics.checkParameterIsNotNull(component, "component");
    component.injectOnboardingParentController(this);
  }

  @Override protected void onAttach(View view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onAttach(view);
    stepRouter = getChildRouter(container);
    // A restored child router keeps the page it was on.
    if (!stepRouter.hasRootController()) {
      stepRouter.setRoot(RouterTransaction.with(createStep(0)));
    }
    updateButtons();
  }

  @OnClick(R.id.onboarding_action)
  public final void actionClick() {
    OnboardingStepController<?> step = currentStep();
    if (step != null && step.validate()) {
      next();
    }
  }

  @OnClick(R.id.onboarding_skip)
  public final void skipClick() {
    OnboardingStepController<?> step = currentStep();
    if (step != null && step.isSkippable()) {
      next();
    }
  }

  /**
   * Pages in order; null past the last one.
   */
  private static OnboardingStepController<?> createStep(int index) {
    switch (index) {
      case 0:
        return new OnboardingNickNameController();
      case 1:
        return new OnboardingTaxController();
      case 2:
        return new OnboardingPairDeviceController();
      case 3:
        return new OnboardingPairADynamoController();
      default:
        return null;
    }
  }

  private void next() {
    OnboardingStepController<?> nextStep = createStep(stepRouter.getBackstackSize());
    if (nextStep == null) {
      onboardingPref.set(true);
      return;
    }
    stepRouter.pushController(RouterTransaction.with(nextStep)
        .pushChangeHandler(new HorizontalChangeHandler())
        .popChangeHandler(new HorizontalChangeHandler()));
    updateButtons();
  }

  private OnboardingStepController<?> currentStep() {
    if (stepRouter == null || stepRouter.getBackstackSize() == 0) {
      return null;
    }
    Controller top = stepRouter.getBackstack().get(stepRouter.getBackstackSize() - 1).controller();
    return top instanceof OnboardingStepController ? (OnboardingStepController<?>) top : null;
  }

  private void updateButtons() {
    OnboardingStepController<?> step = currentStep();
    if (step == null) {
      return;
    }
    action.setText(step.getActionLabel());
    skip.setVisibility(step.isSkippable() ? View.VISIBLE : View.GONE);
  }
}
