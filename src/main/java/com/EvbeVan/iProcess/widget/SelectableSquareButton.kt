/*
 * Inflates a layout with a title and a subtitle text view into this LinearLayout and exposes their
 * text as nullable String properties. The subtitle color follows the selection state: selected
 * shows R.color.onPrimary, unselected shows subtitleTextColor. The color is applied again whenever
 * either of those changes.
 */
package com.EvbeVan.iProcess.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.EvbeVan.iProcess.R

class SelectableSquareButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val titleView: TextView
    private val subtitleView: TextView

    /**
     * Holds a color resource id, not a resolved color int; assigning it resolves and applies the
     * color at once.
     */
    @ColorRes var subtitleTextColor: Int = R.color.primary
        set(@ColorRes value) {
            field = value
            updateSubtitleColor()
        }

    var title: String?
        get() = titleView.text?.toString()
        set(value) { titleView.text = value }

    var subtitle: String?
        get() = subtitleView.text?.toString()
        set(value) { subtitleView.text = value }

    init {
        View.inflate(context, R.layout.selectable_square_button, this)

        titleView = findViewById(R.id.selectable_square_button_title)
        subtitleView = findViewById(R.id.selectable_square_button_subtitle)
    }

    private fun updateSubtitleColor() {
        // Selection overrides the configured color, so setting subtitleTextColor while selected
        // has no visible effect until deselection.
        @ColorRes val color = if (isSelected) {
            R.color.onPrimary
        } else {
            subtitleTextColor
        }
        @ColorInt val resolvedColor = ContextCompat.getColor(context, color)
        subtitleView.setTextColor(resolvedColor)
    }

    override fun setSelected(selected: Boolean) {
        // super runs first so that isSelected already holds the new state when updateSubtitleColor
        // reads it.
        super.setSelected(selected)
        updateSubtitleColor()
    }
}
