package controller.lifecycle;

import android.os.Bundle;

import app.nav.d;

public abstract class LifecycleController extends d {

    /**
     * This initializer runs after the d constructor returns, so binding sees the controller as
     * super(args) left it.
     */
    private final l.a.l0.a<LifecycleEvent> lifecycleSubject = LifecycleBinder.bindToLifecycle(this);

    public LifecycleController(){
        // The cast selects the Bundle overload.
        this((Bundle)null);
    }

    public LifecycleController(Bundle args){
        super(args);
    }


}
