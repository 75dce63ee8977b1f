// Stand-in for Glide's CenterCrop: fills the target size, cutting off the overflow evenly.
package bitmap

import android.graphics.Bitmap

class CenterCrop : (Bitmap, Int, Int) -> Bitmap {
    override fun invoke(source: Bitmap, width: Int, height: Int): Bitmap {
        val scaled = DownsampleStrategies.CENTER_OUTSIDE.scale(source, width, height)
        return Bitmap.createBitmap(scaled, (scaled.width - width) / 2, (scaled.height - height) / 2, width, height)
    }
}
