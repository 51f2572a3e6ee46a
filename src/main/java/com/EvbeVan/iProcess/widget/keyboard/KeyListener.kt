package com.EvbeVan.iProcess.widget.keyboard

import com.EvbeVan.iProcess.widget.keyboard.keys.KeyboardKey

/**
 * Told about every key a [KeyboardView] handles, after the key has reached the bound field.
 */
interface KeyListener {

    fun onKeyPressed(key: KeyboardKey.Action)

    fun onCharTyped(c: Char)
}
