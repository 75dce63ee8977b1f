/*
 * Turns a launcher result into the answer the page waits for. It reads and then clears the pending
 * request, prompt or file callback that WebChromeClientImpl parked on WebActivity.
 */
package app.splash

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import com.zenvorio.demo.WebActivity

/** Answers the page with a launcher's result: 0 permissions, 1 and 2 the choosers' files. */
class WebResultHandler(private val activity: WebActivity, private val which: Int) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        if (which == 0) {
            val granted = result as Map<String, Boolean>
            // A result that speaks of location answers the location prompt, any other the request.
            if (WebChromeClientImpl.LOCATION.any { it in granted }) {
                // Either location permission being granted allows the prompt; for example, fine
                // denied and coarse granted gives true.
                val allow = WebChromeClientImpl.LOCATION.any { granted[it] == true }
                activity.geolocationCallback?.invoke(activity.geolocationOrigin, allow, false)
                activity.geolocationCallback = null
                activity.geolocationOrigin = null
            } else {
                // With no request pending, the result is dropped.
                val request = activity.pendingPermissionRequest ?: return
                // Keeps only the page resources whose permission came back granted; for example,
                // camera granted and microphone denied leaves just video capture.
                val allowed = request.resources.filter { granted[WebChromeClientImpl.permissionFor(it)] == true }
                if (allowed.isEmpty()) request.deny() else request.grant(allowed.toTypedArray())
                activity.pendingPermissionRequest = null
            }
        } else {
            val data = result as Intent?
            val clip = data?.clipData
            // Several picks arrive as clipData and one pick as data; a null result hands the page
            // null.
            val files = if (clip != null) Array<Uri>(clip.itemCount) { clip.getItemAt(it).uri } else data?.data?.let { arrayOf(it) }
            (activity.filePathCallback as ValueCallback<Array<Uri>?>?)?.onReceiveValue(files)
            activity.filePathCallback = null
        }
    }
}
