package com.EvbeVan.iProcess.export

import com.github.gcacace.signaturepad.views.SignaturePad

// Emits whether the signature pad is currently empty
class SignatureListener(private val emitter: l.a.i_2<Boolean>) : SignaturePad.OnSignedListener {
    override fun a() {
        emitter.e(false)
    }

    /**
     * Only this callback emits true. The other two emit false.
     */
    override fun b() {
        emitter.e(true)
    }

    override fun c() {
        emitter.e(false)
    }
}
