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
import com.EvbeVan.iProcess.data.db.TransactionDatabaseHelper;
import com.EvbeVan.iProcess.data.db.entity.ActionDetail;
import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.CustomerSyncManager;
import com.EvbeVan.iProcess.di.NavigationHub;
import com.EvbeVan.iProcess.helpers.ControllerHelper;
import com.EvbeVan.iProcess.helpers.CsvExporter;
import com.EvbeVan.iProcess.helpers.annotations.KeyboardConfig;
import com.EvbeVan.iProcess.helpers.annotations.LayoutConfig;
import com.EvbeVan.iProcess.helpers.annotations.ToolbarConfig;
import com.EvbeVan.iProcess.helpers.rx.CompositeDisposableKt;
import com.EvbeVan.iProcess.ui.receipt.ReceiptController;
import com.EvbeVan.iProcess.utils.enums.ActionButton;
import com.EvbeVan.iProcess.utils.enums.KeyboardControl;
import com.EvbeVan.iProcess.utils.enums.NavigationStyle;
import com.EvbeVan.iProcess.utils.enums.ToolbarStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.f0.d.i_2;
import kotlin.f0.d.j;
import kotlin.f0.d.v;
import kotlin.y;

import l.a.e0.g;

/**
 * Lists the history, syncs it on swipe, and exports or shares it. The storage permission must be
 * granted before either runs.
 */
@KeyboardConfig(KeyboardControl.ATTACH_HIDE)
@LayoutConfig(layout = R.layout.history_list)
@ToolbarConfig(actionButton = ActionButton.SHARE, navigationStyle = NavigationStyle.DRAWER, style = ToolbarStyle.NORMAL, title = R.string.history)
public final class HistoryListController extends BaseController<HistoryProvider> implements HistoryAdapter.HistoryListener {
    private HistoryAdapter adapter;
    public i.b.a.j.c_2 horizontalHandler;
    public CustomerSyncManager syncProcessor;

    @BindView(R.id.history_list_list)
    public RecyclerView list;

    @BindView(R.id.history_refresh)
    public SwipeRefreshLayout refresh;

    public l.a.j0.a<NavigationHub.LoadingData> loadingProcessor;

    public l.a.j0.c_2<NavigationHub.CustomSnack> snackProcessor;

    public TransactionDatabaseHelper database;

    public static final HistoryListController.Companion Companion = new Companion(null);

    /**
     * In summary mode the option sends the report; otherwise it exports the full history. Either
     * way the option counts as handled.
     */
    @Override
    public boolean onOptionSelected(int option) {
        HistoryAdapter historyAdapter = adapter;
        if(historyAdapter == null) j.j("adapter");
        if (historyAdapter.isSummaryMode()) {
            deleteSelected();
        } else {
            exportTransactions();
        }
        return true;
    }

