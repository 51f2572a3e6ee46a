package util.view.screen

import android.content.res.Resources
import android.util.TypedValue

object DisplayUtils {

    /**
     * Density-independent pixels to whole pixels on this device's screen, e.g. 8dp at density
     * 2.0 gives 16.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
}
