package com.EvbeVan.iProcess.ui.recurringsubscriptions;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.data.remote.obj.Subscription;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

/**
 * Searchable list of the merchant's subscriptions, grouped by letter, with pull-to-refresh. A row
 * opens the subscription's detail screen; the toolbar's add button starts a new subscription with
 * the plan picker. The layout is the plan picker's (a refreshable list and an empty-list text).
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.select_recurring_plan)
@ToolbarConfig(style = ToolbarStyle.SEARCH, searchTitle = R.string.search_subscriptions,
        navigationStyle = NavigationStyle.DRAWER,
        actionButton = ActionButton.ADD)
public final class SubscriptionsController extends BaseController<SubscriptionsPresenter>
        implements SubscriptionsListAdapter.SubscriptionSelectListener {

    @BindView(R.id.recycler_view_select_recurring_plan) public RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout_select_recurring_plan) public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.text_view_empty_list) public TextView emptyListTextView;

    /**
     * Set by SubscriptionsControllerInjector before the view is created.
     */
    public PublishProcessor<NavigationHub.NavigationData> navigator;

    public PublishProcessor<NavigationHub.CustomSnack> snackBarProcessor;

    private SubscriptionsListAdapter adapter;

    @Override
    public void initBinding(AppComponent component) {
        component.injectRecurringSubscriptionsController(this);
    }

    @Override
    public void onViewCreated() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException();
        }
        adapter = new SubscriptionsListAdapter(activity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        emptyListTextView.setText(R.string.subscriptions_empty);
        refreshLayout.setOnRefreshListener(this::refreshSubscriptions);
    }

    /**
     * The list and the empty state are observed before the first fetch, so its result is shown.
     */
    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        getViewDisposables().addAll(
                getViewModel().observeSections()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(items -> adapter.setAllItems(items)),
                getViewModel().observeEmptyState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(visibility -> emptyListTextView.setVisibility(visibility)));
        refreshSubscriptions();
    }

    private void refreshSubscriptions() {
        refreshLayout.setRefreshing(true);
        Disposable fetch = getViewModel().fetchSubscriptions()
                .subscribe(subscriptions -> refreshLayout.setRefreshing(false), error -> {
                    refreshLayout.setRefreshing(false);
                    showErrorSnackBar(snackBarProcessor, R.string.error_something_went_wrong);
                });
        CompositeDisposableKt.plusAssign(getViewDisposables(), fetch);
    }

    @Override
    public boolean onQueryChanged(String query) {
        adapter.filter(query);
        return true;
    }

    /**
     * The only action is ADD: pick a plan for a new subscription.
     */
    @Override
    public boolean onOptionSelected(int itemId) {
        navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.ADD_SUBSCRIPTION_SELECT_PLAN));
        return true;
    }

    @Override
    public void onSubscriptionClicked(Subscription subscription) {
        String id = subscription.getId();
        if (id != null) {
            navigator.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.SUBSCRIPTION_DETAIL, id, ""));
        }
    }
}
