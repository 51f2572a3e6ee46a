/*
 * View click listener that ignores clicks; it replaces an earlier toolbar navigation handler.
 */
package com.EvbeVan.iProcess.ui

import android.view.View

internal object NoOpViewClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        //empty
    }
}
