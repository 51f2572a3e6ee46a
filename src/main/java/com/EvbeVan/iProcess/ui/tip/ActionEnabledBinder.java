package com.EvbeVan.iProcess.ui.tip;

import android.widget.Button;

import kotlin.f0.d.v;
import kotlin.y;

/**
 * Function wrapper that forwards each Boolean it receives to Button.setEnabled on the button given
 * to the constructor.
 */
final class ActionEnabledBinder extends kotlin.f0.d.i_2 implements kotlin.f0.c.l_2 {

    ActionEnabledBinder(Button button) {
        super(1, button);
    }

    @Override
    public final String getName() {
        return "setEnabled";
    }

    @Override
    public final kotlin.j0.d f() {
        return v.b(Button.class);
    }

    @Override
    public final String h() {
        // JVM method descriptor: one boolean parameter and a void return.
        return "setEnabled(Z)V";
    }

    @Override
    public Object w(Object o) {
        // A null Boolean would fail on unboxing here.
        applyActionEnabled((Boolean) o);
        return y.a;
    }

    /**
     * The receiver passed to the superclass constructor is the button, which this cast relies on.
     */
    public final void applyActionEnabled(boolean enabled) {
        ((Button) h_3).setEnabled(enabled);
    }
}
