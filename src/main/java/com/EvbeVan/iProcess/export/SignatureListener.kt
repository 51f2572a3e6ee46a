/*
 * Turns signature pad events into a stream of booleans: true after clearing, and false when
 * signing starts or completes.
 */
package com.EvbeVan.iProcess.export

import com.github.gcacace.signaturepad.views.SignaturePad

// Emits whether the signature pad is currently empty
class SignatureListener(private val emitter: io.reactivex.FlowableEmitter<Boolean>) : SignaturePad.OnSignedListener {
    override fun onSigned() {
        emitter.onNext(false)
    }

    override fun onClear() {
        emitter.onNext(true)
    }

    override fun onStartSigning() {
        emitter.onNext(false)
    }
}
