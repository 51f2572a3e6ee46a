/*
 * Turns a Conductor Controller's lifecycle callbacks into an RxJava BehaviorSubject of
 * LifecycleEvent values. bindToLifecycle seeds the subject with an event matching the controller's
 * current stage, then registers a listener whose pre-callbacks push each new event. Subscribers
 * therefore get the latest stage at once, followed by every later change.
 */
package controller.lifecycle;

import android.content.Context;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.trello.rxlifecycle2.OutsideLifecycleException;

import io.reactivex.subjects.BehaviorSubject;

public class LifecycleBinder {


    public static BehaviorSubject<LifecycleEvent> bindToLifecycle(Controller controller){

        // Binding is refused while the controller is being destroyed or is destroyed, so a subject is never created for a
        // controller in either of those states.
        if (controller.isBeingDestroyed() || controller.isDestroyed()){
            throw new OutsideLifecycleException("Cannot bind to Controller lifecycle when outside of it.");
        }

        // The seed is the furthest stage reached, checked in this order: attached gives ATTACH,
        // else a non-null view gives CREATE_VIEW, else a non-null activity gives
        // CONTEXT_AVAILABLE, else CREATE. For example, a controller with a view that is not
        // attached starts at CREATE_VIEW.
        final BehaviorSubject<LifecycleEvent> subject = BehaviorSubject.createDefault(controller.isAttached() ? LifecycleEvent.ATTACH
                : (controller.getView() != null ? LifecycleEvent.CREATE_VIEW
                : (controller.getActivity() != null ? LifecycleEvent.CONTEXT_AVAILABLE : LifecycleEvent.CREATE)));

        // Events are pushed from the pre-callbacks, so subscribers see each event as the
        // transition begins.
        controller.addLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void preAttach(Controller controller, View view) {
                subject.onNext(LifecycleEvent.ATTACH);
            }

            @Override
            public void preContextAvailable(Controller controller) {
                subject.onNext(LifecycleEvent.CONTEXT_AVAILABLE);
            }

            @Override
            public void preContextUnavailable(Controller controller, Context activityContext) {
                subject.onNext(LifecycleEvent.CONTEXT_UNAVAILABLE);
            }

            @Override
            public void preCreateView(Controller controller) {
                subject.onNext(LifecycleEvent.CREATE_VIEW);
            }

            @Override
            public void preDestroy(Controller controller) {
                // The subject is never completed here; DESTROY is emitted like any other event.
                subject.onNext(LifecycleEvent.DESTROY);
            }

            @Override
            public void preDestroyView(Controller controller, View view) {
                subject.onNext(LifecycleEvent.DESTROY_VIEW);
            }

            @Override
            public void preDetach(Controller controller, View view) {
                subject.onNext(LifecycleEvent.DETACH);
            }
        });


        return subject;
    }
}
