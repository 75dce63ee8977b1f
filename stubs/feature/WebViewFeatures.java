package feature;

/** Stand-in for the WebView library's feature list. */
public final class WebViewFeatures {
    public static final FeatureFlag PROXY_OVERRIDE = new FeatureFlag("PROXY_OVERRIDE");
    public static final FeatureFlag PROXY_OVERRIDE_REVERSE_BYPASS = new FeatureFlag("PROXY_OVERRIDE_REVERSE_BYPASS");
}
