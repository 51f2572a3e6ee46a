/*
 * Cash tip screen that gives AbstractTipScreen its views and turns approval into navigation. It
 * supplies three preset tip buttons with their value labels, a custom tip input with cancel and
 * save views, a total display and the approve button. Each approve click is mapped through
 * getActionButtonClicks, which always yields true, and then passes TruthyFilter. On the main
 * thread it offers navigation to the cash-received screen. The keyboard container is supplied to
 * the base, and the total layout is hidden while the keyboard is visible.
 */
package com.EvbeVan.iProcess.ui.tip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Flowable;
import io.reactivex.Single;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.sale_cash_tip)
@ToolbarConfig(
    style = ToolbarStyle.NORMAL,
    navigationStyle = NavigationStyle.BACK
)
public final class CashTipController extends AbstractTipScreen<CashTipControllerImpl> {

  /**
   * Set during injection through initBinding.
   */
  public Flowable<Account> eventStream;

  @BindView(R.id.cash_tip_total) public TextView totalValue;
  @BindView(R.id.cash_tip_action) public Button action;
  @BindView(R.id.tip_15_percent) public View tip15Button;
  @BindView(R.id.tip_18_percent) public View tip18Button;
  @BindView(R.id.tip_20_percent) public View tip20Button;
  @BindView(R.id.tip_15_percent_value) public TextView tip15Value;
  @BindView(R.id.tip_18_percent_value) public TextView tip18Value;
  @BindView(R.id.tip_20_percent_value) public TextView tip20Value;
  @BindView(R.id.sale_tip_custom) public TextView tipCustomButton;
  @BindView(R.id.sale_tip_custom_input) public PriceInputEditText tipCustomInput;
  @BindView(R.id.sale_tip_custom_cancel) public View tipCustomCancel;
  @BindView(R.id.sale_tip_custom_save) public View tipCustomSave;
  @BindView(R.id.layout_total_amount) public View totalAmountLayout;
  @BindView(R.id.number_keyboard_container) public KeyboardContainer numberKeyboardContainer;

  @Override
  public void showTotalWithTip(String displayableTotalWithTip) {
    Intrinsics.checkParameterIsNotNull(displayableTotalWithTip, "displayableTotalWithTip");
    TextView totalValueView = totalValue;
    // Writes the already formatted total-with-tip text straight into the total label.
    totalValueView.setText(displayableTotalWithTip);
  }

  @Override
  public void showTotalWithoutTip(String displayableTotalWithoutTip) {
    Intrinsics.checkParameterIsNotNull(displayableTotalWithoutTip, "displayableTotalWithoutTip");
  }

  @Override
  public Disposable subscribeToSaleClicks() {
    // LATEST backpressure keeps only the newest click while downstream is busy. Because every
    // click maps to true, the filter passes every click. Navigation is offered on the main thread,
    // and the caller owns the returned disposable.
    Disposable disposable = RxView.clicks(getApproveButton())
        .toFlowable(BackpressureStrategy.LATEST)
        .flatMapSingle(it -> {
          Intrinsics.checkParameterIsNotNull(it, "it");
          return getActionButtonClicks();
        })
        .filter(TruthyFilter.INSTANCE)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(__ -> {
          // Requests the cash-received screen through the shared navigation processor.
          getNavigationProcessor().offer(new NavigationHub.NavigationData(NavigationHub.Screen.CASH_RECEIVED));
        });
    Intrinsics.checkExpressionValueIsNotNull(disposable, "RxView.clicks(getActionB…_RECEIVED))\n            }");
    return disposable;
  }

  @Override
  public void initBinding(AppComponent component) {
    Intrinsics.checkParameterIsNotNull(component, "component");
    component.injectCashTipController(this);
  }

  @Override
  public KeyboardContainer getKeyboardContainer() {
    return numberKeyboardContainer;
  }

  @Override
  public void onKeyboardVisibilityChanged(boolean visible) {
    super.onKeyboardVisibilityChanged(visible);
    // Hide the total while the keyboard is shown
    int visibility = visible ? 8 : 0;
    // Values 8 and 0 are View.GONE and View.VISIBLE, so the total drops out of the layout while
    // the keyboard is up.
    totalAmountLayout.setVisibility(visibility);
  }

  @Override
  public View getTipOneView() {
    return tip15Button;
  }

  @Override
  public TextView getSubtotalView() {
    // The 15% value label serves as the base screen's subtotal view.
    return tip15Value;
  }

  @Override
  public View getTipTwoView() {
    return tip18Button;
  }

  @Override
  public TextView getTipAmountView() {
    // The 18% value label serves as the tip amount view.
    return tip18Value;
  }

  @Override
  public View getTipThreeView() {
    return tip20Button;
  }

  @Override
  public TextView getTotalView() {
    // The 20% value label serves as the total view.
    return tip20Value;
  }

  @Override
  public Button getApproveButton() {
    return action;
  }

  @Override
  public Single<Boolean> getActionButtonClicks() {
    // Every approval resolves to true at once, with no further prompt.
    Single single = Single.just(true);
    Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(true)");
    return single;
  }

  @Override
  public TextView getCustomTipView() {
    return tipCustomButton;
  }

  @Override
  public View getNoTipView() {
    // The custom tip cancel view serves as the no-tip view.
    return tipCustomCancel;
  }

  @Override
  public PriceInputEditText getCustomAmountInput() {
    return tipCustomInput;
  }

  @Override
  public View getCustomTipConfirmView() {
    // The custom tip save view confirms the entered custom amount.
    return tipCustomSave;
  }
}
