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
import com.EvbeVan.iProcess.common.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.common.annotations.LayoutRes;
import com.EvbeVan.iProcess.common.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.common.extensions.DisposableExtensions;
import com.EvbeVan.iProcess.data.remote.obj.Plan;
import com.EvbeVan.iProcess.data.remote.obj.RecurringPlansResponse;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import java.util.List;
import java.util.Locale;

import kotlin.f0.d.v;
import kotlin.y;

/**
 * Lists recurring plans in a swipe-to-refresh list. Picking a plan that has an id opens the
 * add-subscription details screen with that id.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
        @LayoutRes(layout = R.layout.select_recurring_plan)
        @ToolbarConfig(title = R.string.select_recurring_plan_title,
                style = ToolbarStyle.NORMAL,
                navigationStyle = NavigationStyle.CLOSE,
                actionButton = ActionButton.NONE)
public final class SelectRecurringPlanController extends BaseController<RecurringPlansPresenter> implements
        SelectRecurringPlanListAdapter.PlanSelectListener {

    /**
     * Filled by SelectRecurringPlanController_ViewBinding and set back to null by its unbind, so
     * these views are usable only while bound.
     */
    @BindView(R.id.text_view_empty_list) public TextView emptyListTextView;

    @BindView(R.id.swipe_refresh_layout_select_recurring_plan) public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view_select_recurring_plan) public RecyclerView recyclerView;

    /**
     * Never assigned in this class. locale is read when the adapter is built in onViewCreated, so
     * it must be set by then.
     */
    public Locale locale;

    public l.a.j0.c_2<NavigationHub.NavigationData> navigator;

    public l.a.j0.c_2<NavigationHub.CustomSnack> snackBarProcessor;

    private SelectRecurringPlanListAdapter recyclerViewAdapter;

    @Override
    public void initBinding(AppComponent appComponentInstance) {
        appComponentInstance.injectSelectRecurringPlanController(this);
    }

    /**
     * Throws IllegalStateException when z() returns null, because both the adapter and the layout
     * manager are built from that Activity.
     */
    @Override
    public void onViewCreated() {
        Activity activity = z();
        if (activity == null) {
            throw new IllegalStateException();
        }
        recyclerViewAdapter = new SelectRecurringPlanListAdapter(
                activity, locale, this
        );
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Bound function reference to refreshRecurringPlans(), invoked on swipe-to-refresh
        final class RefreshRecurringPlansReference extends kotlin.f0.d.i_2 implements kotlin.f0.c.a {
            RefreshRecurringPlansReference(SelectRecurringPlanController controller) {
                super(0, controller);
            }

            @Override
            public final kotlin.j0.d f() {
                return v.b(SelectRecurringPlanController.class);
            }

            @Override
            public final String getName() {
                return "refreshRecurringPlans";
            }

            @Override
            public final String h() {
                return "refreshRecurringPlans()V";
            }

            @Override
            public Object invoke() {
                refresh();
                return y.a;
            }

            public final void refresh() {
                ((SelectRecurringPlanController) h_3).refreshRecurringPlans();
            }
        }
        // A swipe runs refreshRecurringPlans, the same path as the first load started in b0.
        refreshLayout.setOnRefreshListener(new RefreshListener(new RefreshRecurringPlansReference(
                this)));
    }

    /**
     * The plan and empty-state streams are subscribed before the first load starts. Moving
     * refreshRecurringPlans above them could let its result arrive before anything is listening.
     */
    @Override
    protected void b0(View view) {
        super.b0(view);
        getViewDisposables().d(
                observePlans(),
                observeEmptyState()
        );
        refreshRecurringPlans();
    }

    /**
     * Runs one fetch. Success and failure both stop the refresh spinner, and failure also shows
     * the generic error snack bar. The response is not used here; list rows arrive only through
     * observePlans.
     */
    private l.a.c0.b_2 subscribeToRecurringPlans() {
        l.a.c0.b_2 fetchRecurringPlan = ((RecurringPlansPresenter) getViewModel())
                .loadPlans()
                .q(l.a.b0.c.a.a())
                .v(
                        new l.a.e0.g<RecurringPlansResponse>() {
                            @Override
                            public final void f(RecurringPlansResponse recurringPlansResponse) {
                                getRefreshLayout().setRefreshing(false);
                            }
                        },
                        new l.a.e0.g<Throwable>() {
                            @Override
                            public final void f(Throwable error) {
                                getRefreshLayout().setRefreshing(false);
                                showErrorSnackBar(getSnackBarProcessor(), R.string.error_something_went_wrong);
                            }
                        });
        kotlin.f0.d.j.b(fetchRecurringPlan, "viewModel.fetchRecurring\u2026)\n            }\n        )");
        return fetchRecurringPlan;
    }


    /**
     * Shows the spinner before fetching. Each call hands a new subscription to
     * getViewDisposables(), and nothing here cancels an earlier fetch still in flight.
     */
    private void refreshRecurringPlans() {
        this.refreshLayout.setRefreshing(true);
        DisposableExtensions.plusAssign(getViewDisposables(), subscribeToRecurringPlans());
    }

    private l.a.c0.b_2 observePlans() {
        return ((RecurringPlansPresenter) getViewModel())
                .observePlans()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<List<Plan>>() {
                    @Override
                    public final void f(List<Plan> list) {
                        recyclerViewAdapter.setPlans(list);
                    }
                });
    }

    private l.a.c0.b_2 observeEmptyState() {
        return ((RecurringPlansPresenter) getViewModel())
                .observeEmptyListText()
                .N(l.a.b0.c.a.a())
                .Z(new l.a.e0.g<RecurringPlansPresenter.EmptyListText>() {
                    @Override
                    public final void f(RecurringPlansPresenter.EmptyListText emptyListText) {
                        // Visibility follows getEmpty() alone; the error only picks which message
                        // is shown. When N() is null, the text is set to null.
                        getEmptyListTextView().setVisibility(emptyListText.getEmpty() ? View.VISIBLE : View.GONE);
                        if (emptyListText.getError() != null) {
                            getEmptyListTextView().setText(N() != null ? N().getString(R.string.error_something_went_wrong) : null);
                        } else {
                            getEmptyListTextView().setText(N() != null ? N().getString(R.string.select_recurring_plan_no_plan) : null);
                        }
                    }
                });
    }

    /**
     * Callbacks reach the view through these getters instead of the field, and the field is null
     * after unbind.
     */
    public final TextView getEmptyListTextView() {
        TextView textView = this.emptyListTextView;
        if (textView == null) {
            kotlin.f0.d.j.j("emptyListTextView");
        }
        return textView;
    }

    public final SwipeRefreshLayout getRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout == null) {
            kotlin.f0.d.j.j("refreshLayout");
        }
        return swipeRefreshLayout;
    }


    /**
     * A plan with a null id is ignored: nothing navigates and no message is shown.
     */
    @Override
    public void onPlanSelected(Plan item) {
        String id = item.getId();
        if (id != null) {
            l.a.j0.c_2<NavigationHub.NavigationData> processor = this.navigator;
            if (processor == null) {
                kotlin.f0.d.j.j("navigator");
            }
            processor.e(new NavigationHub.NavigationData(NavigationHub.Screen.ADD_SUBSCRIPTION_DETAILS, id, null, 4, null));
        }
    }

    public final l.a.j0.c_2<NavigationHub.CustomSnack> getSnackBarProcessor() {
        l.a.j0.c_2<NavigationHub.CustomSnack> processor = this.snackBarProcessor;
        if (processor == null) {
            kotlin.f0.d.j.j("snackBarProcessor");
        }
        return processor;
    }

}
