/*
 * Activity base that hosts a Conductor router in a container view supplied by the subclass. Back
 * presses go to the router first, and permission results are forwarded to the router's current top
 * controller.
 */
package com.EvbeVan.iProcess;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.EvbeVan.iProcess.export.ControllerHelper;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;

public abstract class RouterActivity<T extends BaseViewModel> extends BaseViewModelActivity<T> {
    protected Router containerRouter;
    protected final Router getContainerRouter() {
        return this.containerRouter;
    }

    public abstract ViewGroup getContainer();
    public void onViewReady(Bundle savedInstanceState) {
    }


    public void onBackPressed() {
        // The router gets the first chance at back; the activity's default behavior runs only when
        // the router does not handle it.
        if (!this.containerRouter.handleBack()) {
            super.onBackPressed();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before getContainer is called, so the container view it
        // returns exists when the router attaches.
        this.setContentView(ControllerHelper.getLayoutId(this.getClass()));
        ButterKnife.bind(this);
        // Passing savedInstanceState lets Conductor restore the router's existing controller stack
        // after recreation.
        Router router = Conductor.attachRouter(this, this.getContainer(), savedInstanceState);
        this.containerRouter = router;
        this.onViewReady(savedInstanceState);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Controller topController = ControllerHelper.getCurrentController(this.containerRouter);
        // With no current controller the result is not forwarded and only the activity's own
        // handling runs.
        if (topController != null) {
            this.containerRouter.onRequestPermissionsResult(topController.getInstanceId(), requestCode, permissions, grantResults);
        }

    }
}
