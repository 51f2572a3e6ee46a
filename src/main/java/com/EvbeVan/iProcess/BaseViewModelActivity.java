/*
 * Activity base that creates its view model once in onCreate, attaches it in onResume and detaches
 * it in onPause. A BehaviorSubject records the resumed state (true on resume, false on pause), and
 * whenResumed turns each true into a Unit emission. The activity's own disposable set is cleared
 * on every pause, so subscriptions added to it last only for one resumed period.
 */
package com.EvbeVan.iProcess;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;

import timber.log.Timber;

public abstract class BaseViewModelActivity<T extends BaseViewModel> extends AppCompatActivity {
    private T mViewModel;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final BehaviorSubject<Boolean> resumedSubject;
    public final Observable<Unit> whenResumed() {
        // The subject replays its latest value, so a subscriber arriving while resumed gets one
        // Unit immediately; after a pause, false is filtered out and nothing arrives until the
        // next resume.
        Observable resumed = this.resumedSubject.filter(ResumedFilter.INSTANCE).map(UnitMapper.INSTANCE);
        return resumed;
    }
    protected abstract T createViewModel();
    protected final CompositeDisposable getCompositeDisposable() {
        return this.compositeDisposable;
    }

    protected void onCreate(Bundle savedInstanceState) {
        Timber.v("%s onCreate", this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        // Called once per onCreate; onResume and onPause use this instance without a null check,
        // so it must not return null.
        this.mViewModel = this.createViewModel();
    }

    protected void onPause() {
        Timber.v("%s onPause", this.getClass().getSimpleName());
        super.onPause();
        T viewModel = this.mViewModel;

        // Clears the view model's disposables first, then the activity's own, then marks the
        // activity as not resumed.
        viewModel.onDetached();
        this.compositeDisposable.clear();
        this.resumedSubject.onNext(false);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Timber.v("%s onRequestPermissionsResult", this.getClass().getSimpleName());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        Timber.v("%s onResume", this.getClass().getSimpleName());
        super.onResume();
        T viewModel = this.mViewModel;

        viewModel.onAttached();
        this.resumedSubject.onNext(true);
    }

    protected void onStart() {
        Timber.v("%s onStart", this.getClass().getSimpleName());
        super.onStart();
    }

    protected void onStop() {
        Timber.v("%s onStop", this.getClass().getSimpleName());
        super.onStop();
    }

    public BaseViewModelActivity () {
        BehaviorSubject<Boolean> subject = BehaviorSubject.create();
        this.resumedSubject = subject;
    }
}
