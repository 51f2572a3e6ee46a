/*
 * Lists the user's accounts in the navigation drawer and lets the user switch between them. View
 * model streams of accounts and of the current account id are observed on the main thread and
 * pushed into a private adapter, which keeps the rows, the click listener and the selected id.
 * Tapping a row is refused while a customer sync is running; otherwise a confirmation dialog
 * releases the sync manager, sets the new account and starts both customer syncs. initBinding must
 * inject the fields before onViewCreated and onAttach use them.
 */
package com.EvbeVan.iProcess.ui.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.EvbeVan.iProcess.BaseController
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.di.AppComponent
import com.EvbeVan.iProcess.di.CustomerSyncManager
import com.EvbeVan.iProcess.di.NavigationHub
import com.EvbeVan.iProcess.account.AccountSwitcher
import com.EvbeVan.iProcess.annotations.ScreenLayout
import com.EvbeVan.iProcess.export.shortToast
import com.EvbeVan.iProcess.accounts.storage.Account
import com.EvbeVan.iProcess.accounts.storage.AccountCredentials
import javax.inject.Inject
import io.reactivex.processors.PublishProcessor

@ScreenLayout(layout = R.layout.navigation_content_accounts)
class NavigationAccountController : BaseController<AccountsViewModel>() {

    @Inject
    lateinit var synchronizationProcessor: CustomerSyncManager

    @Inject
    lateinit var screenPublisher: PublishProcessor<NavigationHub.NavigationData>

    @Inject
    lateinit var accountActionPublisher: PublishProcessor<NavigationHub.CustomSnack>

    @Inject
    lateinit var accountModule: AccountSwitcher

    @field:BindView(R.id.navigation_accounts_container)
    lateinit var list: RecyclerView

    /**
     * Created once per controller, so the click listener set in onViewCreated stays on the
     * adapter.
     */
    private val adapter = AccountAdapter()

    /**
     * Both syncs are started with false and run side by side; their results and errors are
     * discarded by the empty handlers, and their subscriptions are kept in viewDisposables.
     */
    private fun syncAccounts() {
        timber.log.Timber.d("Starting sync NavigationAccount")
        viewDisposables.add(synchronizationProcessor.syncCustomers(false).subscribe({}, {}))
        viewDisposables.add(synchronizationProcessor.syncCustomerIds(false).subscribe({}, {}))
    }

    override fun initBinding(component: AppComponent) {
        component.injectNavigationAccountController(this)
    }

    override fun onViewCreated() {
        // The sync check happens at tap time, so a sync that starts while the dialog is open is
        // not checked again before the switch.
        adapter.setItemClickListener { account ->
            if (synchronizationProcessor.isSyncing()) {
                shortToast(R.string.account_cannot_switch)
            } else {
                com.google.android.material.dialog.MaterialAlertDialogBuilder(activity!!)
                        .setTitle(R.string.account_switch)
                        .setMessage(R.string.account_switch_message)
                        .setNegativeButton(R.string.action_cancel, null)
                        .setPositiveButton(R.string.action_ok) { _, _ ->
                            synchronizationProcessor.release()
                            // release runs before the account changes, and syncAccounts runs after
                            // it, so the new syncs start under the newly set account.
                            accountModule.setActualAccount(account.accountId)
                            syncAccounts()
                        }
                        .show()
            }

        }

        // activity!! throws if the controller has no activity when the view is created.
        list.layoutManager = LinearLayoutManager(activity!!)
        list.adapter = adapter
    }

    protected override fun onAttach(view: View) {
        super.onAttach(view)
        // Both streams call notifyDataSetChanged through the adapter, so they are moved to the
        // main thread first.
        viewDisposables.addAll(
                viewModel.observeAccounts()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe {
                            with(adapter) {
                                setItems(it)
                            }
                        },
                viewModel.observeActualAccountId()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe {
                            with(adapter) {
                                setSelectedAccountId(it)
                            }
                        }
        )
    }

    @OnClick(R.id.navigation_account_management)
    fun manageAccountClick() {
        screenPublisher.onNext(NavigationHub.NavigationData(NavigationHub.Screen.MANAGE_ACCOUNTS))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.navigation_account_item_check) lateinit var check: View
        @BindView(R.id.navigation_account_item_text) lateinit var text: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        /**
         * The click listener is replaced on every bind, so a recycled holder always reports the
         * account it now shows.
         */
        fun bind(account: Account, accountCredentials: AccountCredentials, onClick: ((Account) -> Any)?, selected: Boolean) {
            text.text = accountCredentials.username
            // Only the row whose account id equals the selected id shows the check mark.
            check.visibility = if (selected) View.VISIBLE else View.GONE
            itemView.setOnClickListener { onClick?.invoke(account) }
        }
    }

    private class AccountAdapter : RecyclerView.Adapter<ViewHolder>() {

        private var items = emptyList<Pair<Account, AccountCredentials>>()
        private var onItemClick: ((Account) -> Any)? = null
        /**
         * Stays at -1 until observeActualAccountId emits, and then compares against each account
         * id.
         */
        private var selectedAccountId = -1L

        fun setItems(items: List<Pair<Account, AccountCredentials>>) {
            this.items = items
            notifyDataSetChanged()
        }

        fun setItemClickListener(onClick: ((Account) -> Any)?) {
            this.onItemClick = onClick
        }

        fun setSelectedAccountId(accountId: Long) {
            selectedAccountId = accountId
            // A full refresh is used because a change of selection affects two rows, the old one
            // and the new one.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(vh: ViewHolder, position: Int) {
            val (account, cred) = items[position]
            vh.bind(account, cred, onItemClick, selectedAccountId == account.accountId)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflater = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            // attachToRoot is false because RecyclerView attaches the view itself; the parent is
            // passed only for its layout params.
            val view = inflater.inflate(R.layout.navigation_account_item, parent, false)

            return ViewHolder(view)
        }
    }
}
