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
import com.EvbeVan.iProcess.common.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.common.annotations.LayoutRes;
import com.EvbeVan.iProcess.common.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.common.rx.DisposableExtensions;
import com.EvbeVan.iProcess.data.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.data.database.customers.Customer;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.List;

import timber.log.Timber;

/**
 * Searchable customer list with pull-to-refresh. Tapping a customer checks their required fields
 * before offering a sale or a credit.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@LayoutRes(layout = R.layout.customers)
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
     * Carries taps from the adapter into subscribeToCustomerSelections. That subscription is added
     * to the view disposables in b0.
     */
    private final PublishProcessor<Customer> customerSubject = PublishProcessor.create();

    public CustomerSyncManager syncProcessor;
    public TransactionDatabaseHelper database;
    /**
     * Decides whether the transaction picker uses the list with the credit option.
     */
    public i.d.a.a.e_2<Boolean> creditEnabledPreference;

    private CustomersAdapter adapter;

    @Override public void onViewCreated() {
        Activity activity = z();
        adapter = new CustomersAdapter(activity, database);
        // The first load goes into the view disposables, so it ends together with the view.
        DisposableExtensions.plusAssign(getViewDisposables(), adapter.loadCustomers());

        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setListener(this);
        list.setAdapter(adapter);

        refresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.primary));
        // A pull forces a sync. The sync started in b0 passes false.
        refresh.setOnRefreshListener(() -> syncCustomers(true));
    }

    @Override protected void b0(View view) {
        super.b0(view);
        syncCustomers(false);
        getViewDisposables().d(subscribeToCustomerSelections());
    }

    @Override public void onCustomerClick(Customer c) {
        customerSubject.l0(c);
    }

    @Override public void onDetailsClick(Customer c) {
        getViewModel().openCustomerDetail(c);
    }

    /**
     * An empty list shows the message view, and any other list hides it.
     */
    @Override public void onCustomersLoaded(List<Customer> customer) {
        boolean isEmpty = customer.isEmpty();
        messageTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Filtering is left to the adapter. Returning true marks the query as handled.
     */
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

    /**
     * The toolbar's action button is ADD, so every option opens the create-customer screen.
     */
    @Override public boolean onOptionSelected(int option) {
        CreateCustomerController controller = CreateCustomerController.factory.newInstance(true);
        O().S(i.b.a.i_2.k(controller)
                .g(new i.b.a.j.e_2())
                .e(new i.b.a.j.e_2()));
        return true;
    }

    /**
     * forcedUpdate goes straight to the sync manager. The sync result is discarded, and only its
     * errors are logged.
     */
    private void syncCustomers(boolean forcedUpdate) {
        Timber.a("Starting sync CustomersControllers");
        getViewDisposables().c(syncProcessor.syncCustomers(forcedUpdate)
                .a0(NoOpBooleanConsumer.INSTANCE, ErrorLogger.INSTANCE::invoke));

        // true shows the spinner. false hides it and reloads the adapter's customers.
        getViewDisposables().c(syncProcessor.observeCustomers()
                .a0(refreshing -> {
                    if (refreshing) {
                        getRefresh().setRefreshing(true);
                    } else {
                        getRefresh().setRefreshing(false);
                        adapter.loadCustomers();
                    }
                }, NoOpErrorConsumer.INSTANCE));
    }

    private l.a.c0.b_2 subscribeToCustomerSelections() {
        // Each tap is validated. customerWithCanTransact chooses between the transaction picker
        // and the missing-fields prompt, and both get the same customer.
        return customerSubject
                .F(customer -> getViewModel().validateRequiredFields(customer))
                .N(AndroidSchedulers.mainThread())
                .Z(customerWithCanTransact -> {
                    if (customerWithCanTransact.d()) {
                        showTransactionDialog(customerWithCanTransact.c());
                    } else {
                        showMissingFieldsDialog(customerWithCanTransact.c());
                    }
                });
    }

    private void showMissingFieldsDialog(Customer customer) {
        Activity activity = z();
        // Needs an attached activity; without one this throws.
        if (activity == null) throw new IllegalStateException("");
        new MaterialAlertDialogBuilder(activity)
                .G(R.string.required_fields_missing_title)
                .y(R.string.required_fields_missing_message)
                .E(R.string.action_edit_customer, (dialog, which) -> {
                    dialog.cancel();
                    onDetailsClick(customer);
                })
                .A(R.string.action_cancel, CancelClickListener.INSTANCE)
                .q();
    }

    private void showTransactionDialog(Customer customer) {
        Activity activity = z();
        if (activity == null) throw new IllegalStateException("");
        // The sale_credit items are used when credit is enabled, and the plain sale items
        // otherwise.
        int items = creditEnabledPreference.get() ? R.array.sale_credit : R.array.sale;
        new MaterialAlertDialogBuilder(activity, R.style.Theme_App_MaterialAlertDialog_Items)
                .x(items, (dialog, which) -> {
                    // which is the tapped position in that array. 0 opens a sale, 1 opens a
                    // credit, and any other position does nothing. Reordering the arrays changes
                    // which action runs.
                    switch (which) {
                        case 0:
                            getViewModel().openSale(customer);
                            break;
                        case 1:
                            getViewModel().openCredit(customer);
                            break;
                    }
                })
                .G(R.string.start_transaction)
                .B(R.string.action_cancel, CancelTransactionListener.INSTANCE)
                .q();
    }
}
