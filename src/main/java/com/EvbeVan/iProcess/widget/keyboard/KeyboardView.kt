package com.EvbeVan.iProcess.widget.keyboard

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.EvbeVan.iProcess.widget.keyboard.keys.KeyboardKey

/**
 * A keyboard bound to one field through [keyHandler]. Keys go to the handler first and then to
 * the listener, if one is set.
 */
abstract class KeyboardView(context: Context, protected val keyHandler: KeyboardKey) : LinearLayout(context) {

    private var keyListener: KeyListener? = null

    fun setKeyListener(listener: KeyListener?) {
        keyListener = listener
    }

    /**
     * Sizes the keyboard to the panel; the rows share the height equally.
     */
    fun setSize(width: Float, height: Float) {
        layoutParams = ViewGroup.LayoutParams(width.toInt(), height.toInt())
    }

    protected fun typeChar(c: Char) {
        keyHandler.onChar(c)
        keyListener?.onCharTyped(c)
    }

    protected fun performAction(action: KeyboardKey.Action) {
        keyHandler.onAction(action)
        keyListener?.onKeyPressed(action)
    }
}
