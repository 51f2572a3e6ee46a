/*
 * Drives the transaction history screen. onViewCreated builds a HistoryAdapter over the injected
 * database, each attach feeds it item lists from the view model, and a sync starts at creation and
 * again on every swipe-to-refresh, with the sync's history stream driving the refresh spinner. The
 * single toolbar action either exports the transactions as CSV or, when the adapter is in summary
 * mode, asks the adapter to send its report. Both actions first need write-storage permission and
 * are resumed from onRequestPermissionsResult once it is granted. Long-running work pushes loading
 * flags into the loading processor and outcomes into the snack processor, and every subscription
 * is added to the view disposables. Tapping a row pushes a receipt screen for that action.
 */
package com.EvbeVan.iProcess.ui.history;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.EvbeVan.iProcess.BaseController;
import com.EvbeVan.iProcess.R;
import com.EvbeVan.iProcess.database.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.actions.ActionDetail;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.export.ControllerHelper;
import com.EvbeVan.iProcess.export.CsvExporterKt;
import com.EvbeVan.iProcess.annotations.KeyboardPolicy;
import com.EvbeVan.iProcess.annotations.ScreenLayout;
import com.EvbeVan.iProcess.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.extensions.CompositeDisposableKt;
import com.EvbeVan.iProcess.ui.receipt.ReceiptController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import timber.log.Timber;

/**
 * Dependencies arrive in public fields through HistoryListControllerInjector, the views through
 * the view binding, and the adapter in onViewCreated. Every read goes through a null check that
 * throws UninitializedPropertyAccessException, so no member may use a field before its step has
 * run.
 */
@KeyboardPolicy(KeyboardControl.ATTACH_HIDE)
@ScreenLayout(layout = R.layout.history_list)
@ToolbarConfig(actionButton = ActionButton.SHARE, navigationStyle = NavigationStyle.DRAWER, style = ToolbarStyle.NORMAL, title = R.string.history)
public final class HistoryListController extends BaseController<HistoryProvider> implements HistoryAdapter.HistoryListener {
    /**
     * Created in onViewCreated and read by the anonymous consumers through the static getAdapter.
     */
    private HistoryAdapter adapter;
    public HorizontalChangeHandler horizontalHandler;
    /**
     * Supplies both the sync call and the history stream whose Booleans drive the refresh spinner.
     */
    public CustomerSyncManager syncProcessor;

    /**
     * Assigned by the view binding and set back to null by its unbind, as is refresh below.
     */
    @BindView(R.id.history_list_list)
    public RecyclerView list;

    @BindView(R.id.history_refresh)
    public SwipeRefreshLayout refresh;

    /**
     * Being a behavior processor, it replays the latest loading flag to each new subscriber.
     */
    public BehaviorProcessor<NavigationHub.LoadingData> loadingProcessor;

    /**
     * A publish processor, so a snack reaches only the subscribers present when it is emitted.
     */
    public PublishProcessor<NavigationHub.CustomSnack> snackProcessor;

    /**
     * Passed both to the adapter and to the CSV exporter.
     */
    public TransactionDatabaseHelper database;

    public static final HistoryListController.Companion Companion = new Companion(null);

    /**
     * Picks the action from the adapter's current mode: summary mode sends the adapter's report,
     * otherwise the history is exported. It returns true for every option value, so every option
     * counts as handled.
     */
    @Override
    public boolean onOptionSelected(int option) {
        HistoryAdapter historyAdapter = adapter;
        if(historyAdapter == null) Intrinsics.throwUninitializedPropertyAccessException("adapter");
        if (historyAdapter.isSummaryMode()) {
            deleteSelected();
        } else {
            exportTransactions();
        }
        return true;
    }

