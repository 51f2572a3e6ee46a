package com.EvbeVan.iProcess;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Unit;

import l.a.p_2;

public abstract class BaseViewModelActivity<T extends BaseViewModel> extends AppCompatActivity {
    private T mViewModel;
    private final l.a.c0.a compositeDisposable = new l.a.c0.a();
    private final l.a.l0.a<Boolean> resumedSubject;
    public final p_2<Unit> whenResumed() {
        p_2 resumed = this.resumedSubject.v(ResumedFilter.INSTANCE).G(UnitMapper.INSTANCE);
        return resumed;
    }
    protected abstract T createViewModel();
    protected final l.a.c0.a getCompositeDisposable() {
        return this.compositeDisposable;
    }

    protected void onCreate(Bundle savedInstanceState) {
        r.a.a.j("%s onCreate", this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        this.mViewModel = this.createViewModel();
    }

    protected void onPause() {
        r.a.a.j("%s onPause", this.getClass().getSimpleName());
        super.onPause();
        T viewModel = this.mViewModel;

        viewModel.onDetached();
        this.compositeDisposable.e();
        this.resumedSubject.e(false);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        r.a.a.j("%s onRequestPermissionsResult", this.getClass().getSimpleName());
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        r.a.a.j("%s onResume", this.getClass().getSimpleName());
        super.onResume();
        T viewModel = this.mViewModel;

        viewModel.onAttached();
        this.resumedSubject.e(true);
    }

    protected void onStart() {
        r.a.a.j("%s onStart", this.getClass().getSimpleName());
        super.onStart();
    }

    protected void onStop() {
        r.a.a.j("%s onStop", this.getClass().getSimpleName());
        super.onStop();
    }

    public BaseViewModelActivity () {
        l.a.l0.a<Boolean> subject = l.a.l0.a.Z();
        this.resumedSubject = subject;
    }
}
