/*
 * Wires the main settings screen's views into a SettingsController. The constructor looks up each
 * required view by resource id in the source view and stores sixteen display widgets, plus the
 * cash-discount row, on the target. It also attaches a debounced click listener to ten rows, and
 * each listener forwards to the matching no-argument method on the target. The views that carry
 * listeners are kept in this object's own fields so that unbind can detach their listeners later.
 * unbind clears every field this constructor set on the target and every listener, and it throws
 * if called a second time.
 */
package com.EvbeVan.iProcess.ui.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsController_ViewBinding implements Unbinder {
  /**
   * The controller whose fields were filled in. It is set to null by the first unbind, and that
   * null is how a repeated unbind is detected.
   */
  private SettingsController target;

  /**
   * This and the nine View fields below are the only references this binding keeps to the
   * clickable rows. They exist so that unbind can remove the listeners the constructor attached.
   */
  private View cashDiscountView;

  private View defaultSalePageView;

  private View signatureView;

  private View passwordView;

  private View devicesView;

  private View taxView;

  private View nickNameView;

  private View surchargeView;

  private View currencyView;

  private View appearanceView;

  public SettingsController_ViewBinding(final SettingsController target, View source) {
    this.target = target;

    // Reused as scratch for each clickable row in turn. Each row's view is copied into its own
    // field before the next lookup overwrites this variable.
    View view;
    // findRequiredViewAsType fails with an error if the id is absent from the layout or the view
    // has another type. The quoted description names the field in that error, so a layout change
    // surfaces at bind time rather than as a later null.
    target.creditSwitch = Utils.findRequiredViewAsType(source, R.id.settings_main_enable_credit, "field 'creditSwitch'", SwitchMaterial.class);
    target.vaultSwitch = Utils.findRequiredViewAsType(source, R.id.settings_main_enable_vault, "field 'vaultSwitch'", SwitchMaterial.class);
    target.defaultSalePageValue = Utils.findRequiredViewAsType(source, R.id.settings_main_default_sale_page_value, "field 'defaultSalePageValue'", TextView.class);
    target.defaultToAuthOnlySwitch = Utils.findRequiredViewAsType(source, R.id.settings_main_default_to_auth_only, "field 'defaultToAuthOnlySwitch'", SwitchMaterial.class);
    target.passwordValue = Utils.findRequiredViewAsType(source, R.id.settings_main_app_password_value, "field 'passwordValue'", TextView.class);
    target.signatureValue = Utils.findRequiredViewAsType(source, R.id.settings_main_enable_signature_value, "field 'signatureValue'", TextView.class);
    target.taxValue = Utils.findRequiredViewAsType(source, R.id.settings_main_tax_value, "field 'taxValue'", TextView.class);
    target.tipSwitch = Utils.findRequiredViewAsType(source, R.id.settings_main_enable_tip, "field 'tipSwitch'", SwitchMaterial.class);
    target.locationMapSwitch = Utils.findRequiredViewAsType(source, R.id.settings_main_location_map, "field 'locationMapSwitch'", SwitchMaterial.class);
    target.nickValue = Utils.findRequiredViewAsType(source, R.id.settings_main_nick_name_value, "field 'nickValue'", TextView.class);
    target.sendEmailsSwitch = Utils.findRequiredViewAsType(source, R.id.settings_main_send_emails, "field 'sendEmailsSwitch'", SwitchMaterial.class);
    target.surchargePercentage = Utils.findRequiredViewAsType(source, R.id.settings_main_surcharge_percentage, "field 'surchargePercentage'", TextView.class);
    target.cashDiscountPercentage = Utils.findRequiredViewAsType(source, R.id.settings_main_cash_discount_percentage, "field 'cashDiscountPercentage'", TextView.class);
    target.selectedCurrency = Utils.findRequiredViewAsType(source, R.id.settings_main_selected_currency, "field 'selectedCurrency'", TextView.class);
    target.appearanceValue = Utils.findRequiredViewAsType(source, R.id.settings_main_appearance_value, "field 'appearanceValue'", TextView.class);
    target.enableRecurringSwitch = Utils.findRequiredViewAsType(source, R.id.settings_main_enable_recurring, "field 'enableRecurringSwitch'", SwitchMaterial.class);
    // The cash-discount row is the only clickable row also stored on the target. One lookup serves
    // both the field and the click handler, which is why the description names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.settings_main_cash_discount, "field 'cashDiscountButton' and method 'cashDiscountClick'");
    target.cashDiscountButton = view;
    cashDiscountView = view;
    // The debouncing listener from butterknife suppresses a click that arrives while a previous
    // one is still being handled. This keeps a fast double tap from calling cashDiscountClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cashDiscountClick();
      }
    });
    // This row and the ones after it are bound only for clicks. The target gets no field for them,
    // so the target can reach them only through its own view lookups.
    view = Utils.findRequiredView(source, R.id.settings_main_default_sale_page, "method 'defaultSalePageClick'");
    defaultSalePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.defaultSalePageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_enable_signature, "method 'signatureClick'");
    signatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signatureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_app_password, "method 'passwordChangeClick'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.passwordChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_devices, "method 'devicesChangeClick'");
    devicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.devicesChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_tax, "method 'taxChangeClick'");
    taxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.taxChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_nick_name, "method 'nickChangeClick'");
    nickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nickChangeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_surcharge, "method 'surchargeClick'");
    surchargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.surchargeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_currency, "method 'currencyClick'");
    currencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.currencyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_main_appearance, "method 'appearanceClick'");
    appearanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.appearanceClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so the binding can drop its reference before touching the controller's
    // fields.
    SettingsController target = this.target;
    // Guards against double unbind. Without it, the listener removals below would hit
    // already-cleared fields and fail with a NullPointerException instead of this clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields means the controller no longer references views from the old
    // hierarchy. Any controller code that reads these fields after unbind will see null.
    target.creditSwitch = null;
    target.vaultSwitch = null;
    target.defaultSalePageValue = null;
    target.defaultToAuthOnlySwitch = null;
    target.passwordValue = null;
    target.signatureValue = null;
    target.taxValue = null;
    target.tipSwitch = null;
    target.locationMapSwitch = null;
    target.nickValue = null;
    target.sendEmailsSwitch = null;
    target.surchargePercentage = null;
    target.cashDiscountPercentage = null;
    target.selectedCurrency = null;
    target.appearanceValue = null;
    target.enableRecurringSwitch = null;
    target.cashDiscountButton = null;

    // Each anonymous listener captures the target, so a listener left attached would keep the
    // controller reachable from the view. That is why the listener is removed before the row
    // reference is dropped.
    cashDiscountView.setOnClickListener(null);
    cashDiscountView = null;
    defaultSalePageView.setOnClickListener(null);
    defaultSalePageView = null;
    signatureView.setOnClickListener(null);
    signatureView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    devicesView.setOnClickListener(null);
    devicesView = null;
    taxView.setOnClickListener(null);
    taxView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    surchargeView.setOnClickListener(null);
    surchargeView = null;
    currencyView.setOnClickListener(null);
    currencyView = null;
    appearanceView.setOnClickListener(null);
    appearanceView = null;
  }
}