    /**
     * Exports and shares the history as CSV when checkSelfPermission returns 0
     * (PERMISSION_GRANTED). Otherwise it requests the permission with code 339, which
     * onRequestPermissionsResult matches to call this method again.
     */
    @SuppressLint({"MissingPermission"})
    private final void exportTransactions() {
        Activity activity = this.getActivity();
        if(activity == null) Intrinsics.throwNpe();
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            CompositeDisposable disposables = this.getViewDisposables();
            Activity lActivity = this.getActivity();
            if(lActivity == null) Intrinsics.throwNpe();
            Intrinsics.checkExpressionValueIsNotNull(lActivity, "activity!!");
            TransactionDatabaseHelper db = database;
            if(db == null) Intrinsics.throwUninitializedPropertyAccessException("database");
            // The loading flag goes up on subscribe and comes down in doOnSuccess or doOnError.
            // Both run upstream of the final consumers, so the flag is cleared before either snack
            // is sent.
            disposables.add(CsvExporterKt.exportAndShare(lActivity, db, this.getViewModel().getLocale()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public final void accept(Disposable disposable) {
                    getLoadingProcessor().onNext(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null));
                }
            }).doOnError(new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) {
                    getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                }
            }).doOnSuccess(new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean result) {
                    getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                }
            }).subscribe(new Consumer<Boolean>() {
                @Override
                public final void accept(Boolean result) {
                    String str = "Transaction history sent";
                    getSnackProcessor().onNext(new NavigationHub.CustomSnack(str, 2));
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) {
                    String str = "Cannot export transaction history";
                    getSnackProcessor().onNext(new NavigationHub.CustomSnack(str, 1));
                }
            }));
        } else {
            int requestCode = 339;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }

    }

    /**
     * Calls the adapter's sendReport once write-storage permission is held. Otherwise it requests
     * the permission with code 338, so a grant re-enters this method.
     */
    @SuppressLint({"MissingPermission"})
    private final void deleteSelected() {
        Activity activity = this.getActivity();
        if(activity == null) Intrinsics.throwNpe();
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            HistoryAdapter historyAdapter = adapter;
            if(historyAdapter == null) Intrinsics.throwUninitializedPropertyAccessException("adapter");

            historyAdapter.sendReport();
        } else {
            int requestCode = 338;
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }
    }

    /**
     * Starts a non-forced sync whose result and error are both ignored, then binds the spinner to
     * the history stream. Called from onViewCreated and again on each swipe, and every call adds
     * two more subscriptions to the view disposables.
     */
    private void syncTransactions() {
        final CompositeDisposable disposables = getViewDisposables();
        CustomerSyncManager pro = syncProcessor;
        if(pro == null) Intrinsics.throwUninitializedPropertyAccessException("syncProcessor");
        // The transaction history sync, not forced.
        final Disposable subscription = pro.syncCustomerIds(false).subscribe(SyncDoneConsumer.INSTANCE, SyncErrorConsumer.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(subscription, "syncProcessor.syncTransa\u2026story().subscribe({}, {})");
        CompositeDisposableKt.plusAssign(disposables, subscription);
        final CompositeDisposable disposables2 = getViewDisposables();

        CustomerSyncManager pro2 = syncProcessor;
        if(pro2 == null) Intrinsics.throwUninitializedPropertyAccessException("syncProcessor");
        // Each emitted Boolean goes straight to setRefreshing, so the spinner shows exactly the
        // state the stream reports.
        final Disposable subscription2 = pro2.observeHistory().subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean refreshing) {
                SwipeRefreshLayout layout = getRefreshLayout();
                Intrinsics.checkExpressionValueIsNotNull(refreshing, "it");
                layout.setRefreshing(refreshing);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(subscription2, "syncProcessor.observeTra\u2026fresh.isRefreshing = it }");
        CompositeDisposableKt.plusAssign(disposables2, subscription2);
    }

    /**
     * Moves delivery to the main thread before the adapter is touched. Each emitted list is copied
     * into a new ArrayList before setElements, so the adapter receives its own list rather than
     * the emitted one.
     */
    private final Disposable subscribeDataChange() {
        return this.getViewModel().createHistoryItems().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<? extends HistoryAdapter.HistoryItem>>() {
                    @Override
                    public final void accept(List<? extends HistoryAdapter.HistoryItem> items) {
                        HistoryAdapter historyAdapter = getAdapter(HistoryListController.this);
                        ArrayList lItems = new ArrayList(items);
                        historyAdapter.setElements(lItems);
                    }
                });
    }

    /**
     * onViewCreated reads database, so this injection has to have happened before the view is
     * created.
     */
    @Override
    public void initBinding(AppComponent component) {
        Intrinsics.checkParameterIsNotNull(component, "component");
        component.injectHistoryListController(this);
    }

    /**
     * Builds the list and refresh UI and starts the first sync. It reads database, list and
     * refresh, so injection and view binding must already be done.
     */
    @Override
    public void onViewCreated() {
        // RETAIN_DETACH keeps the view across detach, so the adapter and listeners set here
        // survive, while onAttach resubscribes the data stream on each attach.
        this.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        String currency = this.getViewModel().getCurrency();
        Locale locale = this.getViewModel().getLocale();
        TransactionDatabaseHelper DB = database;
        if(DB == null) Intrinsics.throwUninitializedPropertyAccessException("database");
        // Currency and locale are read from the view model once, when the adapter is built.
        this.adapter = new HistoryAdapter(currency, locale, DB);
        HistoryAdapter HAdapter = adapter;
        if(HAdapter == null) Intrinsics.throwUninitializedPropertyAccessException("adapter");
        HAdapter.setListener(this);

        RecyclerView recyclerView = list;
        if(recyclerView == null) Intrinsics.throwUninitializedPropertyAccessException("list");
        Activity activity = this.getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView recyclerView2 = list;
        if(recyclerView2 == null) Intrinsics.throwUninitializedPropertyAccessException("list");
        HistoryAdapter historyAdapter = adapter;
        if(historyAdapter == null) Intrinsics.throwUninitializedPropertyAccessException("adapter");
        recyclerView2.setAdapter(historyAdapter);
        SwipeRefreshLayout refreshLayout = refresh;
        if(refreshLayout == null) Intrinsics.throwUninitializedPropertyAccessException("refresh");
        // A one-element array, so the spinner cycles through the primary color only.
        int[] colors = new int[1];
        Activity colorActivity = this.getActivity();
        if(colorActivity == null) Intrinsics.throwNpe();
        colors[0] = ContextCompat.getColor(colorActivity, R.color.primary);
        refreshLayout.setColorSchemeColors(colors);
        refreshLayout = refresh;
        if(refreshLayout == null) Intrinsics.throwUninitializedPropertyAccessException("refresh");
        // If getResources returns null, the offset stays 0 and the spinner's end position is 0
        // pixels. Otherwise it is the history_offset_2 dimension in pixels.
        Resources resources = this.getResources();
        int offset = 0;
        if (resources != null) offset = resources.getDimensionPixelSize(R.dimen.history_offset_2);
        refreshLayout.setProgressViewOffset(false, 0, offset);
        refreshLayout = refresh;
        if(refreshLayout == null) Intrinsics.throwUninitializedPropertyAccessException("refresh");

        // Swipe path: FunctionRefreshListener.onRefresh invokes RefreshFunction, whose refresh
        // calls triggerSync, which runs syncTransactions on this controller.
        refreshLayout.setOnRefreshListener(new FunctionRefreshListener(new RefreshFunction(this)));
        // The first sync runs without waiting for a swipe.
        syncTransactions();
    }

    /**
     * Logs the action ID and pushes a ReceiptController for it onto this router, with
     * ControllerHelper.handler applying the injected horizontal handler to the transaction.
     */
    @Override
    public void onTransactionClick(ActionDetail item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        Timber.d("History item selected with " +
                "action ID : " + item.getActionId()
        );
        Router router = this.getRouter();
        RouterTransaction transaction = RouterTransaction.with(ReceiptController.Companion.createFrom(item.getActionId()));
        Intrinsics.checkExpressionValueIsNotNull(transaction, "RouterTransaction.with(R\u2026er.create(item.actionId))");
        HorizontalChangeHandler handler = horizontalHandler;
        if(handler == null) Intrinsics.throwUninitializedPropertyAccessException("horizontalHandler");
        router.pushController(ControllerHelper.handler(transaction, handler));
    }

    /**
     * Resubscribes on every attach and adds the subscription to the view disposables, so the
     * adapter is refilled each time the view returns.
     */
    @Override
    protected void onAttach(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onAttach(view);
        CompositeDisposable disposables = this.getViewDisposables();
        Disposable subscription = subscribeDataChange();
        Intrinsics.checkExpressionValueIsNotNull(subscription, "subscribeDataChange()");
        CompositeDisposableKt.plusAssign(disposables, subscription);
    }


    /**
     * Static accessor used by the anonymous consumer in subscribeDataChange; it throws if
     * onViewCreated has not yet created the adapter.
     */
    public static final HistoryAdapter getAdapter(HistoryListController controller) {
        HistoryAdapter historyAdapter = controller.adapter;
        if (historyAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        return historyAdapter;
    }

    /**
     * Throws once the view binding's unbind has set refresh to null.
     */
    public final SwipeRefreshLayout getRefreshLayout() {
        SwipeRefreshLayout refreshLayout = refresh;
        if (refreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("refresh");
        }
        return refreshLayout;
    }

    /**
     * Static entry point that RefreshFunction uses to reach the private syncTransactions.
     */
    public static final void triggerSync(HistoryListController controller) {
        controller.syncTransactions();
    }

    /**
     * Shared by the consumers in the export and share chains; it throws if injection never set the
     * processor.
     */
    public final BehaviorProcessor<NavigationHub.LoadingData> getLoadingProcessor() {
        BehaviorProcessor<NavigationHub.LoadingData> processor = loadingProcessor;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadingProcessor");
        }
        return processor;
    }

    public final PublishProcessor<NavigationHub.CustomSnack> getSnackProcessor() {
        PublishProcessor<NavigationHub.CustomSnack> processor = snackProcessor;
        if (processor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("snackProcessor");
        }
        return processor;
    }

    /**
     * Receives, through HistoryAdapter.HistoryListener, a Single that yields a share intent.
     * Loading goes up on subscribe and down on success or error, and the intent is then started.
     * On error a snack shows the cannot_share_summary text, or the literal message when there is
     * no activity or the lookup returns null.
     */
    @Override
    public void shareReport(Single<Intent> shareIntent) {
        Intrinsics.checkParameterIsNotNull(shareIntent, "shareIntent");
        this.getViewDisposables().add(shareIntent.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public final void accept(Disposable disposable) {
                getLoadingProcessor().onNext(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null));
            }
        }).doOnSuccess(new Consumer<Intent>() {
            @Override
            public final void accept(Intent intent) {
                getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                getLoadingProcessor().onNext(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
            }
        }).subscribe(new Consumer<Intent>() {
            @Override
            public final void accept(Intent intent) {
                HistoryListController.this.startActivity(intent);
            }
        }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable error) {
                PublishProcessor<NavigationHub.CustomSnack> processor = getSnackProcessor();
                Activity activity = getActivity();
                String message = "Cannot share summary";
                String text;
                if (activity != null) {
                    text = activity.getString(R.string.cannot_share_summary);
                    if (text != null) {
                        message = text;
                    }
                }
                NavigationHub.CustomSnack snack = new NavigationHub.CustomSnack(message, 1);
                processor.onNext(snack);
            }
        }));
    }

    /**
     * Re-runs the action for the matching code only when at least one result exists and the first
     * is 0 (PERMISSION_GRANTED). A denial, an empty array or any other code does nothing. For
     * example, code 339 with results [0] calls exportTransactions, which then passes its
     * permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        if (requestCode == 338 && grantResults.length > 0 && grantResults[0] == 0) {
            deleteSelected();
        } else if (requestCode == 339 && grantResults.length > 0 && grantResults[0] == 0) {
            exportTransactions();
        }
    }

    /**
     * Function reference to the refresh action, used as the swipe-to-refresh callback.
     */
    static final class RefreshFunction extends FunctionReference implements kotlin.jvm.functions.Function0 {
        /**
         * Arity 0, with this controller stored as the receiver that refresh casts back to reach
         * triggerSync.
         */
        RefreshFunction(HistoryListController controller) {
            super(0, controller);
        }

        /**
         * Owner, name and signature together describe this reference as
         * HistoryListController.refresh taking no arguments and returning void.
         */
        @Override
        public final kotlin.reflect.KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(HistoryListController.class);
        }

        @Override
        public final String getName() {
            return "refresh";
        }

        @Override
        public final String getSignature() {
            return "refresh()V";
        }

        /**
         * Returns Unit.INSTANCE rather than null, so the not-null check in
         * FunctionRefreshListener.onRefresh passes.
         */
        @Override
        public Object invoke() {
            refresh();
            return Unit.INSTANCE;
        }

        /**
         * The cast holds because the constructor's only argument is a HistoryListController.
         */
        public final void refresh() {
            triggerSync((HistoryListController) this.receiver);
        }
    }

    /**
     * Has no fields or methods beyond its two constructors; the public one taking a marker just
     * calls the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }


}
