package com.EvbeVan.iProcess.ui.settings.currency;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

/**
 * Binds the currency list. unbind works only once and throws on a second call.
 */
public final class SettingsCurrencyController_ViewBinding implements Unbinder {
  private SettingsCurrencyController target;

  public SettingsCurrencyController_ViewBinding(SettingsCurrencyController target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.settings_currency_list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsCurrencyController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
