/*
 * Drives the microphone pairing screen. After injection through the app component, onAttach
 * subscribes to the view model's card-reader connection stream. On each emission, on the main
 * thread, it checks the RECORD_AUDIO permission and picks one of three title, image and text
 * combinations. The matching view binding fills the view fields, and the getters read them and
 * throw when they are unbound. The subscription joins the view disposables, so its lifetime
 * follows theirs. The step always validates, is skippable, and reports the PairDynamoState
 * singleton.
 */
package com.EvbeVan.iProcess.ui.onboarding.adynamo;

import static android.Manifest.permission.RECORD_AUDIO;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingStepController;
import com.EvbeVan.iProcess.ui.onboarding.PairDynamoState;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

/**
 * Onboarding screen that asks for the microphone permission and prompts to plug in the audio jack
 * card reader.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.onboarding_microphone)
public final class OnboardingPairADynamoController extends OnboardingStepController<DynamoPairModel> {

  public static final Companion Companion = new Companion(null);

  /**
   * Passed to requestPermissions together with the RECORD_AUDIO permission array.
   */
  private static final int MAGTEK_REQUEST_CODE = 118;

  @BindView(R.id.onboarding_adynamo_title) public TextView title;
  @BindView(R.id.onboarding_adynamo_image) public ImageView image;
  @BindView(R.id.onboarding_adynamo_text) public TextView text;

  /**
   * A shared singleton, so every instance of this controller reports the same step object.
   */
  private final PairDynamoState state = PairDynamoState.INSTANCE;

  @Override public void initBinding(AppComponent component) {
    Intrinsics.checkParameterIsNotNull(component, "component");
    component.injectOnboardingPairADynamoController(this);
  }

  /**
   * Nothing is entered on this screen, so validation always passes.
   */
  @Override public boolean validate() {
    return true;
  }

  @Override public PairDynamoState getStep() {
    return state;
  }

  @Override public boolean isSkippable() {
    return true;
  }

  @Override public String getActionLabel() {
    Activity activity = getActivity();
    String string =
        activity != null ? activity.getString(R.string.action_continue) : null;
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

    // Emissions move to the main thread because the callback changes views; the whole chain is
    // registered with the view disposables.
    getViewDisposables().addAll(getViewModel().observeCardReader()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
              @Override public final void accept(Boolean connected) {
                Activity activity = getActivity();
                // A null activity throws a NullPointerException here instead of skipping the
                // update.
                if (activity == null) {
                  Intrinsics.throwNpe();
                }
                boolean granted =
                    androidx.core.content.ContextCompat.checkSelfPermission(activity, RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

                timber.log.Timber.d(
                  "Permission granted = " + granted + " and Magtek connected = " + connected);
                // Branch order makes permission win over connection: granted=false with
                // connected=true shows the microphone prompt, while granted=true with
                // connected=false reaches the last branch and shows the unplugged text.
                if (granted && connected) {
                  getTitle().setText(R.string.onboarding_plug_magtek);
                  getImage().setImageResource(R.drawable.success);
                  getText().setText(R.string.onboarding_plug_magtek_plugged);
                } else if (!granted) {
                  getTitle().setText(R.string.onboarding_microphone_title);
                  getImage().setImageResource(R.drawable.onboarding_microphone);
                  getText().setText(R.string.onboarding_microphone_description);

                  String[] permissions = { RECORD_AUDIO };
                  // This runs on every emission while the permission is missing, so each
                  // connection-state change during that time asks again.
                  requestPermissions(permissions, MAGTEK_REQUEST_CODE);
                } else {
                  getTitle().setText(R.string.onboarding_plug_magtek);
                  getImage().setImageResource(R.drawable.onboarding_reader);
                  getText().setText(R.string.onboarding_plug_magtek_unplugged);
                }
              }
            }));
  }

  /**
   * This and the two getters below throw if the view is not bound yet or unbind has cleared it.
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

  public final TextView getTitle() {
    TextView title = this.title;
    if (title == null) {
      Intrinsics.throwUninitializedPropertyAccessException("title");
    }
    return title;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }
  }
}
