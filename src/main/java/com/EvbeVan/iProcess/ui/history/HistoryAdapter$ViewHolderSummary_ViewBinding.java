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
public final class HistoryAdapter$ViewHolderSummary_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolderSummary target;

  public HistoryAdapter$ViewHolderSummary_ViewBinding(HistoryAdapter.ViewHolderSummary target, View source) {
    this.target = target;

    target.summaryFrom = Utils.findRequiredViewAsType(source, R.id.summary_from_value, "field 'summaryFrom'", TextView.class);
    target.summaryFromLayout = Utils.findRequiredView(source, R.id.summary_from, "field 'summaryFromLayout'");
    target.summaryTo = Utils.findRequiredViewAsType(source, R.id.summary_to_value, "field 'summaryTo'", TextView.class);
    target.summaryToLayout = Utils.findRequiredView(source, R.id.summary_to, "field 'summaryToLayout'");
    target.salesTitle = Utils.findRequiredViewAsType(source, R.id.summary_sales_title, "field 'salesTitle'", TextView.class);
    target.salesValue = Utils.findRequiredViewAsType(source, R.id.summary_sales_value, "field 'salesValue'", TextView.class);
    target.crTitle = Utils.findRequiredViewAsType(source, R.id.summary_credits_refunds_title, "field 'crTitle'", TextView.class);
    target.crValue = Utils.findRequiredViewAsType(source, R.id.summary_credits_refunds_value, "field 'crValue'", TextView.class);
    target.voidsTitle = Utils.findRequiredViewAsType(source, R.id.summary_voids_title, "field 'voidsTitle'", TextView.class);
    target.voidsValue = Utils.findRequiredViewAsType(source, R.id.summary_voids_value, "field 'voidsValue'", TextView.class);
    target.tipsTitle = Utils.findRequiredViewAsType(source, R.id.summary_tips_title, "field 'tipsTitle'", TextView.class);
    target.tipsValue = Utils.findRequiredViewAsType(source, R.id.summary_tips_value, "field 'tipsValue'", TextView.class);
    target.averagetip = Utils.findRequiredViewAsType(source, R.id.summary_average_tip_value, "field 'averagetip'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolderSummary target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.summaryFrom = null;
    target.summaryFromLayout = null;
    target.summaryTo = null;
    target.summaryToLayout = null;
    target.salesTitle = null;
    target.salesValue = null;
    target.crTitle = null;
    target.crValue = null;
    target.voidsTitle = null;
    target.voidsValue = null;
    target.tipsTitle = null;
    target.tipsValue = null;
    target.averagetip = null;
  }
}
