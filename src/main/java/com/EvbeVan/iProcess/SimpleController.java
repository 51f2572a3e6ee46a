/*
 * Conductor controller without a view model: it inflates the layout ControllerHelper resolves for
 * its class, binds views with ButterKnife, then calls onViewInflated so subclasses can use bound
 * views.
 */
package com.EvbeVan.iProcess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.EvbeVan.iProcess.export.ControllerHelper;

import controller.lifecycle.LifecycleController;

public class SimpleController extends LifecycleController {

    public void onViewInflated() {
    }


    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View result = inflater.inflate(ControllerHelper.getLayoutId(this.getClass()), container, false);
        ButterKnife.bind(this, result);
        // Runs after binding, so bound fields are already set when subclasses override this hook.
        this.onViewInflated();
        return result;
    }

    public SimpleController() {
    }

    public SimpleController(Bundle args) {
        super(args);
    }
}
