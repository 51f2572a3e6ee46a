package com.EvbeVan.iProcess.ui.help.tms;

import android.view.View;

import butterknife.OnClick;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.di.chipdna.callbacks.ConnectAndConfigureUpdateStatus.ConnectAndConfigureStatus;
import com.EvbeVan.iProcess.presentation.annotations.KeyboardConfig;
import com.EvbeVan.iProcess.presentation.annotations.ScreenConfig;
import com.EvbeVan.iProcess.presentation.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

@KeyboardConfig(KeyboardControl.ATTACH_HIDE)
@ScreenConfig(layout = R.layout.tms_update_controller)
@ToolbarConfig(
    navigationStyle = NavigationStyle.BACK,
    style = ToolbarStyle.NORMAL,
    title = R.string.tms_update_controller_title
)
public final class TMSUpdateController extends BaseController<TmsUpdateViewModel> {

  /**
   * Set through TMSUpdateControllerInjector; read only through getLoadingProcessor, which runs its
   * null check while the field is unset.
   */
  public l.a.j0.a<NavigationHub.LoadingData> loadingProcessor;
  public l.a.j0.c_2<NavigationHub.CustomSnack> snackProcessor;

  @Override public void initBinding(AppComponent component) {
    kotlin.f0.d.j.c(component, "component");

    // This must run before onViewCreated, because the subscriptions read both injected fields
    // through their getters.
    component.injectTMSUpdateController(this);
  }

  //region Lifecycle
  @Override protected void onViewCreated(View view) {
    kotlin.f0.d.j.c(view, "view");
    super.onViewCreated(view);

    // Runs once per created view, so the status and result streams are set up again for each new
    // view.
    subscribeToUpdates();
  }
  //endregion

  //region ViewActions
  @OnClick
  public final void onTmsUpdateClicked() {
    // Clicks while an update is loading do nothing, because requestUpdate ignores them.
    getViewModel().requestUpdate();
  }
  //endregion

  //region RxStreams
  private void subscribeToUpdates() {
    getViewDisposables().d(observeUpdateStatus(), observeUpdateResult());
  }

  private l.a.c0.b_2 observeUpdateStatus() {
    return getViewModel().observeLoadingState()
        .O(loadingState -> {
      ConnectAndConfigureStatus connectAndConfigureStatus = loadingState.getUpdateStatus();
      // VERIFYING_PIN_PAD and REGISTERING keep this starting text. Any status not listed below
      // throws instead of showing a message.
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
          throw new kotlin.m_2();
      }
      NavigationHub.LoadingData loading = new NavigationHub.LoadingData(loadingState.isLoading(), null, chipMessage, null, 0, null, null, null, 250, null);
      getLoadingProcessor().e(loading);
    });
  }

  private l.a.c0.b_2 observeUpdateResult() {
    return getViewModel().observeResults().O(result -> {
      // Both no-device cases share one banner, as do both failure cases. A result of any other
      // type shows nothing.
      if (result instanceof UpdateSucceededState) {
        showSuccessSnackBar(getSnackProcessor(), R.string.tms_update_success_banner);

      } else if (result instanceof NoDevicesFoundState || result instanceof DeviceNotValidState) {
        showErrorSnackBar(getSnackProcessor(), R.string.tms_update_no_devices_banner);

      } else if (result instanceof UpdateFailedState || result instanceof UpdateNotStartedState) {
        showErrorSnackBar(getSnackProcessor(), R.string.tms_update_failure_banner);
      }
    });
  }
  //endregion

  //region Property Access
  public final l.a.j0.a<NavigationHub.LoadingData> getLoadingProcessor() {
    // Both getters run the named check when injection has not set the field.
    l.a.j0.a<NavigationHub.LoadingData> processor = this.loadingProcessor;
    if (processor == null) {
      kotlin.f0.d.j.j("loadingProcessor");
    }
    return processor;
  }

  public final l.a.j0.c_2<NavigationHub.CustomSnack> getSnackProcessor() {
    l.a.j0.c_2<NavigationHub.CustomSnack> publishProcessor = this.snackProcessor;
    if (publishProcessor == null) {
      kotlin.f0.d.j.j("snackProcessor");
    }
    return publishProcessor;
  }
  //endregion
}
