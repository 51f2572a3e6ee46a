/*
 * Binds an AccountViewHolder's text field to its item view and clears that field again on unbind.
 */
package com.EvbeVan.iProcess.ui.account;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class AccountListController$AccountViewHolder_ViewBinding implements Unbinder {
  private AccountListController.AccountViewHolder target;

  public AccountListController$AccountViewHolder_ViewBinding(AccountListController.AccountViewHolder target,
      View source) {
    this.target = target;

    // Throws if the source has no view with this id or the view is not a TextView.
    target.text = Utils.findRequiredViewAsType(source, R.id.accounts_manage_item_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountListController.AccountViewHolder target = this.target;
    // Only the first unbind succeeds; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
