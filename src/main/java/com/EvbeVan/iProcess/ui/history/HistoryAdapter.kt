/*
 * Feeds a RecyclerView that shows transaction history in one of two modes. In list mode each
 * HistoryItem in elements picks its row type: a placeholder becomes the header with two tabs, date
 * items become section labels, and transaction items become rows with card image, type, amount,
 * customer and time. Tapping the header's summary tab flips summaryMode, and the list shrinks to
 * the header plus one summary row that queries TransactionDatabaseHelper statistics for a chosen
 * date range. Callers supply rows through setElements and get taps and share requests through the
 * HistoryListener given to setListener.
 */
package com.EvbeVan.iProcess.ui.history

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper
import com.EvbeVan.iProcess.actions.ActionDetail
import com.EvbeVan.iProcess.actions.TransactionType
import com.EvbeVan.iProcess.m.e.transaction.TransactionStatsKt.getAverageTip
import com.EvbeVan.iProcess.m.e.transaction.TransactionStatsKt.getTipCount
import com.EvbeVan.iProcess.m.e.transaction.TransactionStatsKt.getTipSum
import com.EvbeVan.iProcess.m.e.transaction.TransactionStatsKt.getTransactionAmountSum
import com.EvbeVan.iProcess.m.e.transaction.TransactionStatsKt.getTransactionCount
import com.EvbeVan.iProcess.export.CardType
import com.EvbeVan.iProcess.export.CardUtils
import com.EvbeVan.iProcess.export.getShareIntent
import com.EvbeVan.iProcess.extensions.CollectionKt.findFirstInconsistentIndex
import com.EvbeVan.iProcess.extensions.ResourcesKt.currentLocale
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale
import timber.log.Timber

/**
 * Holds the currency code and locale used to format amounts, and the database that the summary row
 * queries directly.
 */
