package com.EvbeVan.iProcess.ui.tip;

import kotlin.f0.d.v;
import kotlin.y;

/**
 * Function wrapper that forwards each Boolean to setSignatureEmpty on the view model given to the
 * constructor.
 */
final class SignatureEmptyBinder extends kotlin.f0.d.i_2 implements kotlin.f0.c.l_2 {

    SignatureEmptyBinder(SaleSignatureViewModel saleSignatureViewModel) {
        super(1, saleSignatureViewModel);
    }

    @Override
    public final String getName() {
        return "setSignatureEmpty";
    }

    @Override
    public final kotlin.j0.d f() {
        return v.b(SaleSignatureViewModel.class);
    }

    @Override
    public final String h() {
        // JVM method descriptor: one boolean parameter and a void return.
        return "setSignatureEmpty(Z)V";
    }

    @Override
    public Object w(Object o) {
        // A null Boolean would fail on unboxing here.
        applySignatureEmpty((Boolean) o);
        return y.a;
    }

    /**
     * The receiver passed to the superclass constructor is the view model, which this cast relies
     * on.
     */
    public final void applySignatureEmpty(boolean empty) {
        ((SaleSignatureViewModel) h_3).setSignatureEmpty(empty);
    }
}
