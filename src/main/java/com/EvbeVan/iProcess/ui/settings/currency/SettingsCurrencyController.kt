package com.EvbeVan.iProcess.ui.settings.currency

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.EvbeVan.iProcess.BaseController
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.annotations.KeyboardPolicy
import com.EvbeVan.iProcess.annotations.ScreenLayout
import com.EvbeVan.iProcess.annotations.ToolbarConfig
import com.EvbeVan.iProcess.di.AppComponent
import com.EvbeVan.iProcess.utils.enums.KeyboardControl
import com.EvbeVan.iProcess.utils.enums.NavigationStyle
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Currency

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.settings_currency)
@ToolbarConfig(
    navigationStyle = NavigationStyle.BACK,
    style           = ToolbarStyle.SEARCH,
    title           = R.string.settings_currency,
    searchTitle     = R.string.settings_currency_search
)
/**
 * Settings screen listing the currencies the device knows, the four usual ones first, filtered by
 * the toolbar search. A click stores the currency; the check mark follows the stored value.
 */
class SettingsCurrencyController : BaseController<CurrencyManager>() {

    @BindView(R.id.settings_currency_list) lateinit var list: RecyclerView

    private val adapter = CurrenciesAdapter()

    override fun initBinding(component: AppComponent) {
        component.injectSettingsCurrencyController(this)
    }

    override fun onViewCreated() {
        super.onViewCreated()
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
    }

    /** The toolbar search text narrows the list. */
    override fun onQueryChanged(query: String): Boolean {
        viewModel.currencySubject.onNext(query)
        return true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        val codes = Currency.getAvailableCurrencies().map { it.currencyCode }.toTypedArray()
        viewDisposables.addAll(
            viewModel.currencySubject
                .map { search -> viewModel.filterCurrencies(codes, search) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { currencies -> adapter.setItems(currencies) },
            viewModel.observeCurrency()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { currency -> adapter.setSelected(currency) }
        )
    }

    inner class CurrenciesAdapter : RecyclerView.Adapter<CurrenciesAdapter.CurrencyViewHolder>() {

        private val items = ArrayList<Currency>()
        private var selected: Currency? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return CurrencyViewHolder(inflater.inflate(R.layout.settings_device_list_item, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
            holder.bind(items[position])
        }

        fun setItems(value: List<Currency>) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

        fun setSelected(value: Currency) {
            selected = value
            notifyDataSetChanged()
        }

        inner class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val label = itemView.findViewById<TextView>(R.id.settings_device_item_text)
            private val check = itemView.findViewById<ImageView>(R.id.settings_device_item_check)

            fun bind(item: Currency) {
                label.text = "${item.currencyCode} - ${item.displayName}"
                check.setImageResource(
                    if (item == selected) R.drawable.ic_check_circle_active else R.drawable.ic_check_circle_inactive
                )
                itemView.setOnClickListener { viewModel.setCurrency(item) }
            }
        }
    }
}
