package com.EvbeVan.iProcess.widget.keyboard.keys

import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

/**
 * Writes the keys into a field through its [InputConnection], as an input method would.
 */
class InputConnectionKey(private val inputConnection: InputConnection) : KeyboardKey {

    override fun onChar(c: Char) {
        inputConnection.commitText(c.toString(), 1)
    }

    override fun onAction(action: KeyboardKey.Action) {
        when (action) {
            KeyboardKey.Action.BACKSPACE -> {
                // A selection is deleted as a whole, otherwise the character before the cursor.
                val selected = inputConnection.getSelectedText(0)
                if (!selected.isNullOrEmpty()) {
                    inputConnection.commitText("", 1)
                } else {
                    inputConnection.deleteSurroundingText(1, 0)
                }
            }
            KeyboardKey.Action.DONE -> inputConnection.performEditorAction(EditorInfo.IME_ACTION_DONE)
        }
    }
}
