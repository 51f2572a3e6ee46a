/*
 * Shows recurring plans in a swipe-to-refresh list and sends the chosen plan's id on to the
 * add-subscription details screen. onViewCreated builds the list adapter with this controller as
 * its selection listener and wires the swipe gesture to refreshRecurringPlans. onAttach subscribes
 * to the presenter's plan-list and empty-state streams, then starts a load. Every subscription
 * goes into the view disposables, and the spinner is turned on before each load and off when the
 * load succeeds or fails.
 */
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
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
        @ScreenLayout(layout = R.layout.select_recurring_plan)
        @ToolbarConfig(title = R.string.select_recurring_plan_title,
                style = ToolbarStyle.NORMAL,
                navigationStyle = NavigationStyle.CLOSE,
                actionButton = ActionButton.NONE)
public final class SelectRecurringPlanController extends BaseController<RecurringPlansPresenter> implements
        SelectRecurringPlanListAdapter.PlanSelectListener {

    /**
     * Bound by the view binder and read through getEmptyListTextView, which throws while the field
     * is null.
     */
    @BindView(R.id.text_view_empty_list) public TextView emptyListTextView;

    @BindView(R.id.swipe_refresh_layout_select_recurring_plan) public SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view_select_recurring_plan) public RecyclerView recyclerView;

    /**
     * Handed to the adapter in onViewCreated; it is read directly, with no null check.
     */
    public Locale locale;

    public PublishProcessor<NavigationHub.NavigationData> navigator;

    public PublishProcessor<NavigationHub.CustomSnack> snackBarProcessor;

    /**
     * Created in onViewCreated; observePlans pushes every received list into it through setPlans.
     */
    private SelectRecurringPlanListAdapter recyclerViewAdapter;

    @Override
    public void initBinding(AppComponent appComponentInstance) {
        appComponentInstance.injectSelectRecurringPlanController(this);
    }

    @Override
    public void onViewCreated() {
        // The adapter and the layout manager both need the activity as a context, so without an
        // activity an IllegalStateException with no message is thrown.
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException();
        }
        // Passing this registers the controller as the adapter's PlanSelectListener, so taps reach
        // onPlanSelected.
        recyclerViewAdapter = new SelectRecurringPlanListAdapter(
                activity, locale, this
        );
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Bound function reference to refreshRecurringPlans(), invoked on swipe-to-refresh
        final class RefreshRecurringPlansReference extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function0 {
            RefreshRecurringPlansReference(SelectRecurringPlanController controller) {
                // Declares a zero-argument reference bound to the controller, which becomes the
                // receiver that refresh casts back.
                super(0, controller);
            }

            /**
             * getOwner, getName and getSignature only supply reflection metadata naming
             * refreshRecurringPlans; they play no part in the call itself.
             */
            @Override
            public final kotlin.reflect.KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(SelectRecurringPlanController.class);
            }

            @Override
            public final String getName() {
                return "refreshRecurringPlans";
            }

            @Override
            public final String getSignature() {
                return "refreshRecurringPlans()V";
            }

            @Override
            public Object invoke() {
                refresh();
                return Unit.INSTANCE;
            }

            public final void refresh() {
                ((SelectRecurringPlanController) receiver).refreshRecurringPlans();
            }
        }
        // The reference is wrapped in RefreshListener2, and that wrapper is registered as the
        // swipe listener.
        refreshLayout.setOnRefreshListener(new RefreshListener2(new RefreshRecurringPlansReference(
                this)));
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
        // The two stream subscriptions are added before refreshRecurringPlans starts the first
        // load.
        getViewDisposables().addAll(
                observePlans(),
                observeEmptyState()
        );
        refreshRecurringPlans();
    }

    private Disposable subscribeToRecurringPlans() {
        // The response value is not used: success only stops the spinner, and the plan list shown
        // comes through observePlans instead.
        Disposable fetchRecurringPlan = ((RecurringPlansPresenter) getViewModel())
                .loadPlans()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<RecurringPlansResponse>() {
                            @Override
                            public final void accept(RecurringPlansResponse recurringPlansResponse) {
                                getRefreshLayout().setRefreshing(false);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public final void accept(Throwable error) {
                                // On failure the spinner is stopped as well, then a generic error
                                // snackbar is sent through the snack processor.
                                getRefreshLayout().setRefreshing(false);
                                showErrorSnackBar(getSnackBarProcessor(), R.string.error_something_went_wrong);
                            }
                        });
        // Kotlin null check on the value returned by subscribe; it throws if that value is null,
        // with a message quoting the source expression.
        Intrinsics.checkExpressionValueIsNotNull(fetchRecurringPlan, "viewModel.fetchRecurring\u2026)\n            }\n        )");
        return fetchRecurringPlan;
    }


    /**
     * Called from onAttach and from each swipe. Every call adds a new load subscription to the
     * view disposables, so overlapping swipes run overlapping loads, and each load turns the
     * spinner off when it ends.
     */
    private void refreshRecurringPlans() {
        this.refreshLayout.setRefreshing(true);
        CompositeDisposableKt.plusAssign(getViewDisposables(), subscribeToRecurringPlans());
    }

    private Disposable observePlans() {
        return ((RecurringPlansPresenter) getViewModel())
                .observePlans()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Plan>>() {
                    @Override
                    public final void accept(List<Plan> list) {
                        // Each emitted list is handed to the adapter whole.
                        recyclerViewAdapter.setPlans(list);
                    }
                });
    }

    private Disposable observeEmptyState() {
        return ((RecurringPlansPresenter) getViewModel())
                .observeEmptyListText()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecurringPlansPresenter.EmptyListText>() {
                    @Override
                    public final void accept(RecurringPlansPresenter.EmptyListText emptyListText) {
                        // Visibility follows the empty flag alone and the text is chosen
                        // separately, so an error arriving with a non-empty list only updates the
                        // text of a hidden view.
                        getEmptyListTextView().setVisibility(emptyListText.getEmpty() ? View.VISIBLE : View.GONE);
                        // A non-null error shows the generic error text, otherwise the no-plan
                        // message is shown. With no resources available, the text is set to null.
                        if (emptyListText.getError() != null) {
                            getEmptyListTextView().setText(getResources() != null ? getResources().getString(R.string.error_something_went_wrong) : null);
                        } else {
                            getEmptyListTextView().setText(getResources() != null ? getResources().getString(R.string.select_recurring_plan_no_plan) : null);
                        }
                    }
                });
    }

    /**
     * Returns the bound view or throws UninitializedPropertyAccessException when it is null, which
     * is the case before binding and after unbind.
     */
    public final TextView getEmptyListTextView() {
        TextView textView = this.emptyListTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("emptyListTextView");
        }
        return textView;
    }

    public final SwipeRefreshLayout getRefreshLayout() {
        SwipeRefreshLayout swipeRefreshLayout = this.refreshLayout;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refreshLayout");
        }
        return swipeRefreshLayout;
    }


    @Override
    public void onPlanSelected(Plan item) {
        // Plans without an id are ignored, so nothing navigates for them.
        String id = item.getId();
        if (id != null) {
            PublishProcessor<NavigationHub.NavigationData> processor = this.navigator;
            if (processor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("navigator");
            }
            // Sends the add-subscription details screen with the plan id as its argument.
            processor.onNext(new NavigationHub.NavigationData(NavigationHub.Screen.ADD_SUBSCRIPTION_DETAILS, id, null, 4, null));
        }
    }

    /**
     * Applies the same uninitialized check as the view getters, here to the injected snack
     * processor.
     */
    public final PublishProcessor<NavigationHub.CustomSnack> getSnackBarProcessor() {
        PublishProcessor<NavigationHub.CustomSnack> processor = this.snackBarProcessor;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snackBarProcessor");
        }
        return processor;
    }

}
