/*
 * Dialog click listener that does nothing, so the button only dismisses the dialog.
 */
package com.EvbeVan.iProcess.ui

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        /* no-op */
    }
}
