package com.EvbeVan.iProcess.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.cardview.widget.CardView
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.data.remote.obj.Plan
import com.EvbeVan.iProcess.export.PlanSummary
import com.google.android.material.button.MaterialButton
import java.util.Locale

/**
 * Shows one subscription plan on a card, with its name, total payments, payment frequency and
 * payment amount, plus a select button. At construction it inflates the layout, caches the child
 * views, and applies XML padding to an inner container. setPlan fills the four texts from a
 * PlanSummary built with the caller's locale. setSelectPlanListener shows the button and attaches
 * its click handler; no method here hides the button again.
 */
class SubscriptionPlanDetail @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val cardView: CardView
    private val nameView: TextView
    private val totalPaymentsView: TextView
    private val paymentFrequencyView: TextView
    private val paymentAmountView: TextView
    private val selectPlanButton: MaterialButton

    init {
        View.inflate(context, R.layout.subscription_plan_detail, this)

        cardView = findViewById(R.id.subscription_plan_detail_card)
        nameView = findViewById(R.id.subscription_plan_detail_name)
        totalPaymentsView = findViewById(R.id.subscription_plan_detail_total_payments)
        paymentFrequencyView = findViewById(R.id.subscription_plan_detail_payment_frequency)
        paymentAmountView = findViewById(R.id.subscription_plan_detail_payment_amount)
        selectPlanButton = findViewById(R.id.subscription_plan_detail_select_plan)

        setCardContainerPadding(attrs)

    }

    /**
     * A missing attribute counts as 0, and dimensions are truncated to Int. Styleable indices 2,
     * 3, 1 and 0 map to left, top, right and bottom. Without XML attributes the container keeps
     * its layout padding.
     */
    private fun setCardContainerPadding(attrs: AttributeSet?) {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.SubscriptionPlanDetail).also { typedArray ->
                val (paddingLeft, paddingTop, paddingRight, paddingBottom) = arrayOf(
                    typedArray.getDimension(2, 0f).toInt(), //paddingStart
                    typedArray.getDimension(3, 0f).toInt(), //paddingTop
                    typedArray.getDimension(1, 0f).toInt(), //paddingEnd
                    typedArray.getDimension(0, 0f).toInt()  //paddingBottom
                )

                findViewById<FrameLayout>(R.id.subscription_plan_detail_container).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

                // Releases the TypedArray after its values have been read and applied.
                typedArray.recycle()
            }
        }
    }

    /**
     * The locale is passed to PlanSummary, which produces the text shown; this view does no
     * formatting of its own. Each call replaces all four texts.
     */
    @UiThread
    fun setPlan(plan: Plan, locale: Locale) {
        val summary = PlanSummary(context, locale, plan)

        nameView.text = summary.nameText()
        totalPaymentsView.text = summary.paymentsText()
        paymentFrequencyView.text = summary.frequencyText()
        paymentAmountView.text = summary.amountText()
    }

    /**
     * Each call makes the button visible and replaces any earlier listener. The lambda receives
     * the clicked button as its View argument.
     */
    fun setSelectPlanListener(listener: (View) -> Unit) {
        selectPlanButton.visibility = View.VISIBLE
        selectPlanButton.setOnClickListener(listener)
    }
}
