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
import com.EvbeVan.iProcess.export.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.export.annotations.LayoutRes;
import com.EvbeVan.iProcess.ui.onboarding.OnboardingStepController;
import com.EvbeVan.iProcess.ui.onboarding.PairDynamoState;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;

import kotlin.f0.d.j;

import l.a.e0.g;

/**
 * Onboarding screen that asks for the microphone permission and prompts to plug in the audio jack
 * card reader.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@LayoutRes(layout = R.layout.onboarding_microphone)
public final class OnboardingPairADynamoController extends OnboardingStepController<DynamoPairModel> {

  public static final Companion Companion = new Companion(null);

  /**
   * Passed to z0 together with the RECORD_AUDIO permission array.
   */
  private static final int MAGTEK_REQUEST_CODE = 118;

  @BindView public TextView title;
  @BindView public ImageView image;
  @BindView public TextView text;

  private final PairDynamoState state = PairDynamoState.INSTANCE;

  @Override public void initBinding(AppComponent component) {
    j.c(component, "component");
    component.injectOnboardingPairADynamoController(this);
  }

  /**
   * Always true, so neither the reader nor the permission affects validation.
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
    // With no activity, the literal "Continue" is returned instead of the string resource.
    Activity activity = z();
    String string =
        activity != null ? activity.getString(R.string.action_continue) : null;
    if (string == null) {
      string = "Continue";
    }
    j.b(string, "activity?.getString(R.st…n_continue) ?: \"Continue\"");
    return string;
  }

  @Override protected void b0(View view) {
    j.c(view, "view");
    super.b0(view);

    // Each connection emission redraws the screen; the subscription is kept in the view
    // disposables.
    getViewDisposables().d(getViewModel().observeCardReader()
            .N(l.a.b0.c.a.a())
            .Z(new g<Boolean>() {
              @Override public final void f(Boolean connected) {
                Activity activity = z();
                if (activity == null) {
                  j.g();
                }
                // The permission is read fresh on each emission rather than cached, so a grant
                // shows up on the next connection event.
                boolean granted =
                    androidx.core.content.a.a(activity, RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

                r.a.a.a(
                  "Permission granted = " + granted + " and Magtek connected = " + connected);
                // Success needs both the permission and a connected reader; a missing permission
                // wins over a connected reader and shows the microphone prompt.
                if (granted && connected) {
                  getTitle().setText(R.string.onboarding_plug_magtek);
                  getImage().setImageResource(R.drawable.success);
                  getText().setText(R.string.onboarding_plug_magtek_plugged);
                } else if (!granted) {
                  getTitle().setText(R.string.onboarding_microphone_title);
                  getImage().setImageResource(R.drawable.onboarding_microphone);
                  getText().setText(R.string.onboarding_microphone_description);

                  String[] permissions = { RECORD_AUDIO };
                  // Reached on every emission while the permission is missing, so the request is
                  // repeated for each one.
                  z0(permissions, MAGTEK_REQUEST_CODE);
                } else {
                  // Permission granted but no reader connected: show the unplugged prompt.
                  getTitle().setText(R.string.onboarding_plug_magtek);
                  getImage().setImageResource(R.drawable.onboarding_reader);
                  getText().setText(R.string.onboarding_plug_magtek_unplugged);
                }
              }
            }));
  }

  public final ImageView getImage() {
    ImageView image = this.image;
    // The field is null until the view binding assigns it, and again after unbind.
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

  public final TextView getTitle() {
    TextView title = this.title;
    if (title == null) {
      j.j("title");
    }
    return title;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(kotlin.f0.d.g marker) {
      this();
    }
  }
}
