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
public final class HistoryAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolderHeader target;

  public HistoryAdapter$ViewHolderHeader_ViewBinding(HistoryAdapter.ViewHolderHeader target, View source) {
    this.target = target;

    target.detailsView = Utils.findRequiredViewAsType(source, R.id.history_header_details, "field 'detailsView'", TextView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, R.id.history_header_summary, "field 'summaryView'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailsView = null;
    target.summaryView = null;
  }
}
