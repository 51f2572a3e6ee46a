package com.EvbeVan.iProcess.ui.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

/**
 * Binds the views of a history row holder that ButterKnife.bind looks up by this name. A missing
 * or wrongly typed view throws when binding.
 */
public final class HistoryAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolderItem target;

  public HistoryAdapter$ViewHolderItem_ViewBinding(HistoryAdapter.ViewHolderItem target, View source) {
    this.target = target;

    target.cardImage = Utils.findRequiredViewAsType(source, R.id.history_item_image, "field 'cardImage'", ImageView.class);
    target.transactionType = Utils.findRequiredViewAsType(source, R.id.history_item_type, "field 'transactionType'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.history_item_price, "field 'price'", TextView.class);
    target.cardInfo = Utils.findRequiredViewAsType(source, R.id.history_item_card_info, "field 'cardInfo'", TextView.class);
    target.customer = Utils.findRequiredViewAsType(source, R.id.history_item_customer_name, "field 'customer'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardImage = null;
    target.transactionType = null;
    target.price = null;
    target.cardInfo = null;
    target.customer = null;
  }
}
