/*
 * Customer list screen. It shows customers from the local database in a searchable,
 * pull-to-refresh list, and turns a tapped customer into a sale or a credit. onViewCreated builds
 * the adapter and starts the first load, and every onAttach runs a sync and subscribes to taps.
 * Sync state from the sync manager drives the refresh spinner and, once a sync reports it has
 * finished, a fresh adapter load. Taps pass through a PublishProcessor into the view model's
 * required-field check and then to one of two dialogs. Subscriptions are kept in the view's
 * disposable set.
 */
package com.EvbeVan.iProcess.ui.customers;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.customers.Customer;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.f2prateek.rx.preferences2.Preference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.List;

import timber.log.Timber;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.customers)
@ToolbarConfig(
        searchTitle = R.string.search_customer,
        actionButton = ActionButton.ADD,
        navigationStyle = NavigationStyle.DRAWER,
        style = ToolbarStyle.SEARCH
)
public final class CustomersController extends BaseController<CustomerPresenter>
        implements CustomersAdapter.CustomerActionListener {

    @BindView(R.id.customers_list) public RecyclerView list;
    @BindView(R.id.customers_refresh) public SwipeRefreshLayout refresh;
    @BindView(R.id.text_view_message) public TextView messageTextView;
    /**
     * Carries customer taps from the adapter to the validation pipeline. A PublishProcessor stores
     * nothing, so taps made while it has no subscriber are lost.
     */
    private final PublishProcessor<Customer> customerSubject = PublishProcessor.create();

    /**
     * Injected by initBinding together with the two fields below; onViewCreated and onAttach read
     * them.
     */
    public CustomerSyncManager syncProcessor;
    public TransactionDatabaseHelper database;
    public Preference<Boolean> creditEnabledPreference;

    /**
     * Current disposables for the sync-state subscription and the latest adapter load, kept so
     * that the next sync can replace each one.
     */
    private CustomersAdapter adapter;
    private Disposable customersObserver;
    private Disposable customersLoad;

    @Override public void onViewCreated() {
        Activity activity = getActivity();
        adapter = new CustomersAdapter(activity, database);
        // The first load starts here, before any sync; syncCustomers triggers the later loads.
        customersLoad = adapter.loadCustomers();
        CompositeDisposableKt.plusAssign(getViewDisposables(), customersLoad);

        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setListener(this);
        list.setAdapter(adapter);

        refresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.primary));
        // A pull-to-refresh forces a sync, unlike the non-forced sync run on each attach.
        refresh.setOnRefreshListener(() -> syncCustomers(true));
    }

    @Override protected void onAttach(View view) {
        super.onAttach(view);
        syncCustomers(false);
        getViewDisposables().addAll(subscribeToCustomerSelections());
    }

    @Override public void onCustomerClick(Customer c) {
        // Only queues the customer; subscribeToCustomerSelections makes the decision.
        customerSubject.offer(c);
    }

    @Override public void onDetailsClick(Customer c) {
        getViewModel().openCustomerDetail(c);
    }

    @Override public void onCustomersLoaded(List<Customer> customer) {
        boolean isEmpty = customer.isEmpty();
        // The empty-state message is shown only when the loaded list has zero entries, and is
        // hidden otherwise.
        messageTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override public boolean onQueryChanged(String query) {
        adapter.filterCustomers(query);
        return true;
    }

    @Override public void initBinding(AppComponent component) {
        component.injectCustomersController(this);
    }

    public SwipeRefreshLayout getRefresh() {
        return refresh;
    }

    @Override public boolean onOptionSelected(int option) {
        // The option id is not read: any toolbar option opens a new customer-creation screen,
        // animated vertically both in and out.
        CreateCustomerController controller = CreateCustomerController.factory.newInstance(true);
        getRouter().pushController(RouterTransaction.with(controller)
                .pushChangeHandler(new VerticalChangeHandler())
                .popChangeHandler(new VerticalChangeHandler()));
        return true;
    }

    private void syncCustomers(boolean forcedUpdate) {
        Timber.d("Starting sync CustomersControllers");
        // The sync result is discarded and failures are only logged; progress is followed through
        // observeCustomers below.
        getViewDisposables().add(syncProcessor.syncCustomers(forcedUpdate)
                .subscribe(NoOpBooleanConsumer.INSTANCE, ErrorLogger.INSTANCE::invoke));

        // Dropping the previous observer before subscribing again keeps a single sync-state
        // subscription, even though this runs on every attach and every pull-to-refresh.
        if (customersObserver != null) getViewDisposables().remove(customersObserver);
        customersObserver = syncProcessor.observeCustomers()
                .subscribe(refreshing -> {
                    // true means a sync is running. false stops the spinner and reloads the
                    // adapter, replacing the previous load in the disposable set.
                    if (refreshing) {
                        getRefresh().setRefreshing(true);
                    } else {
                        getRefresh().setRefreshing(false);
                        if (customersLoad != null) getViewDisposables().remove(customersLoad);
                        customersLoad = adapter.loadCustomers();
                        getViewDisposables().add(customersLoad);
                    }
                }, NoOpErrorConsumer.INSTANCE);
        getViewDisposables().add(customersObserver);
    }

    private Disposable subscribeToCustomerSelections() {
        return customerSubject
                .flatMap(customer -> getViewModel().validateRequiredFields(customer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(customerWithCanTransact -> {
                    if (customerWithCanTransact.getSecond()) {
                        showTransactionDialog(customerWithCanTransact.getFirst());
                    } else {
                        showMissingFieldsDialog(customerWithCanTransact.getFirst());
                    }
                });
    }

    private void showMissingFieldsDialog(Customer customer) {
        Activity activity = getActivity();
        // Throws if the controller is no longer attached to an activity when a result arrives.
        if (activity == null) throw new IllegalStateException("");
        new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.required_fields_missing_title)
                .setMessage(R.string.required_fields_missing_message)
                .setPositiveButton(R.string.action_edit_customer, (dialog, which) -> {
                    dialog.cancel();
                    onDetailsClick(customer);
                })
                .setNegativeButton(R.string.action_cancel, CancelClickListener.INSTANCE)
                .show();
    }

    private void showTransactionDialog(Customer customer) {
        Activity activity = getActivity();
        if (activity == null) throw new IllegalStateException("");
        // The preference is read each time the dialog opens and decides which item list is shown;
        // the tapped index decides the action.
        int items = creditEnabledPreference.get() ? R.array.sale_credit : R.array.sale;
        new MaterialAlertDialogBuilder(activity, R.style.Theme_App_MaterialAlertDialog_Items)
                .setItems(items, (dialog, which) -> {
                    // Index 0 opens a sale and index 1 a credit for this customer; any other index
                    // does nothing.
                    switch (which) {
                        case 0:
                            getViewModel().openSale(customer);
                            break;
                        case 1:
                            getViewModel().openCredit(customer);
                            break;
                    }
                })
                .setTitle(R.string.start_transaction)
                .setNeutralButton(R.string.action_cancel, CancelTransactionListener.INSTANCE)
                .show();
    }
}
