package com.EvbeVan.iProcess.ui.onboarding;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Onboarding page that names the device. The field starts with the stored nickname, or with the
 * device name when none is stored.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_SHOW)
@ScreenLayout(layout = R.layout.settings_nick)
public final class OnboardingNickNameController extends OnboardingStepController<NickNameOnboardingStep> {

  public PublishProcessor<NavigationHub.CustomSnack> snackSubject;

  @BindView(R.id.settings_nick_input) public EditText nickInput;

  @Override public void initBinding(AppComponent component) {
    Intrinsics.checkParameterIsNotNull(component, "component");
    component.injectOnboardingNickNameController(this);
  }

  @Override protected void onAttach(View view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onAttach(view);
    Activity activity = getActivity();
    if (activity == null) {
      return;
    }
    getViewDisposables().add(getViewModel().observeNickName(activity)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(nickName -> {
          // Text typed before the name arrives is kept.
          if (nickInput.getText().length() == 0) {
            nickInput.setText(nickName);
            nickInput.setSelection(nickName.length());
          }
        }, throwable -> timber.log.Timber.e(throwable, "Device name lookup failed")));
  }

  /**
   * A blank nickname is refused with a snack; anything else is stored as typed.
   */
  @Override public boolean validate() {
    String nickName = nickInput.getText().toString();
    if (nickName.trim().isEmpty()) {
      Activity activity = getActivity();
      String message = activity != null ? activity.getString(R.string.onboarding_nick_error) : null;
      if (message == null) {
        message = "Please enter device nickname";
      }
      snackSubject.onNext(new NavigationHub.CustomSnack(message, 1));
      return false;
    }
    getViewModel().saveNickName(nickName);
    return true;
  }

  @Override public DefaultOnboardingState getStep() {
    return DefaultOnboardingState.INSTANCE;
  }

  @Override public boolean isSkippable() {
    return false;
  }

  @Override public String getActionLabel() {
    Activity activity = getActivity();
    String string = activity != null ? activity.getString(R.string.action_continue) : null;
    return string != null ? string : "Continue";
  }
}
