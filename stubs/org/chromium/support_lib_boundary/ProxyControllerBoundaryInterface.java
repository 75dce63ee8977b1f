package org.chromium.support_lib_boundary;

import java.util.concurrent.Executor;

/** Stand-in for the WebView provider's proxy controller interface. */
public interface ProxyControllerBoundaryInterface {
    void setProxyOverride(String[][] proxyRules, String[] bypassRules, Runnable listener, Executor executor);

    /**
     * Unlike the real boundary interface, this stub declares no clearProxyOverride.
     */
    void setProxyOverride(String[][] proxyRules, String[] bypassRules, Runnable listener, Executor executor, boolean reverseBypass);
}
