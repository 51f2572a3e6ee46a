/*
 * Shows subscriptions in a list that mixes single-character header rows with subscription rows,
 * and lets the user narrow it with a text query. setAllItems stores the full list and reapplies
 * the current query. filter keeps either the full list or only those subscription rows whose
 * display name contains the query, ignoring case. The view-type numbers from getItemViewType must
 * match the ones onCreateViewHolder builds holders for. Tapping a subscription row hands its
 * Subscription to the SubscriptionSelectListener.
 */
package com.EvbeVan.iProcess.ui.recurringsubscriptions

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.data.remote.obj.Subscription
import java.util.Locale

class SubscriptionsListAdapter(private val context: Context, private val listener: SubscriptionSelectListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SubscriptionSelectListener {

        fun onSubscriptionClicked(subscription: Subscription)

    }

    /**
     * getItemViewType and onCreateViewHolder handle only HeaderItem and SubscriptionItem and throw
     * IllegalStateException for any other kind.
     */
    interface ListItem {

        companion object

    }

    data class SubscriptionItem(
        val value: Subscription
    ) : ListItem {

        /**
         * Null names count as empty. First name "Ann" and last name "Lee" give "Lee, Ann". With
         * only one name present, that name is returned alone. With neither, the R.string.unknown
         * text is used.
         */
        fun getDisplayName(resources: Resources): String {
            val firstName = value.firstName ?: ""
            val lastName = value.lastName ?: ""
            val displayName = if (firstName.isEmpty() && lastName.isEmpty()) {
                resources.getString(R.string.unknown)
            } else if (firstName.isEmpty()) {
                lastName
            } else if (lastName.isNotEmpty()) {
                lastName + ", " + firstName
            } else {
                firstName
            }
            return displayName
        }

    }

    data class HeaderItem(val value: Char) : ListItem

    private var allItems = listOf<ListItem>()
    private var filteredItems = listOf<ListItem>()
    /**
     * Holds the last query passed to filter, so setAllItems can apply it again.
     */
    private var query = ""

    private fun matchesQuery(item: SubscriptionItem): Boolean {

        // Both sides are lowercased with Locale.ROOT, so the query "LE" matches "Lee, Ann". A row
        // with no names is matched against the R.string.unknown text.
        val displayName = item.getDisplayName(context.resources).lowercase(Locale.ROOT)
        val queryLc = query.lowercase(Locale.ROOT)
        return displayName.contains(queryLc)

    }

    fun setAllItems(value: List<ListItem>) {
        allItems = value
        // Reapplying the stored query keeps an active search in place when new data arrives.
        filter(query)
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun getItemViewType(i: Int): Int {

        return when (filteredItems[i]) {
            is HeaderItem -> 0
            is SubscriptionItem -> 1
            else -> throw IllegalStateException()
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {

        when (holder) {
            is HeaderItemHolder -> {
                val item = allItems[i] as HeaderItem
                holder.bind(item)
            }
            is SubscriptionItemHolder -> {
                val item = filteredItems[i] as SubscriptionItem
                holder.bind(item, listener)
            }
            else -> {
                throw IllegalStateException()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {

        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (i) {
            0 -> {
                // Header view type
                HeaderItemHolder(inflater.inflate(R.layout.subscriptions_header_item, parent, false))
            }
            1 -> {
                // Item view type
                SubscriptionItemHolder(inflater.inflate(R.layout.subscriptions_list_item, parent, false))
            }
            else -> throw IllegalStateException()
        }

    }

    fun filter(value: String) {
        query = value
        // A blank query such as "" or "   " shows every item, headers included. Any other query
        // drops all header rows and keeps the matching subscription rows in their original order.
        filteredItems = if (value.isNotBlank()) {
            allItems.filterIsInstance<SubscriptionItem>().filter { matchesQuery(it) }
        }
        else {
            allItems
        }
        notifyDataSetChanged()
    }

    class HeaderItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.text_view_title)
        lateinit var titleTextView: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(item: HeaderItem) {
            titleTextView.text = item.value.toString()
        }

    }

    class SubscriptionItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.text_view_name)
        lateinit var customerNameTextView: TextView

        @BindView(R.id.text_view_info)
        lateinit var subscriptionsInfoTextView: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(item: SubscriptionItem, listener: SubscriptionSelectListener) {

            customerNameTextView.text = item.getDisplayName(itemView.resources)
            // For a subscription with no plan, the info text is set to null.
            subscriptionsInfoTextView.text = item.value.plan?.name
            // The click listener is set again on every bind, so a recycled row reports the
            // subscription it shows now.
            itemView.setOnClickListener {
                listener.onSubscriptionClicked(item.value)
            }

        }

    }

}
