// Stand-in for Glide's FitCenter: scales the image to fit the target size.
package bitmap

import android.graphics.Bitmap

class FitCenter : (Bitmap, Int, Int) -> Bitmap {
    override fun invoke(source: Bitmap, width: Int, height: Int) = DownsampleStrategies.FIT_CENTER.scale(source, width, height)
}
