package com.EvbeVan.iProcess.ui.tip;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.core.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.core.annotations.ScreenConfig;
import com.EvbeVan.iProcess.core.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.settings.accounts.storage.Account;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PriceInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import kotlin.f0.d.j;

import l.a.h;
import l.a.v;

/**
 * Tip screen for cash sales; the getters below hand this layout's views to AbstractTipScreen.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenConfig(layout = R.layout.sale_cash_tip)
@ToolbarConfig(
    style = ToolbarStyle.NORMAL,
    navigationStyle = NavigationStyle.BACK
)
public final class CashTipController extends AbstractTipScreen<CashTipControllerImpl> {

  public h<Account> eventStream;

  @BindView public TextView totalValue;
  @BindView public Button action;
  @BindView public View tip15Button;
  @BindView public View tip18Button;
  @BindView public View tip20Button;
  @BindView public TextView tip15Value;
  @BindView public TextView tip18Value;
  @BindView public TextView tip20Value;
  @BindView public TextView tipCustomButton;
  @BindView public PriceInputEditText tipCustomInput;
  @BindView public View tipCustomCancel;
  @BindView public View tipCustomSave;
  @BindView public View totalAmountLayout;
  @BindView public KeyboardContainer numberKeyboardContainer;

  @Override
  public void showTotalWithTip(String displayableTotalWithTip) {
    j.c(displayableTotalWithTip, "displayableTotalWithTip");
    TextView totalValueView = totalValue;
    totalValueView.setText(displayableTotalWithTip);
  }

  @Override
  public void showTotalWithoutTip(String displayableTotalWithoutTip) {
    j.c(displayableTotalWithoutTip, "displayableTotalWithoutTip");
  }

  @Override
  public l.a.c0.b_2 subscribeToSaleClicks() {
    // Each approve click maps to getActionButtonClicks, which is always true on this screen. Every
    // click therefore passes TruthyFilter and opens the cash-received screen. The caller is
    // responsible for disposing the returned disposable.
    l.a.c0.b_2 disposable = i.j.a.c.a.a(getApproveButton())
        .W(l.a.a.LATEST)
        .J(it -> {
          j.c(it, "it");
          return getActionButtonClicks();
        })
        .D(TruthyFilter.INSTANCE)
        .N(l.a.b0.c.a.a())
        .Z(__ -> {
          getNavigationProcessor().l0(new NavigationHub.NavigationData(NavigationHub.Screen.CASH_RECEIVED));
        });
    j.b(disposable, "RxView.clicks(getActionB…_RECEIVED))\n            }");
    return disposable;
  }

  @Override
  public void initBinding(AppComponent component) {
    j.c(component, "component");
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
    totalAmountLayout.setVisibility(visibility);
  }

  /**
   * The preset tip buttons map in order: the 15, 18 and 20 percent buttons serve as tip one, two
   * and three.
   */
  @Override
  public View getTipOneView() {
    return tip15Button;
  }

  @Override
  public TextView getSubtotalView() {
    return tip15Value;
  }

  @Override
  public View getTipTwoView() {
    return tip18Button;
  }

  @Override
  public TextView getTipAmountView() {
    return tip18Value;
  }

  @Override
  public View getTipThreeView() {
    return tip20Button;
  }

  @Override
  public TextView getTotalView() {
    return tip20Value;
  }

  @Override
  public Button getApproveButton() {
    return action;
  }

  @Override
  public v<Boolean> getActionButtonClicks() {
    // Always a single true value, so no result from this call can block navigation to the
    // cash-received screen.
    v single = v.o(true);
    j.b(single, "Single.just(true)");
    return single;
  }

  @Override
  public TextView getCustomTipView() {
    return tipCustomButton;
  }

  /**
   * The cancel control of the custom tip entry serves as the no-tip view.
   */
  @Override
  public View getNoTipView() {
    return tipCustomCancel;
  }

  @Override
  public PriceInputEditText getCustomAmountInput() {
    return tipCustomInput;
  }

  @Override
  public View getCustomTipConfirmView() {
    return tipCustomSave;
  }
}
