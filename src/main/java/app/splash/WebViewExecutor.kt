package app.splash

import android.webkit.WebView
import java.util.concurrent.Executor

/** Runs each task on the WebView's thread. */
class WebViewExecutor(private val webView: WebView) : Executor {
    override fun execute(command: Runnable) {
        // post queues the task; it never runs inline, even on that thread.
        webView.post(command)
    }
}
