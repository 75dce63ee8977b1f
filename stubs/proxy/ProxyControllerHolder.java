package proxy;

import compat.DelegateHolder;

/** Stand-in for the WebView library's holder of the provider's proxy controller. */
public final class ProxyControllerHolder {
    public static final DelegateHolder INSTANCE = new DelegateHolder(null, 0);
}
