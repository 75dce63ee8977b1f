// Stand-in for Glide's DownsampleStrategy constants: how an image is scaled to a target size.
package bitmap

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

enum class DownsampleStrategies {
    CENTER_OUTSIDE, CENTER_INSIDE, FIT_CENTER;

    fun scale(source: Bitmap, width: Int, height: Int): Bitmap {
        val x = width.toFloat() / source.width
        val y = height.toFloat() / source.height
        val factor = when (this) {
            CENTER_OUTSIDE -> max(x, y)
            CENTER_INSIDE -> min(1f, min(x, y))
            FIT_CENTER -> min(x, y)
        }
        return Bitmap.createScaledBitmap(source, (source.width * factor).roundToInt(), (source.height * factor).roundToInt(), true)
    }
}
