package controller.lifecycle;

import android.content.Context;
import android.view.View;

import app.nav.d;

public class LifecycleBinder {


    /**
     * Returns a subject that starts at the controller's current stage and then receives one event
     * per listener callback.
     */
    public static l.a.l0.a<LifecycleEvent> bindToLifecycle(d controller){

        // Binding is refused when T() or U() is true, so a subject is never created for a
        // controller in either of those states.
        if (controller.T() || controller.U()){
            throw new i.p.a.a("Cannot bind to Controller lifecycle when outside of it.");
        }

        // Picks the first match, in this order: ATTACH, CREATE_VIEW, CONTEXT_AVAILABLE, then
        // CREATE as the fallback.
        final l.a.l0.a subject = l.a.l0.a.a0(controller.S() ? LifecycleEvent.ATTACH
                : (controller.P() != null ? LifecycleEvent.CREATE_VIEW
                : (controller.z() != null ? LifecycleEvent.CONTEXT_AVAILABLE : LifecycleEvent.CREATE)));

        // Each callback forwards one fixed event. The listener never emits CREATE, so CREATE
        // appears only as the starting value.
        controller.n(new d.e_2() {
            @Override
            public void n(d controller, View view) {
                subject.e(LifecycleEvent.ATTACH);
            }

            @Override
            public void o(d controller) {
                subject.e(LifecycleEvent.CONTEXT_AVAILABLE);
            }

            @Override
            public void p(d controller, Context activityContext) {
                subject.e(LifecycleEvent.CONTEXT_UNAVAILABLE);
            }

            @Override
            public void q(d controller) {
                subject.e(LifecycleEvent.CREATE_VIEW);
            }

            @Override
            public void r(d controller) {
                subject.e(LifecycleEvent.DESTROY);
            }

            @Override
            public void s(d controller, View view) {
                subject.e(LifecycleEvent.DESTROY_VIEW);
            }

            @Override
            public void t(d controller, View view) {
                subject.e(LifecycleEvent.DETACH);
            }
        });


        return subject;
    }
}
