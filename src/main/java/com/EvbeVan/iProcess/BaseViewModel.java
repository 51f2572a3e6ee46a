package com.EvbeVan.iProcess;

public abstract class BaseViewModel {
    private final l.a.c0.a disposables = new l.a.c0.a();
    public final l.a.c0.a getDisposables() {
        return this.disposables;
    }

    public void onAttached() {
        r.a.a.a("%s attached", this.getClass().getSimpleName());
    }

    public void onDetached() {
        this.disposables.e();
        r.a.a.a("%s detached", this.getClass().getSimpleName());
    }
}
