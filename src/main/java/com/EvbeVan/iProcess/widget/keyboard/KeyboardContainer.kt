/*
 * Provides an in-app sliding keyboard panel that replaces the system soft keyboard for the
 * EditText fields registered through attachKeyboard. Each field gets its own KeyboardView, driven
 * by an InputConnection from that field, and the views are stored in a map. Focus and click
 * listeners on the fields choose which view is shown and open or close the panel. When the panel
 * expands or is rebuilt, the focused field is scrolled into view inside its nearest ScrollView,
 * and the visibility listener is told whether the panel is expanded.
 */
package com.EvbeVan.iProcess.widget.keyboard

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import com.EvbeVan.iProcess.R
import com.EvbeVan.iProcess.widget.keyboard.input.InputMethodHelper
import com.EvbeVan.iProcess.widget.keyboard.keys.InputConnectionKey
import com.EvbeVan.iProcess.widget.keyboard.keys.KeyboardKey
import com.EvbeVan.iProcess.widget.keyboard.panel.PanelState
import com.EvbeVan.iProcess.widget.keyboard.panel.SlidingPanel
import com.EvbeVan.iProcess.widget.keyboard.panel.StateListener

/**
 * A custom keyboard.
 *
 */
class KeyboardContainer constructor(context: Context, attr: AttributeSet) : SlidingPanel(context, attr) {

    /**
     * Receives true when the panel state becomes EXPANDED, and false for any other state change.
     */
    private var visibilityListener: ((Boolean) -> Unit)? = null

    /**
     * Holds one keyboard view per attached field, so each field keeps its own keyboard state.
     * Calling attachKeyboard again for the same field replaces its view.
     */
    private val keyboardViews = HashMap<EditText, KeyboardView>()

    /**
     * The field the keyboard is currently bound to.
     */
    private var focusedField: EditText? = null

    /**
     * The DONE key toggles the panel. Other actions and typed characters are ignored here, because
     * text reaches the field through the InputConnection key handler.
     */
    private val keyboardListener = object : KeyListener {
        override fun onKeyPressed(key: KeyboardKey.Action) {
            when (key) {
                KeyboardKey.Action.DONE -> this@KeyboardContainer.toggle()
                else -> { /* intentionally blank */
                }
            }
        }

        override fun onCharTyped(c: Char) {
        }
    }

    init {
        // Falls back to white if looking up the colour resource throws.
        val color = try {
            ContextCompat.getColor(context, R.color.surface)
        } catch (e: Exception) {
            Color.WHITE
        }

        setBackgroundColor(color)
        addListener(object : StateListener {
            override fun onStateChanged(state: PanelState) {
                visibilityListener?.invoke(state == PanelState.EXPANDED)
                if(state == PanelState.EXPANDED) {
                    scrollFieldIntoView()
                }
            }

        })
        // A click listener makes the panel clickable, so taps on it are consumed and do not reach
        // the views behind it.
        setOnClickListener(NoOpClickListener)
        isSoundEffectsEnabled = false
    }

    /**
     * Re-adds the focused field's keyboard at the current size, then scrolls that field into view.
     */
    override fun onRebuild() {
        rebuildKeyboard()
        scrollFieldIntoView()
    }

    fun setKeyboardVisibilityListener(keyboardVisibilityListener: ((Boolean) -> Unit)) {
        visibilityListener = keyboardVisibilityListener
    }

    /**
     * Clearing focus also runs each field's focus listener before collapse() is called.
     */
    fun dismissKeyboard() {
        keyboardViews.forEach {
            val et = it.key
            if (et.hasFocus()) {
                et.clearFocus()
            }
        }

        collapse()
    }

    /**
     * Disabled fields are skipped completely and get no keyboard or listeners.
     */
    fun attachKeyboard(field: EditText) {
        if (!field.isEnabled)
            return

        // Turns off suggestions, long-press and, from API 21, the system soft keyboard on focus,
        // so this panel stands in for the system keyboard.
        field.setRawInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        field.isSoundEffectsEnabled = false
        field.isLongClickable = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            field.showSoftInputOnFocus = false
        }

        // Create the KeyboardView that will bind to this field - this way we preserve keyboard state when moving
        // between inputs.
        keyboardViews[field] = createKeyboardView(field.onCreateInputConnection(EditorInfo()));
        keyboardViews[field]?.setKeyListener(keyboardListener);

        // Bind to focus change so we can show and hide the keyboard panel automatically
        field.setOnFocusChangeListener { _, hasFocus ->
            updateKeyboardForFocus(field, hasFocus)
        }

        // When the field already has focus, a tap does not fire the focus listener. So if the
        // panel is collapsed, the tap reopens it here.
        field.setOnClickListener {
            // When we click a field place the cursor at the end of the text
            field.setSelection(field.text.length)

            if(!isExpanded())
                updateKeyboardForFocus(field, true)
        }
    }

    /**
     * Walks up the parents to the nearest ScrollView and converts the field's bounds into its
     * coordinates. After 300 ms it scrolls so the field's top sits 20 dp below the visible top.
     */
    private fun scrollFieldIntoView() {
        focusedField?.let {
            var parent = it.parent
            while(parent != null) {
                if(parent is ScrollView) {
                    val scrollView: ScrollView = parent
                    val scrollRect = Rect()
                    it.getDrawingRect(scrollRect)
                    scrollView.offsetDescendantRectToMyCoords(it, scrollRect)
                    val scrollTop = scrollRect.top - this.dpToPx(20)
                    scrollView.postDelayed({
                        if(scrollView.isSmoothScrollingEnabled)
                            scrollView.smoothScrollTo(0, scrollTop)
                        else
                            scrollView.scrollTo(0, scrollTop)
                    }, 300)
                    // Only the innermost ScrollView is scrolled.
                    break
                }
                parent = parent.parent
            }
        }
    }

    private fun createKeyHandler(ic: InputConnection): KeyboardKey = InputConnectionKey(ic)

    private fun createKeyboardView(ic: InputConnection): KeyboardView {
        return DefaultKeyboardView(context, createKeyHandler(ic))
    }

    /**
     * Removes all children, then adds back only the focused field's keyboard. If nothing is
     * focused or the field is not attached, the panel is left empty. The width is the measured
     * width, which is 0 before the first measure pass.
     */
    private fun rebuildKeyboard() {
        removeAllViews()
        val keyboard = focusedField?.let { keyboardViews[it] }
        val width = this.getMeasuredWidth().toFloat()
        if(keyboard != null) {
            keyboard.setOrientation(LinearLayout.VERTICAL)
            keyboard.setSize(width, keyboardHeight);
            addView(keyboard)
        }
    }

    /**
     * On focus gain, the panel is updated after a 10 ms delay. The field is recorded as focused
     * and the keyboard rebuilt before the panel opens.
     */
    private fun updateKeyboardForFocus(field: EditText, hasFocus: Boolean) {
        if(hasFocus) {
            InputMethodHelper.showSoftInput(context, field)

            this.postDelayed({
                field.requestFocus()
                focusedField = field
                rebuildKeyboard()
                // Open the panel if it is still collapsed
                if(!isExpanded())
                    toggle()
            }, 10)
        } else if(!hasFocus && isExpanded()) {
            // Check the field isn't just changing focus to another active keyboard input
            keyboardViews.keys.forEach {
                if(it.hasFocus())
                    return
            }
            toggle()
        }
    }

/**
 * Serves as the panel's own click listener. Its only job is to make the panel clickable.
 */
object NoOpClickListener: View.OnClickListener {
    override fun onClick(view: View?) {
        /* intentionally blank */
    }
}

}
