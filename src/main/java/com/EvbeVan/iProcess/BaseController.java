/*
 * Base for view-model-backed controllers: inflating the view calls initBinding with the
 * application component, inflates and binds the layout, then runs three creation hooks in order.
 * Attaching and detaching the view are forwarded to the view model's onAttached and onDetached.
 * Two disposable sets have different lifetimes: viewDisposables is cleared on every detach,
 * detachDisposables only on destroy. Snack bar helpers resolve a string resource and push a
 * CustomSnack into a caller-supplied processor.
 */
package com.EvbeVan.iProcess;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.EvbeVan.iProcess.di.AppComponent;
import com.EvbeVan.iProcess.di.NavigationHub.CustomSnack;
import com.EvbeVan.iProcess.export.ControllerHelper;

import controller.lifecycle.LifecycleController;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;

import timber.log.Timber;

public abstract class BaseController<T extends BaseViewModel> extends LifecycleController {
    private final CompositeDisposable viewDisposables = new CompositeDisposable();
    private final CompositeDisposable detachDisposables = new CompositeDisposable();
    /**
     * Public so ViewModelInjector can assign it; it must be set before the view attaches, because
     * onAttach and onDetach call it without a null check.
     */
    public T viewModel;
    public final CompositeDisposable getViewDisposables() {
        return this.viewDisposables;
    }

    public final CompositeDisposable getDetachDisposables() {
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
    /**
     * Builds the snack from the resolved text and a type code: showErrorSnackBar passes 1,
     * showSuccessSnackBar passes 2.
     */
    private final void emitSnackBar(PublishProcessor<CustomSnack> snackBarProcessor, Resources resources, int stringResId, int snackType) {
        String message = resources.getString(stringResId);
        snackBarProcessor.onNext(new CustomSnack(message, snackType));
    }

    public final void showErrorSnackBar(PublishProcessor<CustomSnack> snackBarProcessor, int stringResId) {
        Resources resources = this.getResources();
        // Without resources the string cannot be resolved, so the message is logged and dropped
        // rather than emitted.
        if (resources == null) {
            Timber.d("unable to show error, resources null");
            return;
        }

        this.emitSnackBar(snackBarProcessor, resources, stringResId, 1);
    }

    public final void showSuccessSnackBar(PublishProcessor<CustomSnack> snackBarProcessor, int stringResId) {
        Resources resources = this.getResources();
        if (resources == null) {
            Timber.d("unable to show error, resources null");
            return;
        }

        this.emitSnackBar(snackBarProcessor, resources, stringResId, 2);
    }

    protected void onAttach(View view) {
        T model = this.viewModel;

        model.onAttached();
    }

    public void onViewCreated() {
    }

    public void onViewBound() {
    }

    protected void onViewCreated(View view) {
    }


    /**
     * initBinding runs before inflation, so the component is available before any hook. Binding
     * happens before onViewBound, which runs before both onViewCreated variants; subclasses
     * overriding these hooks can rely on that order.
     */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        this.initBinding(ControllerHelper.getApplicationComponent(container));
        View result = inflater.inflate(ControllerHelper.getLayoutId(this.getClass()), container, false);
        ButterKnife.bind(this, result);
        this.onViewBound();
        this.onViewCreated();
        this.onViewCreated(result);
        return result;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cleared only here, so subscriptions added to detachDisposables outlive detach and
        // reattach cycles and end when the controller is destroyed.
        this.detachDisposables.clear();
    }

    protected void onDetach(View view) {
        // Cleared before the view model is detached, so each view's subscriptions end with that
        // view and a reattached view starts from an empty set.
        this.viewDisposables.clear();
        T model = this.viewModel;

        model.onDetached();
    }

    public BaseController() {
    }

    public BaseController(Bundle args) {
        super(args);
    }
}
