/*
 * Shows customers in a RecyclerView as letter sections, each a header row followed by its
 * customers, and narrows them with a text filter. loadCustomers subscribes to the customer query,
 * groups each new list with intoGroups and flattens it into items, then reapplies the stored query
 * to build filteredItems. Item count, view types and binding all read filteredItems, so it must be
 * rebuilt whenever items changes. The listener is read when a list arrives and at bind time, so a
 * listener set later reaches only later lists and later binds. The caller owns the returned
 * Disposable and must dispose it to stop updates.
 */
package com.EvbeVan.iProcess.ui.customers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper
import com.EvbeVan.iProcess.customers.Customer
import com.EvbeVan.iProcess.customers.CustomerQueriesKt
import com.EvbeVan.iProcess.export.CardType
import com.EvbeVan.iProcess.export.CardUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class CustomersAdapter(
    private val context: Context,
    private val database: TransactionDatabaseHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ListItem>()
    /**
     * The rows actually displayed, a subset of items in the same order; positions passed by
     * RecyclerView index into this list.
     */
    private var filteredItems = mutableListOf<ListItem>()
    private var listener: CustomerActionListener? = null
    /**
     * The last filter text, kept so each reload applies the same filter again.
     */
    private var query = ""

    abstract class ListItem {
        abstract fun getSearchText(): String

        companion object
    }

    /**
     * The search text is just the letter, so a header survives filtering only for an empty query
     * or a query equal to its letter in any case; for example, "b" keeps header 'B'.
     */
    class HeaderItem(private val letter: Char?) : ListItem() {
        fun getLetter() = letter

        override fun getSearchText(): String {
            return letter.toString()
        }
    }

    class CustomerListItem(private val customer: Customer) : ListItem() {
        fun getCustomer() = customer

        override fun getSearchText(): String {
            // Trimmed first and last names joined by one space, so " Ann " and "Lee" become "Ann
            // Lee" and the query "n l" matches.
            return "${customer.firstName.trim()} ${customer.lastName.trim()}".trim()
        }
    }

    interface CustomerActionListener {
        fun onCustomerClick(customer: Customer)
        fun onDetailsClick(customer: Customer)
        fun onCustomersLoaded(customers: List<Customer>)
    }

    fun loadCustomers(): Disposable {
        // Emissions equal to the previous list are dropped, so the list rebuilds only when the
        // customer data changes.
        return CustomerQueriesKt.getCustomers(database)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged()
            .map {
                // This runs on the main thread because observeOn comes before map, and it receives
                // the full unfiltered list before grouping.
                listener?.onCustomersLoaded(it)
                it.intoGroups()
            }
            .subscribe { letterGroups ->
                items.clear()
                // Letter sections come first in alphabetical order, the '#' section last
                letterGroups.keys
                    .filter { it != '#' }
                    .sorted()
                    .forEach { letter ->
                        items.add(HeaderItem(letter))
                        letterGroups[letter]
                            ?.sortedWith(CustomerNameComparator())
                            ?.forEach { items.add(CustomerListItem(it)) }
                    }
                // The '#' customers keep the order they had in the loaded list and are not sorted
                // by name.
                letterGroups[(('#'))]?.let {
                    items.add(HeaderItem('#'))
                    it.forEach { customer -> items.add(CustomerListItem(customer)) }
                }
                // Reapplying the stored query also triggers notifyDataSetChanged, so the view
                // refreshes on every distinct list.
                filterCustomers(query)
            }
    }

    fun setListener(listener: CustomerActionListener) {
        this.listener = listener
    }

    fun filterCustomers(query: String) {
        this.query = query
        // Case-insensitive substring match; an empty query keeps every item because every string
        // contains "".
        filteredItems = items.filter {
            it.getSearchText().lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
        }.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filteredItems.size

    /**
     * The numbers 0 and 1 must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(pos: Int): Int {
        return when (filteredItems[pos]) {
            is HeaderItem -> 0
            is CustomerListItem -> 1
            else -> throw IllegalStateException()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        when (holder) {
            is HeaderHolder -> holder.bind(filteredItems[pos] as HeaderItem)
            is CustomerHolder -> holder.bind(filteredItems[pos] as CustomerListItem, listener)
            else -> throw IllegalStateException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (viewType) {
            0 -> HeaderHolder(inflater.inflate(R.layout.customer_header_item, parent, false))
            1 -> CustomerHolder(inflater.inflate(R.layout.customer_list_item, parent, false))
            else -> throw IllegalStateException()
        }
    }

    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            ButterKnife.bind(this, itemView)
        }

        @BindView(R.id.text) lateinit var text: TextView

        fun bind(item: HeaderItem) {
            text.text = item.getLetter().toString()
        }
    }

    class CustomerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            ButterKnife.bind(this, itemView)
        }

        @BindView(R.id.customer_item_details) lateinit var details: View
        @BindView(R.id.customer_item_name) lateinit var customerName: TextView
        @BindView(R.id.customer_item_card_info) lateinit var cardInfo: TextView

        fun bind(item: CustomerListItem, listener: CustomerActionListener?) {
            val context = itemView.context
            // If both names are empty, the unknown-customer text is shown; if only the last name
            // is empty, the first name is shown alone; otherwise the "last, first" pair format is
            // used, even when the first name is empty.
            customerName.text = when {
                item.getCustomer().firstName.isEmpty()
                    && item.getCustomer().lastName.isEmpty() -> context.getString(R.string.unknown_customer)
                item.getCustomer().lastName.isEmpty() -> item.getCustomer().firstName.trim()
                else -> context.getString(R.string.pair_comma_format, item.getCustomer().lastName.trim(),
                    item.getCustomer().firstName.trim())
            }
            // Any card type other than VISA or AMEX, including an unrecognised number, is labelled
            // MasterCard.
            when (CardUtils.cardTypeFromNumber(item.getCustomer().ccNumber)) {
                CardType.VISA -> {
                    cardInfo.text = context.getString(R.string.pair_space_format, "Visa ",
                        CardUtils.maskAccountSuffix(item.getCustomer().ccNumber))
                }
                CardType.AMEX -> {
                    cardInfo.text = context.getString(R.string.pair_space_format, "American Express ",
                        CardUtils.maskAccountSuffix(item.getCustomer().ccNumber))
                }
                else -> {
                    cardInfo.text = context.getString(R.string.pair_space_format, "MasterCard ",
                        CardUtils.maskAccountSuffix(item.getCustomer().ccNumber))
                }
            }
            // Click handlers are replaced on every bind so a recycled row reports its current
            // customer to the listener held at bind time.
            details.setOnClickListener(DetailsClickListener(listener, item))
            itemView.setOnClickListener(CardClickListener(listener, item))
        }

        class DetailsClickListener(private val listener: CustomerActionListener?,
                                   private val item: CustomerListItem)
            : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onDetailsClick(item.getCustomer())
            }
        }

        class CardClickListener(private val listener: CustomerActionListener?,
                                private val item: CustomerListItem)
            : View.OnClickListener {
            override fun onClick(view: View?) {
                listener?.onCustomerClick(item.getCustomer())
            }
        }
    }

    /**
     * Orders customers by last name plus first name, lowercased and joined with no separator; for
     * example, "Lee Ann" gives "leeann" and "Lee Bob" gives "leebob", so "Lee Ann" sorts first.
     */
    class CustomerNameComparator : Comparator<Customer> {
        override fun compare(a: Customer, b: Customer): Int {
            val aComparable = a.lastName.lowercase() + a.firstName.lowercase()
            val bComparable = b.lastName.lowercase() + b.firstName.lowercase()
            return aComparable.compareTo(bComparable)
        }
    }
}
