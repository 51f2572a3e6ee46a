/*
 * Drives the Bluetooth pairing screen. onAttach combines the adapter-state stream with the
 * device-found stream from the view model into pairs, moves them to the main thread, and sets the
 * text and image from each pair. When a device is found it shows success and writes 1 to the
 * default page preference; otherwise the adapter state chooses between the off and on prompts. The
 * views come from the view binding and the preference from the injector, and their getters throw
 * when these are unset. The step always validates, is skippable, and reports the PairDeviceState
 * singleton.
 */
package com.EvbeVan.iProcess.ui.onboarding.pair;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.ui.onboarding.PairDeviceState;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingStepController;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;

import com.f2prateek.rx.preferences2.Preference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

/**
 * Onboarding screen that prompts to turn on Bluetooth and pair a card reader.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.onboarding_pair)
public final class OnboardingPairDeviceController
    extends OnboardingStepController<BluetoothPairStep> {

  @BindView(R.id.onboarding_pair_image) public ImageView image;
  @BindView(R.id.onboarding_pair_text) public TextView text;

  public Preference<Integer> defaultPagePref;

  /**
   * A shared singleton, so every instance of this controller reports the same step object.
   */
  private final PairDeviceState state = PairDeviceState.INSTANCE;

  @Override public void initBinding(AppComponent component) {
    Intrinsics.checkParameterIsNotNull(component, "component");
    component.injectOnboardingPairDeviceController(this);
  }

  @Override public boolean isSkippable() {
    return true;
  }

  @Override public boolean validate() {
    return true;
  }

  @Override public PairDeviceState getStep() {
    return state;
  }

  @Override public String getActionLabel() {
    Activity activity = getActivity();
    String string = activity != null ? activity.getString(R.string.action_continue) : null;
    // Falls back to the literal label when the controller has no activity.
    if (string == null) {
      string = "Continue";
    }
    Intrinsics.checkExpressionValueIsNotNull(string, "activity?.getString(R.st…n_continue) ?: \"Continue\"");
    return string;
  }

  @Override protected void onAttach(View view) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    super.onAttach(view);

    // combineLatest emits nothing until both streams have emitted once; after that, every emission
    // from either stream pairs it with the latest value of the other.
    getViewDisposables().addAll(Flowable.combineLatest(getViewModel().observeBluetoothState(),
        getViewModel().observeBluetoothConnected(), BluetoothStateCombiner.INSTANCE)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Pair<? extends Integer, ? extends Boolean>>() {
          @Override public final void accept(Pair<? extends Integer, ? extends Boolean> btStateAndConnected) {
            int btState = btStateAndConnected.getFirst();
            boolean connected = btStateAndConnected.getSecond();
            // A found device wins over any adapter state, even STATE_OFF.
            if (connected) {
              getText().setText(R.string.onboarding_pair_any);
              getImage().setImageResource(R.drawable.success);
              // Written again on each emission for as long as a device is listed.
              getDefaultPagePref().set(1);
            } else if (btState == BluetoothAdapter.STATE_OFF || btState != BluetoothAdapter.STATE_TURNING_ON && btState != BluetoothAdapter.STATE_ON) {
              getText().setText(R.string.onboarding_bluetooth_description_off);
              getImage().setImageResource(R.drawable.onboarding_bluetooth);
            } else {
              getText().setText(R.string.onboarding_bluetooth_description_on);
              getImage().setImageResource(R.drawable.onboarding_pair);
            }
          }
        }));
  }

  /**
   * Throws if the preference was never injected.
   */
  public final Preference<Integer> getDefaultPagePref() {
    Preference<Integer> preference = defaultPagePref;
    if (preference == null) {
      Intrinsics.throwUninitializedPropertyAccessException("defaultPagePref");
    }
    return preference;
  }

  /**
   * This getter and the one below throw if the view is not bound yet or unbind has cleared it.
   */
  public final ImageView getImage() {
    ImageView image = this.image;
    if (image == null) {
      Intrinsics.throwUninitializedPropertyAccessException("image");
    }
    return image;
  }

  public final TextView getText() {
    TextView text = this.text;
    if (text == null) {
      Intrinsics.throwUninitializedPropertyAccessException("text");
    }
    return text;
  }
}
