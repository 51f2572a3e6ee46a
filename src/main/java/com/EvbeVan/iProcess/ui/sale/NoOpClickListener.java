/*
 * Supplies a stateless dialog button listener, kept as one shared instance, for the cancel button
 * of PaymentApprovedController's location permission dialog.
 */
package com.EvbeVan.iProcess.ui.sale;

import android.content.DialogInterface;

/** Dismisses the dialog without further action. */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
