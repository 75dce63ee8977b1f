package feature;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

/**
 * Stand-in for the WebView provider, a host program that is not rebuilt: its feature set, and its
 * proxy controller, which keeps the override it was given and runs the listener on the executor.
 */
public final class ProviderFactoryHolder implements ProxyControllerBoundaryInterface {
    public static final ProviderFactoryHolder factory = new ProviderFactoryHolder();

    public final Set<String> features = new HashSet<>(Arrays.asList("PROXY_OVERRIDE", "PROXY_OVERRIDE_REVERSE_BYPASS"));
    public String[][] proxyRules;
    public String[] bypassRules;

    public ProxyControllerBoundaryInterface getProxyController() {
        return this;
    }

    @Override
    public void setProxyOverride(String[][] proxyRules, String[] bypassRules, Runnable listener, Executor executor) {
        setProxyOverride(proxyRules, bypassRules, listener, executor, false);
    }

    @Override
    public void setProxyOverride(String[][] proxyRules, String[] bypassRules, Runnable listener, Executor executor, boolean reverseBypass) {
        // Only stores the rules and ignores reverseBypass; the provider applies the override to
        // WebView traffic.
        this.proxyRules = proxyRules;
        this.bypassRules = bypassRules;
        executor.execute(listener);
    }
}
