package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.widget.SubscriptionPlanDetail;

/**
 * Binds the views named by the @BindView fields of SelectRecurringPlanListAdapter.PlanItemHolder, which ButterKnife finds by this class's
 * name. The fields are Kotlin lateinit properties, so unbind leaves them as they are.
 */
public final class SelectRecurringPlanListAdapter$PlanItemHolder_ViewBinding implements Unbinder {
    private SelectRecurringPlanListAdapter.PlanItemHolder target;

    public SelectRecurringPlanListAdapter$PlanItemHolder_ViewBinding(SelectRecurringPlanListAdapter.PlanItemHolder target, View source) {
        this.target = target;
        target.subscriptionPlanDetail = Utils.findRequiredViewAsType(source, R.id.subscription_plan_detail, "field 'subscriptionPlanDetail'", SubscriptionPlanDetail.class);
    }

    @Override
    public void unbind() {
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
