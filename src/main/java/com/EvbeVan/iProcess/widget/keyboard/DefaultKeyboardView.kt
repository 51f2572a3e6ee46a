package com.EvbeVan.iProcess.widget.keyboard

import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import com.EvbeVan.iProcess.widget.keyboard.keys.KeyboardKey

/**
 * Numeric keyboard: three rows of digits, then backspace, 0 and done.
 */
class DefaultKeyboardView(context: Context, keyHandler: KeyboardKey) : KeyboardView(context, keyHandler) {

    init {
        orientation = VERTICAL
        addRow(Key.Char('1'), Key.Char('2'), Key.Char('3'))
        addRow(Key.Char('4'), Key.Char('5'), Key.Char('6'))
        addRow(Key.Char('7'), Key.Char('8'), Key.Char('9'))
        addRow(Key.Command(KeyboardKey.Action.BACKSPACE, "\u232B"), Key.Char('0'),
            Key.Command(KeyboardKey.Action.DONE, "\u2713"))
    }

    private fun addRow(vararg keys: Key) {
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        keys.forEach { key ->
            val button = Button(context)
            button.text = key.label
            button.gravity = Gravity.CENTER
            button.isSoundEffectsEnabled = false
            button.setOnClickListener {
                when (key) {
                    is Key.Char -> typeChar(key.char)
                    is Key.Command -> performAction(key.action)
                }
            }
            row.addView(button, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    private sealed class Key(val label: String) {
        class Char(val char: kotlin.Char) : Key(char.toString())
        class Command(val action: KeyboardKey.Action, label: String) : Key(label)
    }
}
