package androidx.webkit;

import feature.ProviderFactoryHolder;

/** Stand-in for the WebView library's feature check: asks the provider's feature set. */
public final class WebViewFeature {
    public static boolean isFeatureSupported(String feature) {
        return ProviderFactoryHolder.factory.features.contains(feature);
    }
}
