package com.EvbeVan.iProcess.widget.keyboard.input

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputMethodHelper {

    /**
     * Readies [field] for the app's own keyboard: the system input method is closed for the
     * field's window, so only the keyboard panel takes the input.
     */
    @JvmStatic
    fun showSoftInput(context: Context, field: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(field.windowToken, 0)
    }
}
