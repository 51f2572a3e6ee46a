/*
 * Binds the controller's list field to the RecyclerView in its layout and sets it back to null on
 * unbind.
 */
package com.EvbeVan.iProcess.ui.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class AccountListController_ViewBinding implements Unbinder {
  private AccountListController target;

  public AccountListController_ViewBinding(AccountListController target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a RecyclerView.
    target.list = Utils.findRequiredViewAsType(source, R.id.accounts_manage_list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountListController target = this.target;
    // A second unbind throws, since target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
