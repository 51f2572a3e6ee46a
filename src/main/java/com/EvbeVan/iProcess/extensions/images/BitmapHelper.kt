package com.EvbeVan.iProcess.extensions.images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

/**
 * Crops the blank border of a stored signature before the receipt shows it.
 */
object BitmapHelper {

    /** Blank space left around the strokes, in dp. */
    private const val MARGIN_DP = 8

    /**
     * Cuts away the rows and columns at the edges that hold only blank pixels (fully transparent,
     * or of the top-left corner's colour, the pad's background), keeping a margin of [MARGIN_DP]
     * around the strokes. A null bitmap (bytes that did not decode) gives null; a bitmap with no
     * strokes is returned as it is.
     */
    fun trim(bitmap: Bitmap?, context: Context): Bitmap? {
        if (bitmap == null) return null
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val background = pixels.firstOrNull() ?: return bitmap
        fun blank(pixel: Int) = Color.alpha(pixel) == 0 || pixel == background

        var left = width
        var right = -1
        var top = height
        var bottom = -1
        for (y in 0 until height) {
            for (x in 0 until width) {
                if (!blank(pixels[y * width + x])) {
                    if (x < left) left = x
                    if (x > right) right = x
                    if (y < top) top = y
                    bottom = y
                }
            }
        }
        if (right < 0) return bitmap

        val margin = (MARGIN_DP * context.resources.displayMetrics.density).toInt()
        left = maxOf(0, left - margin)
        top = maxOf(0, top - margin)
        right = minOf(width - 1, right + margin)
        bottom = minOf(height - 1, bottom + margin)
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1)
    }
}
