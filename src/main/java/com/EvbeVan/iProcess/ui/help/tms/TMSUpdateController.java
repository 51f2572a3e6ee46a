/*
 * Screen that starts a TMS update and shows its progress and outcome. A button click calls the
 * view model's requestUpdate. On attach the controller subscribes to the view model's loading
 * state and turns each status into a loading message pushed to loadingProcessor. It also
 * subscribes to the view model's results and turns each into a success or error snack pushed to
 * snackProcessor. Both processors are public fields filled by injection, and their getters throw
 * if a field is still unset when a stream emits.
 */
package com.EvbeVan.iProcess.ui.help.tms;

import android.view.View;

import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.callbacks.ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.tms_update_controller)
@ToolbarConfig(
    navigationStyle = NavigationStyle.BACK,
    style = ToolbarStyle.NORMAL,
    title = R.string.tms_update_controller_title
)
public final class TMSUpdateController extends BaseController<TmsUpdateViewModel> {

  /**
   * Injected sink for loading overlay data; it is read through getLoadingProcessor, which throws
   * if the field is still null.
   */
  public io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;
  /**
   * Injected sink for snack banners; it is read through getSnackProcessor, which has the same null
   * guard.
   */
  public io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

  @Override public void initBinding(AppComponent component) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(component, "component");

    // Hands this controller to the component for field injection.
    component.injectTMSUpdateController(this);
  }

  //region Lifecycle
  @Override protected void onAttach(View view) {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
    super.onAttach(view);

    // Runs on each attach; the view disposables are cleared on detach, so the status and result
    // streams are set up again each time.
    subscribeToUpdates();
  }
  //endregion

  //region ViewActions
  @OnClick
  public final void onTmsUpdateClicked() {
    // The view model ignores the request while its loading state already says loading.
    getViewModel().requestUpdate();
  }
  //endregion

  //region RxStreams
  private void subscribeToUpdates() {
    // Both subscriptions share the view's disposable container, so they are disposed together.
    getViewDisposables().addAll(observeUpdateStatus(), observeUpdateResult());
  }

  private io.reactivex.disposables.Disposable observeUpdateStatus() {
    return getViewModel().observeLoadingState()
        .subscribe(loadingState -> {
      ConnectAndConfigureStatus connectAndConfigureStatus = loadingState.getUpdateStatus();
      // The starting message is the fallback, and VERIFYING_PIN_PAD and REGISTERING keep it.
      int chipMessage =
          R.string.chip_cc_update_starting;
      switch (connectAndConfigureStatus) {
        case CONNECT_AND_CONFIGURE_STARTED:
        case CONNECTING:
          chipMessage = R.string.chip_cc_update_connecting;
          break;
        case VERIFYING_PIN_PAD:
        case REGISTERING:
          break;
        case PERFORMING_TMS_UPDATE:
          chipMessage = R.string.chip_cc_update_updating;
          break;
        case UNKNOWN:
          chipMessage = R.string.chip_cc_update_unknown;
          break;
        default:
          // Reached only by a status constant that none of the cases above handle.
          throw new kotlin.NoWhenBranchMatchedException();
      }
      // Only the loading flag and the message change between emissions; all other arguments stay
      // fixed.
      NavigationHub.LoadingData loading = new NavigationHub.LoadingData(loadingState.isLoading(), null, chipMessage, null, 0, null, null, null, 250, null);
      getLoadingProcessor().onNext(loading);
    });
  }

  private io.reactivex.disposables.Disposable observeUpdateResult() {
    // Results arrive on the main thread, because observeResults moves them there.
    return getViewModel().observeResults().subscribe(result -> {
      if (result instanceof UpdateSucceededState) {
        showSuccessSnackBar(getSnackProcessor(), R.string.tms_update_success_banner);

      } else if (result instanceof NoDevicesFoundState || result instanceof DeviceNotValidState) {
        // An empty match list and a failed connection check share one banner.
        showErrorSnackBar(getSnackProcessor(), R.string.tms_update_no_devices_banner);

      } else if (result instanceof UpdateFailedState || result instanceof UpdateNotStartedState) {
        // A failure reported during the update and a refused start share the failure banner; any
        // other result type shows no banner.
        showErrorSnackBar(getSnackProcessor(), R.string.tms_update_failure_banner);
      }
    });
  }
  //endregion

  //region Property Access
  public final io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> getLoadingProcessor() {
    // Reads the injected field and throws an uninitialized-property exception if injection has not
    // run yet.
    io.reactivex.processors.BehaviorProcessor<NavigationHub.LoadingData> processor = this.loadingProcessor;
    if (processor == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("loadingProcessor");
    }
    return processor;
  }

  public final io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> getSnackProcessor() {
    io.reactivex.processors.PublishProcessor<NavigationHub.CustomSnack> publishProcessor = this.snackProcessor;
    if (publishProcessor == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("snackProcessor");
    }
    return publishProcessor;
  }
  //endregion
}
