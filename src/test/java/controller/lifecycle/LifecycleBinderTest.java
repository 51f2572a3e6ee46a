package controller.lifecycle;

import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.trello.rxlifecycle2.OutsideLifecycleException;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LifecycleBinderTest {

    public static class PlainController extends LifecycleController {
        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
            return new FrameLayout(container.getContext());
        }
    }

    @Test
    public void followsControllerThroughItsLifecycle() {
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = new FrameLayout(activity.get());
        activity.get().setContentView(container);
        Router router = Conductor.attachRouter(activity.get(), container, null);

        PlainController controller = new PlainController();
        TestObserver<LifecycleEvent> events = LifecycleBinder.bindToLifecycle(controller).test();
        router.setRoot(RouterTransaction.with(controller));
        events.assertValues(LifecycleEvent.CREATE, LifecycleEvent.CONTEXT_AVAILABLE,
                LifecycleEvent.CREATE_VIEW, LifecycleEvent.ATTACH);

        // Bound later, the subject starts at the stage the controller has reached.
        LifecycleBinder.bindToLifecycle(controller).test().assertValue(LifecycleEvent.ATTACH);

        activity.pause().stop().destroy();
        events.assertValues(LifecycleEvent.CREATE, LifecycleEvent.CONTEXT_AVAILABLE,
                LifecycleEvent.CREATE_VIEW, LifecycleEvent.ATTACH, LifecycleEvent.DETACH,
                LifecycleEvent.DESTROY_VIEW, LifecycleEvent.CONTEXT_UNAVAILABLE, LifecycleEvent.DESTROY);
        assertThrows(OutsideLifecycleException.class, () -> LifecycleBinder.bindToLifecycle(controller));
    }
}
