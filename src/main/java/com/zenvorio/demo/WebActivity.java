/*
 * Hosts a WebView that loads WebConstants.PAGE_URL and can route its traffic through a local
 * Safetunnel port. The constructor registers three activity-result launchers, one for permissions
 * and two for file choosing, each handled by a WebResultHandler given this activity and its own
 * index. onCreate clears old WebView data and configures settings. It then registers the back
 * handler and the chrome and view clients, sets a proxy override when MyApp.proxyEnabled is true
 * and supported, subscribes to Safetunnel events and finally loads the page. The pending file,
 * permission and geolocation fields hold open requests; onDestroy answers any that are still set
 * with a refusal before destroying the WebView. onSFStart reloads the page.
 */
package com.zenvorio.demo;

import kotlin.jvm.internal.Intrinsics;

import app.BaseActivity;
import app.OnBackPressedDispatcher;
import app.LegacyBackCallback;

import app.splash.WebBackHandler;
import app.splash.WebChromeClientImpl;
import app.splash.WebConstants;
import app.splash.WebNoopRunnable;
import app.splash.WebResultHandler;
import app.splash.WebViewClientImpl;
import app.splash.WebViewExecutor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import result.ActivityResultLauncher;

import androidx.webkit.WebViewFeature;

import contract.ChooserContract;
import contract.PermissionsContract;

import compat.DelegateHolder;

import feature.FeatureFlag;
import feature.ProviderFactoryHolder;
import feature.WebViewFeatures;

import proxy.ProxyControllerHolder;
import proxy.ProxyRule;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

import safetunnel.Callback;
import safetunnel.Safetunnel;

public final class WebActivity extends BaseActivity implements Callback {

    public static final int INITIAL_STATE = 0;

    /**
     * Assigned in onCreate; each read goes through a local copy that throws an
     * uninitialized-property exception if it is still null.
     */
    public WebView webView;
    public ProgressBar progressBar;

    // 文件选择回调
    public ValueCallback filePathCallback;

    // 待授权的权限请求（如摄像头、麦克风）
    public PermissionRequest pendingPermissionRequest;

    // 待授权的地理位置请求
    public GeolocationPermissions.Callback geolocationCallback;
    /**
     * Kept together with geolocationCallback, because that origin must be passed back when the
     * request is answered in onDestroy.
     */
    public String geolocationOrigin;

    // 文件选择
    public final ActivityResultLauncher fileChooserLauncher;

    // 文件选择
    public final ActivityResultLauncher filePickerLauncher;

    // 权限申请
    public final ActivityResultLauncher permissionLauncher;

