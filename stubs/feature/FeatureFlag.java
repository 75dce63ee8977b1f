package feature;

/** Stand-in for the WebView library's feature: supported when the provider has it. */
public final class FeatureFlag {
    public final String name;

    public FeatureFlag(String name) {
        this.name = name;
    }

    public boolean isSupported() {
        return ProviderFactoryHolder.factory.features.contains(name);
    }
}
