package com.EvbeVan.iProcess.ui.onboarding.pair;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.export.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.export.annotations.LayoutRes;
import com.EvbeVan.iProcess.ui.onboarding.PairDeviceState;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingStepController;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;

import i.d.a.a.e_2;

import kotlin.f0.d.j;
import kotlin.o_2;

import l.a.e0.g;
import l.a.h;

/**
 * Onboarding screen that prompts to turn on Bluetooth and pair a card reader.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@LayoutRes(layout = R.layout.onboarding_pair)
public final class OnboardingPairDeviceController
    extends OnboardingStepController<BluetoothPairStep> {

  @BindView public ImageView image;
  @BindView public TextView text;

  /**
   * Written with 1 whenever paired devices are reported; nothing in this class reads it back.
   */
  public e_2<Integer> defaultPagePref;

  private final PairDeviceState state = PairDeviceState.INSTANCE;

  @Override public void initBinding(AppComponent component) {
    j.c(component, "component");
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
    Activity activity = z();
    String string = activity != null ? activity.getString(R.string.action_continue) : null;
    if (string == null) {
      string = "Continue";
    }
    j.b(string, "activity?.getString(R.st…n_continue) ?: \"Continue\"");
    return string;
  }

  @Override protected void b0(View view) {
    j.c(view, "view");
    super.b0(view);

    // Both streams feed BluetoothStateCombiner, which packs state and device presence into one
    // pair for each emission.
    getViewDisposables().d(h.l(getViewModel().observeBluetoothState(),
        getViewModel().observeBluetoothConnected(), BluetoothStateCombiner.INSTANCE)
        .N(l.a.b0.c.a.a())
        .Z(new g<o_2<? extends Integer, ? extends Boolean>>() {
          @Override public final void f(o_2<? extends Integer, ? extends Boolean> btStateAndConnected) {
            int btState = btStateAndConnected.c();
            boolean connected = btStateAndConnected.d();
            // Known devices take priority over the adapter state, so the success view shows even
            // while Bluetooth is turning off.
            if (connected) {
              getText().setText(R.string.onboarding_pair_any);
              getImage().setImageResource(R.drawable.success);
              // Set again on every such emission; repeated writes store the same value.
              getDefaultPagePref().set(1);
            } else if (btState == BluetoothAdapter.STATE_OFF || btState != BluetoothAdapter.STATE_TURNING_ON && btState != BluetoothAdapter.STATE_ON) {
              getText().setText(R.string.onboarding_bluetooth_description_off);
              getImage().setImageResource(R.drawable.onboarding_bluetooth);
            } else {
              // Adapter on or turning on but no devices yet: ask to pair.
              getText().setText(R.string.onboarding_bluetooth_description_on);
              getImage().setImageResource(R.drawable.onboarding_pair);
            }
          }
        }));
  }

  public final e_2<Integer> getDefaultPagePref() {
    e_2<Integer> preference = defaultPagePref;
    // The preference is null until DefaultPagePrefInjector assigns it.
    if (preference == null) {
      j.j("defaultPagePref");
    }
    return preference;
  }

  public final ImageView getImage() {
    ImageView image = this.image;
    if (image == null) {
      j.j("image");
    }
    return image;
  }

  public final TextView getText() {
    TextView text = this.text;
    if (text == null) {
      j.j("text");
    }
    return text;
  }
}
