/*
 * Shows a list of Plan objects, one SubscriptionPlanDetail widget per row, and reports a tapped
 * plan to the PlanSelectListener given at construction. setPlans replaces the whole list and
 * redraws it; onBindViewHolder passes each holder its plan and whether its position is the first
 * or the last, so the holder can pad the list's edges.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.data.remote.obj.Plan
import com.EvbeVan.iProcess.extensions.NumberKt
import com.EvbeVan.iProcess.widget.SubscriptionPlanDetail
import java.util.Locale

class SelectRecurringPlanListAdapter(private val context: Context,
                                     private val locale: Locale,
                                     private val listener: PlanSelectListener): RecyclerView.Adapter<SelectRecurringPlanListAdapter.PlanItemHolder>() {

    /**
     * Starts empty, so no rows appear until setPlans is called.
     */
    private var plans = listOf<Plan>()

    fun setPlans(value: List<Plan>) {
        plans = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return plans.size
    }

    override fun onBindViewHolder(holder: PlanItemHolder, i: Int) {
        val plan = plans[i]
        // With three plans, position 0 gets isFirst true and position 2 gets isLast true; with a
        // single plan both flags are true.
        holder.bind(plan, locale, listener, i == 0, i == plans.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PlanItemHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return PlanItemHolder(inflater.inflate(R.layout.select_recurring_plan_list_item, parent, false))
    }

    interface PlanSelectListener {

        fun onPlanSelected(plan: Plan)

    }

    class PlanItemHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.subscription_plan_detail)
        lateinit var subscriptionPlanDetail: SubscriptionPlanDetail

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(item: Plan, locale: Locale, listener: PlanSelectListener, isFirst: Boolean, isLast: Boolean) {

            // The checks are chained with else, so a one-row list gets only the top padding.
            // Middle rows are not touched here and keep the padding they already have.
            if (isFirst) {
                // Extra top padding on the first row and bottom padding on the last row.
                itemView.setPadding(0, NumberKt.toPixels(12, itemView.context), 0, 0)
            }
            else if (isLast) {
                itemView.setPadding(0, 0, 0, NumberKt.toPixels(12, itemView.context))
            }
            subscriptionPlanDetail.setPlan(item, locale)
            // The listener is replaced on every bind, so a recycled row reports the plan it shows
            // now.
            subscriptionPlanDetail.setSelectPlanListener { listener.onPlanSelected(item) }

        }

        companion object

    }

}
