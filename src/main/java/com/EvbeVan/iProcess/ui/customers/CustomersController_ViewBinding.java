package com.EvbeVan.iProcess.ui.customers;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

public final class CustomersController_ViewBinding implements Unbinder {
  private CustomersController target;

  public CustomersController_ViewBinding(CustomersController target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.customers_list, "field 'list'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.customers_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.text_view_message, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomersController target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.refresh = null;
    target.messageTextView = null;
  }
}
