package controller.lifecycle;

import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;

public abstract class LifecycleController extends Controller {

    /**
     * This initializer runs after the Controller constructor returns, so binding sees the controller as
     * super(args) left it.
     */
    private final io.reactivex.subjects.BehaviorSubject<LifecycleEvent> lifecycleSubject = LifecycleBinder.bindToLifecycle(this);

    public LifecycleController(){
        // The cast selects the Bundle overload.
        this((Bundle)null);
    }

    public LifecycleController(Bundle args){
        super(args);
    }


}