    /**
     * All three launchers are registered while the activity is constructed, before onCreate. The
     * chooser and picker each get their own ChooserContract and differ only in handler index, 1
     * versus 2, while index 0 handles permissions.
     */
    public WebActivity() {
        PermissionsContract permissionContract = new PermissionsContract();
        WebResultHandler permissionCallback = new WebResultHandler(this, 0);
        permissionLauncher = registerForResult(permissionCallback, permissionContract);
        ChooserContract fileChooserContract = new ChooserContract();
        WebResultHandler fileChooserCallback = new WebResultHandler(this, 1);
        fileChooserLauncher = registerForResult(fileChooserCallback, fileChooserContract);
        ChooserContract filePickerContract = new ChooserContract();
        WebResultHandler filePickerCallback = new WebResultHandler(this, 2);
        filePickerLauncher = registerForResult(filePickerCallback, filePickerContract);
    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.activity_web);

        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progress_bar);

        WebView wv = webView;
        // Reading through the local wv keeps the null check in one place for the rest of onCreate.
        if (wv == null) { Intrinsics.throwUninitializedPropertyAccessException("webView"); throw null; }

        // 清除缓存、历史与表单数据
        wv.clearCache(true);
        wv.clearHistory();
        wv.clearFormData();

        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        // With NEVER_ALLOW, a secure page cannot load insecure subresources such as plain-http
        // scripts or images.
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        ws.setAllowContentAccess(true);

        // 视口与缩放
        ws.setUseWideViewPort(true);
        // Together with the wide viewport, pages without a viewport tag open zoomed out to fit
        // their full width.
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        // Built-in zoom stays on for pinch gestures while the on-screen zoom buttons stay hidden.
        ws.setDisplayZoomControls(false);

        // 文件 & 窗口行为
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        // Used only when a page does not declare its own encoding.
        ws.setDefaultTextEncodingName("utf-8");

        // DOM & 数据库存储
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);

        // User-Agent（通过反射读取常量字段）
        String ua = "";
        try {
            // Reads the static String field "a" of WebConstants; any failure, such as a missing or
            // non-static field, is caught below and leaves ua empty.
            java.lang.reflect.Field f = WebConstants.class.getField("a");
            Object val = f.get(null);
            // A value that is not a String becomes null here and is then turned into "".
            ua = val instanceof String ? (String) val : null;
            // A blank value or the literal SF_WEB_UA both count as no custom agent.
            if (ua == null || StringsKt.isBlank(ua) || Intrinsics.areEqual(ua, "SF_WEB_UA")) ua = "";
        } catch (Exception e) {
            ua = "";
        }
        // With ua empty, the WebView keeps its default user agent.
        if (!StringsKt.isBlank(ua)) {
            ws.setUserAgentString(ua);
        }

        // 硬件加速
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // 缓存策略：不使用缓存
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 开启地理位置定位
        ws.setGeolocationEnabled(true);
        // The geolocation database goes in the app's private files directory.
        String path = getApplicationContext().getFilesDir().getPath();
        ws.setGeolocationDatabasePath(path);

        // 注册返回键回调
        OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
        WebBackHandler backCallback = new WebBackHandler(wv, this);
        // The back handler gets both the WebView and this activity and is wrapped in a callback
        // that is registered on the dispatcher.
        dispatcher.addCallback(new LegacyBackCallback(backCallback, true));

        // 注册 WebChromeClient
        wv.setWebChromeClient(new WebChromeClientImpl(this));

        // 注册 WebViewClient
        wv.setWebViewClient(new WebViewClientImpl(this));

        // 开启代理时，通过 PROXY_OVERRIDE 让 WebView 走本地 Safetunnel 端口
        if (MyApp.proxyEnabled && WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")) {

            List<ProxyRule> proxyRules = new ArrayList<>();
            // Left empty, so no host bypasses the proxy and bypassMatchers below is an empty
            // array.
            List<String> bypassRules = new ArrayList<>();

            // 代理地址（127.0.0.1:port 或直连）
            String proxyAddr = "127.0.0.1:" + Safetunnel.getPort();

            proxyRules.add(new ProxyRule(proxyAddr));
            proxyRules.add(new ProxyRule("direct://"));

            if (WebViewFeature.isFeatureSupported("PROXY_OVERRIDE")) {
                // A shared holder whose delegate is fetched once from the provider factory and
                // then reused by later calls.
                DelegateHolder proxyController = ProxyControllerHolder.INSTANCE;
                // The executor is built on the WebView and runs the completion callback, which is
                // a no-op here.
                WebViewExecutor executor = new WebViewExecutor(wv);
                WebNoopRunnable noopCallback = new WebNoopRunnable();

                FeatureFlag v1MethodSupport = WebViewFeatures.PROXY_OVERRIDE;
                FeatureFlag v2MethodSupport = WebViewFeatures.PROXY_OVERRIDE_REVERSE_BYPASS;

                String[][] proxyRulePairs = new String[proxyRules.size()][];
                for (int i = 0; i < proxyRules.size(); i++) {
                    proxyRulePairs[i] = new String[2];
                    proxyRulePairs[i][0] = proxyRules.get(i).schemeFilter;
                    proxyRulePairs[i][1] = proxyRules.get(i).url;
                }

                String[] bypassMatchers = bypassRules.toArray(new String[0]);

                // When the base proxy override feature is supported, the four-argument call is
                // used; the five-argument form below adds false as its last flag.
                if (v1MethodSupport.isSupported()) {
                    if (proxyController.delegate == null) {
                        proxyController.delegate = ProviderFactoryHolder.factory.getProxyController();
                    }
                    ((ProxyControllerBoundaryInterface) proxyController.delegate).setProxyOverride(proxyRulePairs, bypassMatchers, noopCallback, executor);
                } else {
                    if (!v1MethodSupport.isSupported() || !v2MethodSupport.isSupported()) throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
                    if (proxyController.delegate == null) {
                        proxyController.delegate = ProviderFactoryHolder.factory.getProxyController();
                    }
                    ((ProxyControllerBoundaryInterface) proxyController.delegate).setProxyOverride(proxyRulePairs, bypassMatchers, noopCallback, executor, false);
                }
            } else {
                throw new UnsupportedOperationException("Proxy override not supported");
            }
        }

        // 注册 Safetunnel 状态回调
        Safetunnel.addCallback(this);

        // Loaded last, after the clients, the proxy override and the tunnel callback are in place,
        // so the first navigation already goes through them.
        wv.loadUrl(WebConstants.PAGE_URL);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // 注销 Safetunnel 状态回调
        Safetunnel.removeCallback(this);

        // 清理文件回调
        ValueCallback fileCallback = filePathCallback;
        // A chooser that was never answered receives null, which means no file was chosen, and the
        // field is then cleared so it cannot be answered twice.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        filePathCallback = null;

        // 拒绝未处理的权限请求
        PermissionRequest permissionRequest = pendingPermissionRequest;
        if (permissionRequest != null) {
            // Any permission request still waiting is refused before the WebView goes away.
            permissionRequest.deny();
        }
        pendingPermissionRequest = null;

        // 拒绝未处理的地理位置请求
        GeolocationPermissions.Callback locationCallback = geolocationCallback;
        if (locationCallback != null) {
            // Answers with access not allowed and nothing retained, for the origin that asked.
            locationCallback.invoke(geolocationOrigin, false, false);
        }
        geolocationCallback = null;
        geolocationOrigin = null;

        // 销毁 WebView，释放内存
        WebView webView = this.webView;
        if (webView == null) { Intrinsics.throwUninitializedPropertyAccessException("webView"); throw null; }
        // Stops loading and wipes history, cache and content before tearing the view down; destroy
        // must come last, because no WebView method may be called after it.
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("about:blank");
        webView.onPause();
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public final void onSFStart() {
        // Logs under a fixed "TAG" tag.
        Log.d("TAG", "onSFStart: ");
        WebView webView = this.webView;
        if (webView == null) { Intrinsics.throwUninitializedPropertyAccessException("webView"); throw null; }
        // Fetches the page again once Safetunnel reports that it has started; this runs only while
        // the activity is registered, between onCreate and onDestroy.
        webView.reload();
    }

    @Override
    public final void onSFClose() {
    }
}
