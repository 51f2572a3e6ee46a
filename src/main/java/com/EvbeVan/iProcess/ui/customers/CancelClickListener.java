/*
 * Stateless shared click handler that cancels its dialog; CustomersController uses it for the
 * missing-fields dialog's negative button.
 */
package com.EvbeVan.iProcess.ui.customers;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener INSTANCE = new CancelClickListener();

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
