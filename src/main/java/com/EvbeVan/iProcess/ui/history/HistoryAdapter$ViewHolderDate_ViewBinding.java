package com.EvbeVan.iProcess.ui.history;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;

/**
 * Binds the views of a history row holder that ButterKnife.bind looks up by this name. A missing
 * or wrongly typed view throws when binding.
 */
public final class HistoryAdapter$ViewHolderDate_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolderDate target;

  public HistoryAdapter$ViewHolderDate_ViewBinding(HistoryAdapter.ViewHolderDate target, View source) {
    this.target = target;

    target.details = Utils.findRequiredViewAsType(source, R.id.history_date, "field 'details'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolderDate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.details = null;
  }
}
