/*
 * Finds the controller's RecyclerView and SwipeRefreshLayout by id in the given root and assigns
 * them to list and refresh. unbind sets both back to null, after which the controller's null
 * checks on those fields throw.
 */
package com.EvbeVan.iProcess.ui.history;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.EvbeVan.iProcess.R;

public final class HistoryListController_ViewBinding implements Unbinder {
    private HistoryListController target;

    public HistoryListController_ViewBinding(HistoryListController target, View source) {
        this.target = target;
        target.list = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.history_list_list, "field 'list'", RecyclerView.class);
        target.refresh = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.history_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        target.list = null;
        target.refresh = null;
    }
}
