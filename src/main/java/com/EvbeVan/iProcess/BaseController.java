package com.EvbeVan.iProcess;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.SnackBarHost.CustomSnack;
import com.EvbeVan.iProcess.export.ControllerHelper;

public abstract class BaseController<T extends BaseViewModel> extends i.b.a.l.c_2 {
    private final l.a.c0.a viewDisposables = new l.a.c0.a();
    private final l.a.c0.a detachDisposables = new l.a.c0.a();
    public T viewModel;
    public final l.a.c0.a getViewDisposables() {
        return this.viewDisposables;
    }

    public final l.a.c0.a getDetachDisposables() {
        return this.detachDisposables;
    }

    public final T getViewModel() {
        return this.viewModel;
    }



    public boolean onOptionSelected(int itemId) {
        return false;
    }

    public boolean onQueryChanged(String query) {
        return false;
    }

    public abstract void initBinding(AppComponent component);
    private final void emitSnackBar(l.a.j0.c_2<CustomSnack> snackBarProcessor, Resources resources, int stringResId, int snackType) {
        String message = resources.getString(stringResId);
        snackBarProcessor.e(new CustomSnack(message, snackType));
    }

    public final void showErrorSnackBar(l.a.j0.c_2<CustomSnack> snackBarProcessor, int stringResId) {
        Resources resources = this.N();
        if (resources == null) {
            r.a.a.a("unable to show error, resources null");
            return;
        }

        this.emitSnackBar(snackBarProcessor, resources, stringResId, 1);
    }

    public final void showSuccessSnackBar(l.a.j0.c_2<CustomSnack> snackBarProcessor, int stringResId) {
        Resources resources = this.N();
        if (resources == null) {
            r.a.a.a("unable to show error, resources null");
            return;
        }

        this.emitSnackBar(snackBarProcessor, resources, stringResId, 2);
    }

    protected void b0(View view) {
        T model = this.viewModel;

        model.onAttached();
    }

    public void onViewCreated() {
    }


    protected View i0(LayoutInflater inflater, ViewGroup container) {
        this.initBinding(ControllerHelper.getViewAppComponent(container));
        View result = inflater.inflate(ControllerHelper.getLayoutId(this.getClass()), container, false);
        ButterKnife.bind(this, result);
        this.onViewCreated();
        return result;
    }

    protected void j0() {
        super.j0();
        this.detachDisposables.e();
    }

    protected void l0(View view) {
        this.viewDisposables.e();
        T model = this.viewModel;

        model.onDetached();
    }

    public BaseController() {
    }

    public BaseController(Bundle args) {
        super(args);
    }
}
