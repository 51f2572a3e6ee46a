/*
 * Connects a NavigationController to its inflated layout. The constructor looks up each required
 * view and stores it in the matching target field. It also attaches debounced click listeners that
 * call the controller's handlers for the seven wrappers and the two debug views. unbind clears
 * those fields and removes the listeners. The views that get listeners are also kept in fields
 * here, so unbind can still reach them after the target's fields are nulled.
 */
package com.EvbeVan.iProcess.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class NavigationController_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private NavigationController target;

  /**
   * This and the following view fields exist only so unbind can remove their click listeners.
   */
  private View saleWrapperView;

  private View creditWrapperView;

  private View vaultWrapperView;

  private View recurringWrapperView;

  private View historyWrapperView;

  private View settingsWrapperView;

  private View helpWrapperView;

  private View debugResetView;

  private View debugClearView;

  /**
   * Each lookup throws if the id is absent from the source layout. The quoted description names
   * the affected field and method in the error message.
   */
  public NavigationController_ViewBinding(final NavigationController target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.navigation_sale_wrapper, "field 'navigationSaleWrapper' and method 'saleClick'");
    target.navigationSaleWrapper = view;
    saleWrapperView = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap sends one screen
    // request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saleClick();
      }
    });
    // Clicks publish a CREDIT request. Whether this wrapper is visible is controlled by
    // enableCredit in NavigationController.onAttach.
    view = Utils.findRequiredView(source, R.id.navigation_credit_wrapper, "field 'navigationCreditWrapper' and method 'creditClick'");
    target.navigationCreditWrapper = view;
    creditWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.creditClick();
      }
    });
    // The vault fields are bound to the customers wrapper and the add_customer ids. A click here
    // calls addCustomerClick, which requests the CUSTOMERS screen.
    view = Utils.findRequiredView(source, R.id.navigation_customers_wrapper, "field 'navigationVaultWrapper' and method 'addCustomerClick'");
    target.navigationVaultWrapper = view;
    vaultWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCustomerClick();
      }
    });
    // The recurring wrapper's visibility follows the view model's enable-recurring stream, and
    // clicks request the SUBSCRIPTIONS screen.
    view = Utils.findRequiredView(source, R.id.navigation_recurring_wrapper, "field 'navigationRecurringWrapper' and method 'recurringClick'");
    target.navigationRecurringWrapper = view;
    recurringWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recurringClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_history_wrapper, "field 'navigationHistoryWrapper' and method 'historyClick'");
    target.navigationHistoryWrapper = view;
    historyWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.historyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_settings_wrapper, "field 'navigationSettingsWrapper' and method 'settingsClick'");
    target.navigationSettingsWrapper = view;
    settingsWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.settingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_help_wrapper, "field 'navigationHelpWrapper' and method 'helpClick'");
    target.navigationHelpWrapper = view;
    helpWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.helpClick();
      }
    });
    // Titles and icons are stored without listeners. The controller uses them only for colouring
    // and for building its item triples.
    target.navigationSale = Utils.findRequiredViewAsType(source, R.id.navigation_sale, "field 'navigationSale'", TextView.class);
    target.navigationCredit = Utils.findRequiredViewAsType(source, R.id.navigation_credit, "field 'navigationCredit'", TextView.class);
    target.navigationVault = Utils.findRequiredViewAsType(source, R.id.navigation_add_customer, "field 'navigationVault'", TextView.class);
    target.navigationRecurring = Utils.findRequiredViewAsType(source, R.id.navigation_recurring, "field 'navigationRecurring'", TextView.class);
    target.navigationHistory = Utils.findRequiredViewAsType(source, R.id.navigation_history, "field 'navigationHistory'", TextView.class);
    target.navigationSettings = Utils.findRequiredViewAsType(source, R.id.navigation_settings, "field 'navigationSettings'", TextView.class);
    target.navigationHelp = Utils.findRequiredViewAsType(source, R.id.navigation_help, "field 'navigationHelp'", TextView.class);
    target.navigationSaleImage = Utils.findRequiredViewAsType(source, R.id.navigation_sale_image, "field 'navigationSaleImage'", ImageView.class);
    target.navigationCreditImage = Utils.findRequiredViewAsType(source, R.id.navigation_credit_image, "field 'navigationCreditImage'", ImageView.class);
    target.navigationVaultImage = Utils.findRequiredViewAsType(source, R.id.navigation_customers_image, "field 'navigationVaultImage'", ImageView.class);
    target.navigationRecurringImage = Utils.findRequiredViewAsType(source, R.id.navigation_recurring_image, "field 'navigationRecurringImage'", ImageView.class);
    target.navigationHistoryImage = Utils.findRequiredViewAsType(source, R.id.navigation_history_image, "field 'navigationHistoryImage'", ImageView.class);
    target.navigationSettingsImage = Utils.findRequiredViewAsType(source, R.id.navigation_settings_image, "field 'navigationSettingsImage'", ImageView.class);
    target.navigationHelpImage = Utils.findRequiredViewAsType(source, R.id.navigation_help_image, "field 'navigationHelpImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.navigation_debug_clear, "field 'debugClearApp' and method 'clearClick'");
    // castView checks that the view already found is a TextView and throws with the description if
    // it is not. The untyped view is kept for the listener.
    target.debugClearApp = Utils.castView(view, R.id.navigation_debug_clear, "field 'debugClearApp'", TextView.class);
    debugClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearClick();
      }
    });
    // Follows the same pattern as the clear view. The controller hides both debug views on attach.
    view = Utils.findRequiredView(source, R.id.navigation_debug_reset_pass, "field 'debugResetApp' and method 'passResetClick'");
    target.debugResetApp = Utils.castView(view, R.id.navigation_debug_reset_pass, "field 'debugResetApp'", TextView.class);
    debugResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.passResetClick();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationController target = this.target;
    // A second call fails here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the controller's references to the view hierarchy. NavigationController reads several
    // of these fields without null checks (for example navigationSale in activateItem), so
    // restyling items after unbind would throw NullPointerException.
    target.navigationSaleWrapper = null;
    target.navigationCreditWrapper = null;
    target.navigationVaultWrapper = null;
    target.navigationRecurringWrapper = null;
    target.navigationHistoryWrapper = null;
    target.navigationSettingsWrapper = null;
    target.navigationHelpWrapper = null;
    target.navigationSale = null;
    target.navigationCredit = null;
    target.navigationVault = null;
    target.navigationRecurring = null;
    target.navigationHistory = null;
    target.navigationSettings = null;
    target.navigationHelp = null;
    target.navigationSaleImage = null;
    target.navigationCreditImage = null;
    target.navigationVaultImage = null;
    target.navigationRecurringImage = null;
    target.navigationHistoryImage = null;
    target.navigationSettingsImage = null;
    target.navigationHelpImage = null;
    target.debugClearApp = null;
    target.debugResetApp = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the controller.
    saleWrapperView.setOnClickListener(null);
    saleWrapperView = null;
    creditWrapperView.setOnClickListener(null);
    creditWrapperView = null;
    vaultWrapperView.setOnClickListener(null);
    vaultWrapperView = null;
    recurringWrapperView.setOnClickListener(null);
    recurringWrapperView = null;
    historyWrapperView.setOnClickListener(null);
    historyWrapperView = null;
    settingsWrapperView.setOnClickListener(null);
    settingsWrapperView = null;
    helpWrapperView.setOnClickListener(null);
    helpWrapperView = null;
    debugClearView.setOnClickListener(null);
    debugClearView = null;
    debugResetView.setOnClickListener(null);
    debugResetView = null;
  }
}
