/*
 * Connects a NavigationAccountController to its inflated layout. The constructor fills the
 * target's list field and sends clicks on the manage-accounts view to manageAccountClick. unbind
 * undoes both.
 */
package com.EvbeVan.iProcess.ui.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class NavigationAccountController_ViewBinding implements Unbinder {
  private NavigationAccountController target;

  private View manageAccountView;

  public NavigationAccountController_ViewBinding(final NavigationAccountController target,
      View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.navigation_accounts_list, "field 'list'", RecyclerView.class);
    View view;
    // The view is kept in a field only so that unbind can remove the listener attached here.
    view = Utils.findRequiredView(source, R.id.navigation_accounts_manage, "method 'manageAccountClick'");
    manageAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.manageAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationAccountController target = this.target;
    // A second unbind call fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;

    manageAccountView.setOnClickListener(null);
    manageAccountView = null;
  }
}
