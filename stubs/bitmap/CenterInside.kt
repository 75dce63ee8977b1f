// Stand-in for Glide's CenterInside: shrinks the image to fit the target size, never enlarges it.
package bitmap

import android.graphics.Bitmap

class CenterInside : (Bitmap, Int, Int) -> Bitmap {
    override fun invoke(source: Bitmap, width: Int, height: Int) = DownsampleStrategies.CENTER_INSIDE.scale(source, width, height)
}
