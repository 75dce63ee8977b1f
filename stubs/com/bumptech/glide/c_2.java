package com.bumptech.glide;

import feature.ProviderFactoryHolder;

/** Stand-in for the WebView feature check under its merged name: asks the provider's feature set. */
public final class c_2 {
    public static boolean q(String feature) {
        return ProviderFactoryHolder.factory.features.contains(feature);
    }
}
