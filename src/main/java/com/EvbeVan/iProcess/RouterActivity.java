package com.EvbeVan.iProcess;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.EvbeVan.iProcess.export.ControllerHelper;

public abstract class RouterActivity<T extends BaseViewModel> extends BaseViewModelActivity<T> {
    protected i.b.a.h containerRouter;
    protected final i.b.a.h getContainerRouter() {
        return this.containerRouter;
    }

    public abstract ViewGroup getContainer();
    public void onViewReady(Bundle savedInstanceState) {
    }


    public void onBackPressed() {
        if (!this.containerRouter.q()) {
            super.onBackPressed();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ControllerHelper.getLayoutId(this.getClass()));
        ButterKnife.bind(this);
        i.b.a.h router = i.b.a.c_2.a(this, this.getContainer(), savedInstanceState);
        this.containerRouter = router;
        this.onViewReady(savedInstanceState);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        i.b.a.d topController = ControllerHelper.getTopController(this.containerRouter);
        if (topController != null) {
            this.containerRouter.E(topController.I(), requestCode, permissions, grantResults);
        }

    }
}
