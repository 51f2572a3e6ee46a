/*
 * Shows a subscription's payment progress on a card: how many payments are completed, how many
 * remain, and the next charge. At construction it inflates the layout, caches the card and its
 * three text views, and applies padding from XML attributes to an inner container.
 * setPaymentDetail then builds a SubscriptionSummary from a Subscription and copies its three
 * texts into the cached views.
 */
package com.EvbeVan.iProcess.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.cardview.widget.CardView
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.data.remote.obj.Subscription
import com.EvbeVan.iProcess.export.SubscriptionSummary

class SubscriptionPaymentInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val cardView: CardView
    private val completedView: TextView
    private val remainingView: TextView
    private val nextChargeView: TextView

    init {
        View.inflate(context, R.layout.subscription_payment_info, this)

        cardView = findViewById(R.id.subscription_payment_info_card)
        completedView = findViewById(R.id.subscription_payment_info_completed)
        remainingView = findViewById(R.id.subscription_payment_info_remaining)
        nextChargeView = findViewById(R.id.subscription_payment_info_next_charge)

        setCardContainerPadding(attrs)

    }

    /**
     * Runs only for views inflated from XML with attributes; otherwise the container keeps the
     * padding from its layout. A missing attribute counts as 0, and getDimension values are
     * truncated to Int, so 12.7px becomes 12. Styleable indices 2, 3, 1 and 0 feed left, top,
     * right and bottom in that order.
     */
    private fun setCardContainerPadding(attrs: AttributeSet?) {
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.SubscriptionPaymentInfo).also { typedArray ->
                val (paddingLeft, paddingTop, paddingRight, paddingBottom) = arrayOf(
                    typedArray.getDimension(2, 0f).toInt(), //paddingStart
                    typedArray.getDimension(3, 0f).toInt(), //paddingTop
                    typedArray.getDimension(1, 0f).toInt(), //paddingEnd
                    typedArray.getDimension(0, 0f).toInt()  //paddingBottom
                )

                findViewById<FrameLayout>(R.id.subscription_payment_info_container).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

                // The TypedArray is released once the padding is applied, as TypedArray requires
                // after its values are read.
                typedArray.recycle()
            }
        }
    }

    /**
     * Sets view text, so it needs the UI thread; each call overwrites all three texts from the new
     * summary.
     */
    @UiThread
    fun setPaymentDetail(subscription: Subscription) {
        val summary = SubscriptionSummary(context, subscription)

        completedView.text = summary.completedPaymentsText()
        remainingView.text = summary.remainingPaymentsText()
        nextChargeView.text = summary.nextChargeText()
    }
}
