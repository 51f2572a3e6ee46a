/*
 * Binds the four views a ChipDnaTransactionController uses, looked up by resource id under a root
 * view, and clears them in unbind so the controller stops holding them.
 */
package com.EvbeVan.iProcess.ui.chipdna;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.EvbeVan.iProcess.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

public final class ChipDnaTransactionController_ViewBinding implements Unbinder {
    private ChipDnaTransactionController target;

    public ChipDnaTransactionController_ViewBinding(ChipDnaTransactionController target, View view) {
        this.target = target;
        // A missing id makes this lookup throw, naming the field in its message.
        target.signatureWrapper = Utils.findRequiredView(view, R.id.sale_terminal_signature_wrapper, "field 'signatureWrapper'");
        target.signaturePlaceholder = Utils.findRequiredView(view, R.id.sale_terminal_signature_placeholder, "field 'signaturePlaceholder'");
        // The typed lookup also casts, so the view found must be a SignaturePad.
        target.signaturePad = Utils.findRequiredViewAsType(view, R.id.sale_terminal_signature_pad, "field 'signaturePad'", SignaturePad.class);
        target.action = Utils.findRequiredViewAsType(view, R.id.sale_terminal_action, "field 'action'", Button.class);
    }

    @Override
    public void unbind() {
        ChipDnaTransactionController target = this.target;
        // Clearing target first makes a second unbind throw instead of silently running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signatureWrapper = null;
        target.signaturePlaceholder = null;
        target.signaturePad = null;
        target.action = null;
    }
}
