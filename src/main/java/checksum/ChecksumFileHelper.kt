package checksum

import android.content.Context
import android.util.Log
import java.io.File
import java.io.IOException

object ChecksumFileHelper {
    // The tunnel reads this file from the app's files folder; the app ships it as an asset.
    private const val FILE_NAME = "checksum"

    /** Copies the checksum asset into filesDir; true when it is there. */
    fun moveChecksumFile(context: Context): Boolean = try {
        // Any earlier copy is overwritten on each call.
        context.assets.open(FILE_NAME).use { input ->
            File(context.filesDir, FILE_NAME).outputStream().use { input.copyTo(it) }
        }
        true
    } catch (e: IOException) {
        Log.e("ChecksumFileHelper", "Cannot copy $FILE_NAME: ${e.message}")
        // A missing asset, or a directory where the file goes, gives false instead of throwing.
        false
    }
}
