/*
 * Stateless shared click handler that cancels its dialog; CustomersController uses it as the
 * neutral cancel button of the transaction-choice dialog.
 */
package com.EvbeVan.iProcess.ui.customers;

import android.content.DialogInterface;

final class CancelTransactionListener implements DialogInterface.OnClickListener {
    public static final CancelTransactionListener INSTANCE = new CancelTransactionListener();

    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
