/*
 * Bridges the page's progress, file choosers and permission prompts to WebActivity. Each handler
 * parks the page's callback or request in an activity field, then starts a launcher whose result
 * later answers it. Camera, microphone and location prompts all go through the one permission
 * launcher.
 */
package app.splash

import android.Manifest
import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zenvorio.demo.WebActivity

/** Progress, file choosers and the page's permission and location requests for WebActivity. */
class WebChromeClientImpl(private val activity: WebActivity) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        activity.progressBar.progress = newProgress
        // Hidden at 100 and shown for anything lower, so the next page's progress brings the bar
        // back.
        activity.progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        activity.filePathCallback = filePathCallback
        activity.fileChooserLauncher.launch(fileChooserParams.createIntent())
        // Returning true means this client owns the chooser, so the parked callback must be
        // answered later.
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        activity.pendingPermissionRequest = request
        // Resources without a mapped permission are dropped from what Android is asked for.
        activity.permissionLauncher.launch(request.resources.mapNotNull(::permissionFor).toTypedArray())
    }

    override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
        activity.geolocationCallback = callback
        activity.geolocationOrigin = origin
        activity.permissionLauncher.launch(LOCATION)
    }

    companion object {
        /**
         * Both location permissions are asked for together; the result handler tells a location
         * answer apart by these keys.
         */
        val LOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        /** The Android permission a page's resource needs, or null when it needs none we ask for. */
        fun permissionFor(resource: String): String? = when (resource) {
            PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
            PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
            else -> null
        }
    }
}
