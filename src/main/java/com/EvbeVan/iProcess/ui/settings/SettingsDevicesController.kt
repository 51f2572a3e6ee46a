/*
 * Shows the card-reader devices found by discovery and lets the user pick one, keeping the choice
 * in a string preference. onAttach opens two streams held in viewDisposables. In the first, each
 * theme emission starts a device observation through flatMap, and its results set the empty-state
 * text, toggle list and empty visibility, and fill the adapter. In the second, the saved
 * preference value goes to the adapter to redraw check marks. A row tap only writes the
 * preference, so the check mark changes only after that write comes back through the second
 * stream.
 */
package com.EvbeVan.iProcess.ui.settings

import android.bluetooth.BluetoothAdapter
import android.content.Context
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
import com.EvbeVan.iProcess.annotations.ScreenLayout
import com.EvbeVan.iProcess.annotations.ToolbarConfig
import com.EvbeVan.iProcess.annotations.KeyboardPolicy
import com.EvbeVan.iProcess.export.RxUtilsKt.bluetoothState
import com.EvbeVan.iProcess.di.AppComponent
import com.EvbeVan.iProcess.chipdna.ChipDnaDevice
import com.EvbeVan.iProcess.chipdna.ChipDnaTransactionService
import com.EvbeVan.iProcess.chipdna.ChipDnaDevices.observeDevices
import com.EvbeVan.iProcess.utils.enums.KeyboardControl
import com.EvbeVan.iProcess.utils.enums.NavigationStyle
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle
import com.f2prateek.rx.preferences2.Preference
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.settings_devices)
@ToolbarConfig(
    navigationStyle = NavigationStyle.BACK,
    style           = ToolbarStyle.NORMAL,
    title           = R.string.devices
)
class SettingsDevicesController : BaseController<ContextBoundViewModel>() {

    /**
     * Only one of list and empty is visible at a time: list when devices exist, empty otherwise.
     */
    @BindView(R.id.settings_devices_list) lateinit var list : RecyclerView
    @BindView(R.id.settings_devices_empty) lateinit var empty: TextView

    @Inject lateinit var chipDnaService: ChipDnaTransactionService
    /**
     * Holds the pin pad identifier of the chosen device; row clicks write it and onAttach reads it
     * back as a stream.
     */
    @Inject lateinit var selectedDevice: Preference<String>

    /**
     * The adapter belongs to the controller rather than the view, so onViewCreated attaches the
     * same instance to each newly inflated RecyclerView.
     */
    private val adapter = DevicesAdapter()

    override fun initBinding(component: AppComponent) {
        component.injectSettingsDevicesController(this)
    }

   override fun onViewCreated() {
    super.onViewCreated()

    list.layoutManager = LinearLayoutManager(activity)
    list.adapter = adapter
}

  override fun onAttach(view: View) {
    super.onAttach(view)

    // Both subscriptions go into viewDisposables so they can be disposed together with the view.
    viewDisposables.addAll(

        viewModel
            .observeTheme()

            //
            // Observe devices
            //
            .flatMap {
                observeDevices(chipDnaService, true, true)
            }

            //
            // Back on main thread
            //
            .observeOn(AndroidSchedulers.mainThread())

            //
            // Update empty text
            //
            .doOnNext { devices ->

                when {

                    //
                    // Bluetooth off
                    //
                    bluetoothState() == BluetoothAdapter.STATE_OFF -> {

                        empty.setText(
                            R.string.settings_device_bt_off
                        )
                    }

                    //
                    // No devices found
                    //
                    devices.isEmpty() -> {

                        empty.setText(
                            R.string.settings_device_none
                        )
                    }
                }
            }

            //
            // Update adapter
            //
            .subscribe { devices ->

                list.visibility =
                    if (devices.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                empty.visibility =
                    if (devices.isNotEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                // setItems requires an ArrayList, so the emitted list is copied into one before
                // the adapter clears and refills its own items.
                adapter.setItems(
                    ArrayList(devices)
                )
            },

        //
        // Observe saved device
        //
        selectedDevice.asObservable()
            .toFlowable(BackpressureStrategy.LATEST)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { name ->
                adapter.setSelected(name)
            }
    )
}

    //
    // Device list adapter
    //

    inner class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder>() {

        /**
         * items is refilled in place by setItems, and selected is overwritten by every preference
         * emission.
         */
        private var items    = ArrayList<ChipDnaDevice>()
        private var selected = ""

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val inflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            return DeviceViewHolder(inflater.inflate(R.layout.settings_device_list_item, parent, false))
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            val item = items[position]
            // The click writes only the preference. The adapter learns of the change when the
            // preference stream calls setSelected.
            holder.bind(item) { selectedDevice.set(it) }
        }

        fun setItems(value: ArrayList<ChipDnaDevice>) {
            items.clear()
            items.addAll(value)
            notifyDataSetChanged()
        }

        fun setSelected(value: String) {
            selected = value
            // Every row is rebound so the old and new check marks both update.
            notifyDataSetChanged()
        }

        inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val label = itemView. findViewById<TextView> (R.id.settings_device_item_text)
            private val check = itemView. findViewById<ImageView>(R.id.settings_device_item_check)
            fun bind(item: ChipDnaDevice, onSelect: (String) -> Unit) {
                // Exact, case-sensitive string equality between the row's identifier and the saved
                // value decides the check mark.
                val isSelected = item.getPinPadIdentifier() == selected
                label.text = item.getPinPadIdentifier()
                check.setImageResource(
                    if (isSelected) R.drawable.ic_check_circle_active else R.drawable.ic_check_circle_inactive
                )
                // The listener is reassigned on each bind because recycled holders show different
                // devices.
                itemView.setOnClickListener { onSelect(item.getPinPadIdentifier()) }
            }
        }
    }
}
