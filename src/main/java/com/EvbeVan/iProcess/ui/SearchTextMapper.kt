/*
 * Turns each after-text-change event into the field's current text as a String, so the debounced
 * search stream carries plain query strings.
 */
package com.EvbeVan.iProcess.ui

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent
import io.reactivex.functions.Function

internal object SearchTextMapper : Function<TextViewAfterTextChangeEvent, String> {
    override fun apply(it: TextViewAfterTextChangeEvent) = it.editable().toString()
}
