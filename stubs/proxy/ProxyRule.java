package proxy;

/** Stand-in for the WebView library's proxy rule: a proxy URL for every scheme. */
public final class ProxyRule {
    /**
     * Always "*" here; the library's rule may take http or https.
     */
    public final String schemeFilter = "*";
    public final String url;

    public ProxyRule(String url) {
        this.url = url;
    }
}
