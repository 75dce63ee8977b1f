package app.splash

/**
 * const values are inlined into callers at compile time.
 */
object WebConstants {
    // The user agent; blank or SF_WEB_UA keeps the WebView's own.
    const val a = "Mozilla/5.0 (Linux; Android) ZenvorioDemo/1.0"

    // The page the web screen shows.
    const val PAGE_URL = "https://app.example/"
}