class HistoryAdapter constructor(
    private val appCurrencyCode: String,
    private val locale: Locale,
    private val database: TransactionDatabaseHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Set through setListener; row taps pass on the tapped transaction, and sendReport passes on
     * the share intent still wrapped in an RxJava Single, which does nothing until it is
     * subscribed to.
     */
    interface HistoryListener {
        fun onTransactionClick(detail: ActionDetail)
        fun shareReport(shareIntent: io.reactivex.Single<Intent>)
    }


    /**
     * Base of every list entry; getViewType returns one of the companion codes, whose values 0, 1
     * and 2 equal the adapter's VIEW_HEADER, VIEW_DATE and VIEW_ITEM, so the code goes straight to
     * onCreateViewHolder. compareTo gives 0 only for equal items and -1 for all others, so it
     * defines no order.
     */
    abstract class HistoryItem : Comparable<Any> {
        abstract fun getViewType(): Int
        override fun compareTo(other: Any): Int = if (this == other) 0 else (-1)
        companion object {
            const val SUMMARY = 0
            const val DATE = 1
            const val ITEM = 2
        }
    }

    class TransactionItem(
        private val value: ActionDetail
    ) : HistoryItem() {
        override fun getViewType(): Int = ITEM
        fun getTransaction(): ActionDetail = value
    }

    // Occupies the header row at the top of the list
    class PlaceholderItem : HistoryItem() {
        /**
         * SUMMARY is 0, the same value as VIEW_HEADER, so this entry is drawn with
         * ViewHolderHeader and not with the summary row.
         */
        override fun getViewType() = SUMMARY
    }

    /**
     * Section label row; the string is shown exactly as given, with no formatting here.
     */
    class DateItem(
        private val date: String
    ) : HistoryItem() {
        override fun getViewType(): Int = DATE
        fun getDate(): String = date
    }


    class ViewHolderDate(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.history_date) lateinit var details: TextView

        init {
            // Bind views
            ButterKnife.bind(this, itemView)
        }
    }


    /**
     * Row for one transaction; the locale is used only to format the amount.
     */
    class ViewHolderItem(
        itemView: View,
        private val locale: Locale
    ) : RecyclerView.ViewHolder(itemView) {

            @BindView(R.id.history_item_image) lateinit var cardImage: ImageView
            @BindView(R.id.history_item_type) lateinit var transactionType: TextView
            @BindView(R.id.history_item_price) lateinit var price: TextView
            @BindView(R.id.history_item_card_info) lateinit var cardInfo: TextView
            @BindView(R.id.history_item_customer_name) lateinit var customer: TextView

            init {
                // Bind views
                ButterKnife.bind(this, itemView)
            }


        /**
         * Sets every view of the row on each call and clears nothing first, so each branch below
         * must assign its view every time, because rows are recycled.
         */
        fun bind(item: TransactionItem) {
            val transaction = item.getTransaction()
            val context = itemView.context
            val cardType = CardUtils.getCardType(transaction.ccType)
            // Card image
            val cardImageResource = when {
                // A blank card number wins over the card type, so a cash sale shows the cash image
                // even if ccType holds a value; unknown types fall to the unknown image.
                transaction.ccNumber.isBlank() -> R.drawable.card_cash
                CardType.VISA == cardType -> R.drawable.card_visa
                CardType.MASTERCARD == cardType -> R.drawable.card_mastercard
                CardType.AMEX == cardType -> R.drawable.card_amex
                CardType.DISCOVER == cardType -> R.drawable.card_discover
                else -> R.drawable.card_unknown
            }
            cardImage.setImageResource(cardImageResource)
            // Price
            price.text = transaction.formatAmount(locale)
            // Transaction type
            val transactionTypeText = context.getString(
                if (transaction.isSuccess) {
                    // Any failed transaction reads as a decline whatever its type; this when has
                    // no else, so a new TransactionType value needs its own branch here.
                    when (transaction.type) {
                        TransactionType.SALE -> R.string.history_item_transaction_type_sale
                        TransactionType.CREDIT -> R.string.history_item_transaction_type_credit
                        TransactionType.REFUND -> R.string.history_item_transaction_type_refund
                        TransactionType.VOID -> R.string.history_item_transaction_type_void
                        TransactionType.AUTH -> R.string.history_item_transaction_type_auth
                        TransactionType.CAPTURE -> R.string.history_item_transaction_type_capture
                        TransactionType.UPDATE -> R.string.history_item_transaction_type_update
                    }
                } else {
                    R.string.history_item_transaction_type_decline
                }
            )
            transactionType.text = transactionTypeText
            // Customer
            val customerText = if (transaction.firstName.isBlank() && transaction.lastName.isBlank()) {
                if (transaction.ccNumber.isBlank()) {
                    context.getString(R.string.cash_history_list_item)
                } else {
                    CardUtils.maskCardNumber(transaction.ccNumber)
                }
            } else {
                context.getString(R.string.pair_space_format, transaction.firstName.trim(), transaction.lastName.trim()).trim()
            }
            customer.text = customerText
            // Transaction time
            val sdf = SimpleDateFormat("h:mm a", Locale.US)
            cardInfo.text = sdf.format(Date(transaction.date))
            // Color
            val color = if (transaction.isSuccess) {
                when (transaction.type) {
                    TransactionType.SALE -> ContextCompat.getColor(context, R.color.primary)
                    TransactionType.CREDIT -> ContextCompat.getColor(context, R.color.colorVoid)
                    TransactionType.REFUND -> ContextCompat.getColor(context, R.color.primary)
                    TransactionType.VOID -> ContextCompat.getColor(context, R.color.colorAuth)
                    else -> ContextCompat.getColor(context, R.color.secondary)
                }
            } else {
                ContextCompat.getColor(context, R.color.error)
            }
            price.setTextColor(color)
        }
    }


    /**
     * Header with two tabs; f receives 1 when the details tab is tapped and 2 for the summary tab.
     * Each click marks its own tab selected before calling f, so the highlight changes even when
     * the mode stays the same.
     */
    class ViewHolderHeader(
        itemView: View,
        f: (which: Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.history_header_details) lateinit var detailsView: TextView
        @BindView(R.id.history_header_summary) lateinit var summaryView: TextView

        init {
            // Bind views
            ButterKnife.bind(this, itemView)
            detailsView.setOnClickListener {
                summaryView.isSelected = false
                detailsView.isSelected = true
                f.invoke(1)
            }
            summaryView.setOnClickListener {
                summaryView.isSelected = true
                detailsView.isSelected = false
                f.invoke(2)

            }
        }

        /**
         * Resyncs the highlight with the adapter's mode on bind, since a recycled header may still
         * show the other tab as selected.
         */
        fun updateSelection(summaryMode: Boolean) {
            summaryView.isSelected = summaryMode
            detailsView.isSelected = !summaryMode
        }
    }

    /**
     * Summary row: keeps its own from and to dates and recomputes every total from the database
     * whenever one of them changes.
     */
    class ViewHolderSummary(
        itemView: View,
        private val appCurrencyCode: String,
        private val database: TransactionDatabaseHelper
    ) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.summary_from_value) lateinit var summaryFrom: TextView
        @BindView(R.id.summary_from) lateinit var summaryFromLayout: View
        @BindView(R.id.summary_to_value) lateinit var summaryTo: TextView
        @BindView(R.id.summary_to) lateinit var summaryToLayout: View

        @BindView(R.id.summary_sales_title) lateinit var salesTitle: TextView
        @BindView(R.id.summary_sales_value) lateinit var salesValue: TextView

        @BindView(R.id.summary_credits_refunds_title) lateinit var crTitle: TextView
        @BindView(R.id.summary_credits_refunds_value) lateinit var crValue: TextView

        @BindView(R.id.summary_voids_title) lateinit var voidsTitle: TextView
        @BindView(R.id.summary_voids_value) lateinit var voidsValue: TextView

        @BindView(R.id.summary_tips_title) lateinit var tipsTitle: TextView
        @BindView(R.id.summary_tips_value) lateinit var tipsValue: TextView

        @BindView(R.id.summary_average_tip_value) lateinit var averagetip: TextView

        /**
         * Both start at the current moment; init then moves fromCalendar back one month, so the
         * first range runs from a month ago up to now.
         */
        private val fromCalendar: Calendar = Calendar.getInstance()
        private val toCalendar: Calendar = Calendar.getInstance()

        init {
            // Bind Views
            ButterKnife.bind(this, itemView)
            // Must run before the first updateSummary so the opening query covers one month;
            // binding comes first because updateSummary writes into the bound views.
            fromCalendar.add(Calendar.MONTH, -1)
            val context = itemView.context
            val resources = context.resources
            updateSummary(currentLocale(resources))
            // DatePickerDialog months are zero-based like Calendar.MONTH, so values pass through
            // unchanged in both directions.
            summaryFromLayout.setOnClickListener {
                val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val cal = Calendar.getInstance()
                    cal.set(Calendar.YEAR, year)
                    cal.set(Calendar.MONTH, month)
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // The range starts at midnight of the picked day, so the whole of that day is
                    // included.
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    // The totals are recomputed at once, running all the database queries inside
                    // this click handler.
                    fromCalendar.timeInMillis = cal.timeInMillis
                    updateSummary(currentLocale(context.resources))
                }
                // The dialog opens on the stored start date, not on today.
                DatePickerDialog(
                    context, dateSetListener,
                    fromCalendar.get(Calendar.YEAR),
                    fromCalendar.get(Calendar.MONTH),
                    fromCalendar.get(Calendar.DATE)
                ).show()
            }

            summaryToLayout.setOnClickListener {
                val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    val cal = Calendar.getInstance()
                    cal.set(Calendar.YEAR, year)
                    cal.set(Calendar.MONTH, month)
                    cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    // Moved to the last millisecond of the picked day so the day counts in full.
                    // For example, picking the 10th stores the 10th at 23:59:59.999.
                    cal.add(Calendar.DAY_OF_YEAR, 1)
                    cal.add(Calendar.MILLISECOND, -1)
                    toCalendar.timeInMillis = cal.timeInMillis
                    updateSummary(currentLocale(context.resources))
                }
                // The dialog opens on the stored end date, not on today.
                DatePickerDialog(
                    context, dateSetListener,
                    toCalendar.get(Calendar.YEAR),
                    toCalendar.get(Calendar.MONTH),
                    toCalendar.get(Calendar.DATE)
                ).show()
            }
        }

        /**
         * Runs eleven database queries for the current range and currency and rewrites every
         * label; it is called only from init and after a date pick, never from onBindViewHolder.
         */
        private fun updateSummary(locale: Locale) {
            val formatter = NumberFormat.getCurrencyInstance(locale)
            // Currency.getInstance throws IllegalArgumentException for a code it does not know, so
            // appCurrencyCode must be a valid ISO 4217 code. Two fraction digits are forced, so
            // 12.5 shows as $12.50 with a US locale and USD.
            formatter.currency = Currency.getInstance(appCurrencyCode)
            formatter.maximumFractionDigits = 2
            formatter.minimumFractionDigits = 2
            val integerFormat = NumberFormat.getIntegerInstance(locale)
            val context = itemView.context
            // Dates use the default locale's short style, not the locale passed in.
            summaryFrom.text = DateFormat.getDateInstance(DateFormat.SHORT).format(fromCalendar.time)
            summaryTo.text = DateFormat.getDateInstance(DateFormat.SHORT).format(toCalendar.time)

            val salesCount = getTransactionCount(database, fromCalendar.timeInMillis, toCalendar.timeInMillis , "sale", appCurrencyCode)
            val refundsCount = getTransactionCount(database, fromCalendar.timeInMillis, toCalendar.timeInMillis , "refund", appCurrencyCode)
            val creditsCount = getTransactionCount(database, fromCalendar.timeInMillis, toCalendar.timeInMillis , "credit", appCurrencyCode)
            val voidsCount = getTransactionCount(database, fromCalendar.timeInMillis, toCalendar.timeInMillis, "void", appCurrencyCode)
            val tipsCount = getTipCount(database, fromCalendar.timeInMillis, toCalendar.timeInMillis, appCurrencyCode)
            val tips = getTipSum(database, fromCalendar.timeInMillis, toCalendar.timeInMillis, appCurrencyCode)
            val averageTip = getAverageTip(database, fromCalendar.timeInMillis, toCalendar.timeInMillis, appCurrencyCode)
            val sales = getTransactionAmountSum(database, fromCalendar.timeInMillis, toCalendar.timeInMillis, "sale", appCurrencyCode)
            // Refund and credit sums have their sign flipped, so sums of 20.00 and 5.00 show
            // together as -25.00 in crValue.
            val refunds = getTransactionAmountSum(database, fromCalendar.timeInMillis, toCalendar.timeInMillis, "refund", appCurrencyCode).negate()
            val credits = getTransactionAmountSum(database, fromCalendar.timeInMillis, toCalendar.timeInMillis, "credit", appCurrencyCode).negate()
            val voids = getTransactionAmountSum(database, fromCalendar.timeInMillis, toCalendar.timeInMillis, "void", appCurrencyCode)

            salesTitle.text = context.getString(R.string.summary_sales_format, integerFormat.format(salesCount))
            salesValue.text = formatter.format(sales)
            // Credits and refunds share one line: their counts are added for the title and their
            // flipped sums for the value.
            crTitle.text = context.getString(R.string.summary_credits_refunds_format, integerFormat.format(creditsCount + refundsCount))
            crValue.text = formatter.format(refunds.add(credits))
            voidsTitle.text = context.getString(R.string.summary_voids_format, integerFormat.format(voidsCount))
            voidsValue.text = formatter.format(voids)
            tipsTitle.text = context.getString(R.string.summary_tips_format, integerFormat.format(tipsCount))
            tipsValue.text = formatter.format(tips)
            averagetip.text = formatter.format(averageTip)

        }
    }

    /**
     * Row type codes; the first three equal HistoryItem's codes, and VIEW_SUMMARY is only returned
     * in summary mode.
     */
    private companion object {
        const val VIEW_HEADER = 0
        const val VIEW_DATE = 1
        const val VIEW_ITEM = 2
        const val VIEW_SUMMARY = 4
    }

    /**
     * Last inflated summary view, kept for sendReport; null until the summary row is first
     * created.
     */
    private var summaryLayout: View? = null
    private var summaryMode = false
    /**
     * Starts with one PlaceholderItem, so the header row shows before any data arrives.
     */
    private var elements: ArrayList<HistoryItem> = arrayListOf(PlaceholderItem())
    private var listener: HistoryListener? = null

    @SuppressLint("MissingPermission")
    fun sendReport() {
        // Only shares while summary mode is on and the summary view has been laid out with a
        // non-zero size, since the report is built from that view; in any other case it does
        // nothing.
        summaryLayout?.let { summaryLayout ->
            if (summaryMode && summaryLayout.width > 0 && summaryLayout.height > 0) {
                val time = SimpleDateFormat.getDateTimeInstance(
                    SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM).format(Date(System.currentTimeMillis()))
                val intent = summaryLayout.getShareIntent(description = "Attached is a report generated on $time")
                listener?.shareReport(intent)
            }
        }
    }
    /**
     * Replaces the list and reports the change: rows from the first differing index up to the
     * shorter length count as changed, the rest as removed or inserted. Going from 10 to 7 items
     * with the first difference at 3 marks 4 rows changed and removes 3 from index 7.
     * notifyDataSetChanged is then sent as well, so every row is rebound.
     */
    fun setElements(value: ArrayList<HistoryItem>) {
        // Compares against the old list, so it must run before elements is replaced.
        val inconsistentIndex = findFirstInconsistentIndex(value, elements)
        val oldSize = elements.size
        val newSize = value.size
        elements = value
        Timber.i("New Transaction History data - size = ${value.size}")
        if (oldSize > newSize) {
            notifyItemRangeChanged(inconsistentIndex, newSize - inconsistentIndex)
            notifyItemRangeRemoved(value.size, oldSize - newSize)
        } else {
            notifyItemRangeChanged(inconsistentIndex, oldSize - inconsistentIndex)
            notifyItemRangeInserted(oldSize, newSize - oldSize)
        }
        notifyDataSetChanged()

    }

    fun setListener(listener: HistoryListener) {
        this.listener = listener
    }

    fun isSummaryMode(): Boolean {
        return summaryMode
    }

    // Return the size of your data set (invoked by the layout manager)
    override fun getItemCount(): Int = if (!summaryMode) elements.size else 2

    /**
     * In summary mode position 0 is the header and 1 the summary, matching the count of 2, and
     * elements is not read.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!summaryMode) {
            elements[position].getViewType()
        } else {
            if (position == 0)
                VIEW_HEADER
            else
                VIEW_SUMMARY
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return when (viewType) {
            VIEW_HEADER -> {
                val v = inflater.inflate(R.layout.history_list_item_header, parent, false)
                ViewHolderHeader(v) {
                    // The header reports 2 when the summary tab is selected
                    val newMode = it == 2
                    // Redraws only on a real change, which swaps the whole list for the two
                    // summary rows or back.
                    if (newMode != summaryMode) {
                        summaryMode = newMode
                        notifyDataSetChanged()
                    }
                }
            }
            VIEW_DATE -> ViewHolderDate(inflater.inflate(R.layout.history_list_date_header, parent, false))
            VIEW_ITEM -> ViewHolderItem(inflater.inflate(R.layout.history_list_item, parent, false), locale)
            VIEW_SUMMARY -> {
                // Kept in the field so sendReport can share it; each new summary holder replaces
                // the reference.
                summaryLayout = inflater.inflate(R.layout.history_summary, parent, false)
                ViewHolderSummary(summaryLayout ?: View(context), appCurrencyCode, database)
            }
            else -> throw IllegalArgumentException( "unsupported view holder type $viewType")
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Get element from your data set at this position and replace the
        // contents of the view with that element
        if (!summaryMode) {
            // The casts below rely on getViewType having chosen the holder, so a DateItem always
            // meets ViewHolderDate and a TransactionItem ViewHolderItem.
            val element = elements[position]
            when (holder) {
                is ViewHolderDate -> {
                    holder.details.text = (element as DateItem).getDate()
                }
                is ViewHolderItem -> {
                    val transactionItem = element as TransactionItem
                    holder.bind(transactionItem)
                    // Set on every bind so a recycled row reports its current transaction.
                    holder.itemView.setOnClickListener {
                        listener?.onTransactionClick(transactionItem.getTransaction())
                    }
                }
                is ViewHolderHeader -> holder.updateSelection(isSummaryMode())
            }
        } else if (holder is ViewHolderHeader) {
            // In summary mode only the header is rebound; the summary holder keeps the totals it
            // computed in init or after a date pick.
            holder.updateSelection(isSummaryMode())
        }
    }

}
