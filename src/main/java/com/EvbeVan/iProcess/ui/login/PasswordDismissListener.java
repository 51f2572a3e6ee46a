/*
 * Shared listener for the OK button of the incorrect-password dialog. It does nothing, so pressing
 * OK only closes the dialog.
 */
package com.EvbeVan.iProcess.ui.login;

import android.content.DialogInterface;

final class PasswordDismissListener implements DialogInterface.OnClickListener {

    public static final PasswordDismissListener INSTANCE = new PasswordDismissListener();

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        //no op
    }
}
