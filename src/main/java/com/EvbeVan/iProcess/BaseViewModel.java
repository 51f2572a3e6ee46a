/*
 * Base view model holding one disposable set; onDetached clears it, so work added through
 * getDisposables lasts only until the next detach.
 */
package com.EvbeVan.iProcess;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

public abstract class BaseViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public void onAttached() {
        Timber.d("%s attached", this.getClass().getSimpleName());
    }

    /**
     * clear keeps the CompositeDisposable usable, so subscriptions can be added again after a
     * later onAttached.
     */
    public void onDetached() {
        this.disposables.clear();
        Timber.d("%s detached", this.getClass().getSimpleName());
    }
}
