package app.splash

import android.app.Activity
import android.webkit.WebView

/** Back goes one page back while the WebView can, else closes the activity. */
class WebBackHandler(private val webView: WebView, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        // Only an empty back history closes the activity; otherwise one page back.
        if (webView.canGoBack()) webView.goBack() else activity.finish()
    }
}