    /**
     * Runs the export only if the permission check returns zero. Otherwise it asks for permission
     * with code 339, and the result handler calls this method again once access is granted.
     */
    @SuppressLint({"MissingPermission"})
    private final void exportTransactions() {
        Activity activity = this.z();
        if(activity == null) j.g();
        if (androidx.core.content.a.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            l.a.c0.a disposables = this.getViewDisposables();
            Activity lActivity = this.z();
            if(lActivity == null) j.g();
            j.b(lActivity, "activity!!");
            TransactionDatabaseHelper db = database;
            if(db == null) j.j("database");
            // The loading indicator turns on when the export is subscribed and off on success or
            // error. The subscription joins the view disposables, so it ends with the view.
            disposables.c(CsvExporter.exportHistory$default(lActivity, db, this.getViewModel().getLocale(), null, 8, null).j(new g<l.a.c0.b_2>() {
                @Override
                public final void f(l.a.c0.b_2 disposable) {
                    getLoadingProcessor().e(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null));
                }
            }).i(new g<Throwable>() {
                @Override
                public final void f(Throwable error) {
                    getLoadingProcessor().e(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                }
            }).k(new g<Boolean>() {
                @Override
                public final void f(Boolean result) {
                    getLoadingProcessor().e(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
                }
            }).v(EmptyBooleanConsumer.INSTANCE, new g<Throwable>() {
                @Override
                public final void f(Throwable error) {
                    String str = "Transaction history sent";
                    getSnackProcessor().e(new NavigationHub.CustomSnack(str, 2));
                }
            }));
        } else {
            // Must match the 339 branch in the permission result handler.
            int requestCode = 339;
            z0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }

    }

    /**
     * Same permission gate as the export, but under code 338. The adapter then sends the report.
     */
    @SuppressLint({"MissingPermission"})
    private final void deleteSelected() {
        Activity activity = this.z();
        if(activity == null) j.g();
        if (androidx.core.content.a.a(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            HistoryAdapter historyAdapter = adapter;
            if(historyAdapter == null) j.j("adapter");

            historyAdapter.sendReport();
        } else {
            // Must match the 338 branch in the permission result handler.
            int requestCode = 338;
            z0(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
        }
    }

    /**
     * Starts a sync and ignores both its result and its errors. The refresh spinner follows the
     * separate sync-state stream instead.
     */
    private void syncTransactions() {
        final l.a.c0.a disposables = getViewDisposables();
        CustomerSyncManager pro = syncProcessor;
        if(pro == null) j.j("syncProcessor");
        // The one-argument default variant fills in the remaining parameter.
        final l.a.c0.b_2 subscription = CustomerSyncManager.syncTransactionHistory$default(pro, false, 1, null).a0(SyncDoneConsumer.INSTANCE, SyncErrorConsumer.INSTANCE);
        j.b(subscription, "syncProcessor.syncTransa\u2026story().subscribe({}, {})");
        CompositeDisposableKt.plusAssign(disposables, subscription);
        final l.a.c0.a disposables2 = getViewDisposables();

        CustomerSyncManager pro2 = syncProcessor;
        if(pro2 == null) j.j("syncProcessor");
        // Each emitted state becomes the spinner state, so a sync started elsewhere also shows
        // here.
        final l.a.c0.b_2 subscription2 = pro2.observeTransactionSync().Z(new g<Boolean>() {
            @Override
            public final void f(Boolean refreshing) {
                SwipeRefreshLayout layout = getRefreshLayout();
                j.b(refreshing, "it");
                layout.setRefreshing(refreshing);
            }
        });
        j.b(subscription2, "syncProcessor.observeTra\u2026fresh.isRefreshing = it }");
        CompositeDisposableKt.plusAssign(disposables2, subscription2);
    }

    /**
     * Delivers history items to the adapter. The caller owns the returned subscription.
     */
    private final l.a.c0.b_2 subscribeDataChange() {
        return this.getViewModel().createHistoryItems().N(l.a.b0.c.a.a())
                .Z(new g<List<? extends HistoryAdapter.HistoryItem>>() {
                    @Override
                    public final void f(List<? extends HistoryAdapter.HistoryItem> items) {
                        HistoryAdapter historyAdapter = getAdapter(HistoryListController.this);
                        // The adapter gets its own ArrayList copy, so later changes to the emitted
                        // list don't reach it.
                        ArrayList lItems = new ArrayList(items);
                        historyAdapter.setElements(lItems);
                    }
                });
    }

    @Override
    public void initBinding(AppComponent component) {
        j.c(component, "component");
        component.injectHistoryListController(this);
    }

    /**
     * The database and sync manager must already be injected here. The adapter has to exist before
     * the list is given it and before the sync starts.
     */
    @Override
    public void onViewCreated() {
        this.K0(i.b.a.d.f_2.RETAIN_DETACH);
        String currency = this.getViewModel().getCurrencyPreference();
        Locale locale = this.getViewModel().getLocale();
        TransactionDatabaseHelper DB = database;
        if(DB == null) j.j("database");
        this.adapter = new HistoryAdapter(currency, locale, DB);
        HistoryAdapter HAdapter = adapter;
        if(HAdapter == null) j.j("adapter");
        HAdapter.setListener(this);

        RecyclerView recyclerView = list;
        if(recyclerView == null) j.j("list");
        Activity activity = this.z();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView recyclerView2 = list;
        if(recyclerView2 == null) j.j("list");
        HistoryAdapter historyAdapter = adapter;
        if(historyAdapter == null) j.j("adapter");
        recyclerView2.setAdapter(historyAdapter);
        SwipeRefreshLayout refreshLayout = refresh;
        if(refreshLayout == null) j.j("refresh");
        // The spinner uses a single colour, taken from the primary colour resource.
        int[] colors = new int[1];
        Activity colorActivity = this.z();
        if(colorActivity == null) j.g();
        colors[0] = androidx.core.content.a.b(colorActivity, R.color.primary);
        refreshLayout.setColorSchemeColors(colors);
        refreshLayout = refresh;
        if(refreshLayout == null) j.j("refresh");
        Resources resources = this.N();
        // Stays 0 when no resources are available.
        int offset = 0;
        if (resources != null) offset = resources.getDimensionPixelSize(R.dimen.history_offset_2);
        refreshLayout.r(false, 0, offset);
        refreshLayout = refresh;
        if(refreshLayout == null) j.j("refresh");

        // A swipe runs the same sync that starts below.
        refreshLayout.setOnRefreshListener(new FunctionRefreshListener(new RefreshFunction(this)));
        syncTransactions();
    }

    /**
     * Opens the receipt for the selected action id, using the injected horizontal handler.
     */
    @Override
    public void onTransactionClick(ActionDetail item) {
        j.c(item, "item");
        r.a.a.a("History item selected with " +
                "action ID : " + item.getActionId()
        );
        i.b.a.h router = this.O();
        i.b.a.i_2 transaction = i.b.a.i_2.k(ReceiptController.Companion.create(item.getActionId()));
        j.b(transaction, "RouterTransaction.with(R\u2026er.create(item.actionId))");
        i.b.a.j.c_2 handler = horizontalHandler;
        if(handler == null) j.j("horizontalHandler");
        router.S(ControllerHelper.withHandler(transaction, handler));
    }

    @Override
    protected void b0(View view) {
        j.c(view, "view");
        super.b0(view);
        l.a.c0.a disposables = this.getViewDisposables();
        // The data subscription joins the view disposables, so it ends with them.
        l.a.c0.b_2 subscription = subscribeDataChange();
        j.b(subscription, "subscribeDataChange()");
        CompositeDisposableKt.plusAssign(disposables, subscription);
    }


    /**
     * Static accessor used by the anonymous consumers to reach the adapter.
     */
    public static final HistoryAdapter getAdapter(HistoryListController controller) {
        HistoryAdapter historyAdapter = controller.adapter;
        if (historyAdapter == null) {
            j.j("adapter");
        }
        return historyAdapter;
    }

    public final SwipeRefreshLayout getRefreshLayout() {
        SwipeRefreshLayout refreshLayout = refresh;
        if (refreshLayout == null) {
            j.j("refresh");
        }
        return refreshLayout;
    }

    /**
     * Entry point for RefreshFunction, which holds the controller only as its bound receiver.
     */
    public static final void triggerSync(HistoryListController controller) {
        controller.syncTransactions();
    }

    public final l.a.j0.a<NavigationHub.LoadingData> getLoadingProcessor() {
        l.a.j0.a<NavigationHub.LoadingData> processor = loadingProcessor;
        if (processor == null) {
            j.j("loadingProcessor");
        }
        return processor;
    }

    public final l.a.j0.c_2<NavigationHub.CustomSnack> getSnackProcessor() {
        l.a.j0.c_2<NavigationHub.CustomSnack> processor = snackProcessor;
        if (processor == null) {
            j.j("snackProcessor");
        }
        return processor;
    }

    /**
     * Shows loading while the share intent is built and hides it on success or error. A failure
     * shows the localized message, or the built-in English text when no activity is attached.
     */
    @Override
    public void shareReport(l.a.v<Intent> shareIntent) {
        j.c(shareIntent, "shareIntent");
        this.getViewDisposables().c(shareIntent.j(new g<l.a.c0.b_2>() {
            @Override
            public final void f(l.a.c0.b_2 disposable) {
                getLoadingProcessor().e(new NavigationHub.LoadingData(true, null, 0, null, 0, null, null, null, 254, null));
            }
        }).k(new g<Intent>() {
            @Override
            public final void f(Intent intent) {
                getLoadingProcessor().e(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
            }
        }).i(new g<Throwable>() {
            @Override
            public final void f(Throwable error) {
                getLoadingProcessor().e(new NavigationHub.LoadingData(false, null, 0, null, 0, null, null, null, 254, null));
            }
        }).v(new g<Intent>() {
            @Override
            public final void f(Intent intent) {
                HistoryListController.this.N0(intent);
            }
        }, new g<Throwable>() {
            @Override
            public final void f(Throwable error) {
                l.a.j0.c_2<NavigationHub.CustomSnack> processor = getSnackProcessor();
                Activity activity = z();
                String message = "Cannot share summary";
                String text;
                if (activity != null) {
                    text = activity.getString(R.string.cannot_share_summary);
                    if (text != null) {
                        message = text;
                    }
                }
                NavigationHub.CustomSnack snack = new NavigationHub.CustomSnack(message, 1);
                processor.e(snack);
            }
        }));
    }

    @Override
    public void o0(int requestCode, String[] permissions, int[] grantResults) {
        j.c(permissions, "permissions");
        j.c(grantResults, "grantResults");
        // Runs the action again only for the request codes 338 and 339, and only when the first
        // result is zero. An empty result array runs nothing.
        if (requestCode == 338 && grantResults.length > 0 && grantResults[0] == 0) {
            deleteSelected();
        } else if (requestCode == 339 && grantResults.length > 0 && grantResults[0] == 0) {
            exportTransactions();
        }
    }

    /**
     * Function reference to the refresh action, used as the swipe-to-refresh callback.
     */
    static final class RefreshFunction extends i_2 implements kotlin.f0.c.a {
        RefreshFunction(HistoryListController controller) {
            super(0, controller);
        }

        @Override
        public final kotlin.j0.d f() {
            return v.b(HistoryListController.class);
        }

        @Override
        public final String getName() {
            return "refresh";
        }

        @Override
        public final String h() {
            return "refresh()V";
        }

        @Override
        public Object invoke() {
            // Invoking the function reference runs the sync on the bound controller.
            refresh();
            return y.a;
        }

        public final void refresh() {
            triggerSync((HistoryListController) this.h_3);
        }
    }

    /**
     * Holds no state. The marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.f0.d.g marker) {
            this();
        }
    }


}
