/*
 * Screen for entering a manual tax percentage for the current sale. initBinding injects
 * dependencies, and the view binding class fills the input and keyboard fields. When the view is
 * created, the stored rate is loaded from the view model into the percentage input. The toolbar
 * save action applies the typed rate through the view model and then closes the screen. The
 * keyboard-aware base is given this one input and its keyboard container.
 */
package com.EvbeVan.iProcess.ui.tax;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.accounts.storage.Account;
import com.EvbeVan.iProcess.ui.keyboard.KeyboardAwareController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;
import com.EvbeVan.iProcess.widget.PercentageInputEditText;
import com.EvbeVan.iProcess.widget.keyboard.KeyboardContainer;

import java.math.BigDecimal;
import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.Flowable;
import kotlin.jvm.internal.DefaultConstructorMarker;

@ScreenLayout(layout = R.layout.select_tax)
@ToolbarConfig(
  title = R.string.define_tax_rate,
  navigationStyle = NavigationStyle.CLOSE,
  style = ToolbarStyle.NORMAL,
  actionButton = ActionButton.SAVE
)
public final class SelectTaxController extends KeyboardAwareController<SaleTaxViewModel> {
  /**
   * Static factory that builds new controllers.
   */
  public static final SelectTaxController.Factory Companion = new SelectTaxController.Factory(null);

  /**
   * Assigned by SelectTaxControllerInjector during injection.
   */
  public Flowable<Account> eventStream;

  @BindView(R.id.settings_tax_input)
  public PercentageInputEditText taxValue;
  @BindView(R.id.number_keyboard_container)
  public KeyboardContainer numberKeyboardContainer;

  @Override
  public boolean onOptionSelected(int optionId) {
    // Any option id is treated as save. The unrounded percentage is passed on, so rounding happens
    // only on the tax amount. Returning true marks the option as handled.
    BigDecimal taxRate = taxValue.getUnroundedPercentage();
    getViewModel().applyManualTax(taxRate);
    // Pops after applying; applyManualTax has already offered the new sale data by then.
    getRouter().popController(this);
    return true;
  }

  @Override public void initBinding(AppComponent component) {
    component.injectSelectTaxController(this);
  }

  @Override public EditText getPasswordInput() {
    return taxValue;
  }

  @Override
  protected void onViewCreated(View view) {
    // The base setup runs first. The rate subscription is held in the view disposables, so it ends
    // with the view.
    super.onViewCreated(view);

    // Falls back to zero when the current rate cannot be read
    getViewDisposables().add(getViewModel()
      .getManualTaxPercentage()
      .subscribe(taxRate -> {
        getTaxValueView().setPercentage(taxRate);
      }, throwable -> {
        getTaxValueView().setPercentage(BigDecimal.ZERO);
      }));
  }

  @Override public List<EditText> getKeyboardInputs() {
    // Only the tax input is driven by the number keyboard.
    return CollectionsKt.listOf(taxValue);
  }

  @Override public KeyboardContainer getKeyboardContainer() {
    return numberKeyboardContainer;
  }

  public final PercentageInputEditText getTaxValueView() {
    return taxValue;
  }

  /**
   * The marker constructor exists only to build Companion; create returns a new controller each
   * call.
   */
  public static final class Factory {
    private Factory() { }

    public Factory(DefaultConstructorMarker marker) {
      this();
    }

    public final SelectTaxController create() {
      return new SelectTaxController();
    }
  }
}
