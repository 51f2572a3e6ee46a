package com.EvbeVan.iProcess.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

/**
 * Binds the check mark and the username text of one drawer account row. A missing or wrongly
 * typed view throws when binding.
 */
public final class NavigationAccountController$ViewHolder_ViewBinding implements Unbinder {
  private NavigationAccountController.ViewHolder target;

  public NavigationAccountController$ViewHolder_ViewBinding(NavigationAccountController.ViewHolder target,
      View source) {
    this.target = target;

    target.check = Utils.findRequiredView(source, R.id.navigation_account_item_check, "field 'check'");
    target.text = Utils.findRequiredViewAsType(source, R.id.navigation_account_item_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationAccountController.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check = null;
    target.text = null;
  }
}
