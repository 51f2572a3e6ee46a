package com.EvbeVan.iProcess.widget.keyboard.keys

/**
 * Receives what the keyboard's keys produce: typed characters and editing actions.
 */
interface KeyboardKey {

    enum class Action {
        BACKSPACE,
        DONE
    }

    fun onChar(c: Char)

    fun onAction(action: Action)
}
