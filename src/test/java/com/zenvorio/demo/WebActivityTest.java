/*
 * Checks WebActivity under Robolectric with fake page requests. It covers the page load, user
 * agent, cache settings and proxy override with the tunnel on or off, back handling, file chooser
 * answers, permission answers, and that leaving answers whatever is still pending. Each fake
 * callback records what the page would receive into answers, so a test compares that list with the
 * expected order.
 */
package com.zenvorio.demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.*;

import app.splash.WebConstants;
import feature.ProviderFactoryHolder;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import safetunnel.Safetunnel;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Grants (as lists), denials, file picks and location answers are recorded in arrival order;
     * JUnit makes a new instance for each test method, so each test starts with an empty list.
     */
    final List<Object> answers = new ArrayList<>();

    // WebActivity as the splash opens it.
    ActivityController<WebActivity> open(boolean proxyEnabled) {
        MyApp.proxyEnabled = proxyEnabled;
        // Cleared first because the provider factory is static and would keep an earlier test's
        // rules.
        ProviderFactoryHolder.factory.proxyRules = null;
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)).setup();
        // Runs tasks posted during setup before the caller inspects anything.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    WebChromeClient chrome(WebActivity activity) {
        return shadowOf(activity.webView).getWebChromeClient();
    }

    PermissionRequest request(String... resources) {
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(WebConstants.PAGE_URL); }
            public String[] getResources() { return resources; }
            public void grant(String[] granted) { answers.add(Arrays.asList(granted)); }
            public void deny() { answers.add("denied"); }
        };
    }

    void chooseFile(WebActivity activity) {
        // A null file array is recorded as null and any other as a list, so assertEquals compares
        // contents.
        ValueCallback<Uri[]> callback = files -> answers.add(files == null ? null : Arrays.asList(files));
        chrome(activity).onShowFileChooser(activity.webView, callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            // The intent the chooser starts; the test later answers it by passing this same intent
            // back.
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
        });
    }

    @Test
    public void showsThePageThroughTheTunnel() throws Exception {
        Safetunnel.start();
        WebActivity activity = open(true).get();
        WebSettings settings = activity.webView.getSettings();
        assertEquals(WebConstants.PAGE_URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(WebConstants.a, settings.getUserAgentString());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
        // Every URL is expected to go through the local tunnel port, with a direct connection as
        // the second rule.
        assertEquals("[[*, 127.0.0.1:" + Safetunnel.getPort() + "], [*, direct://]]", Arrays.deepToString(ProviderFactoryHolder.factory.proxyRules));
        assertEquals(0, ProviderFactoryHolder.factory.bypassRules.length);
        chrome(activity).onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Starting the tunnel again makes the open page reload exactly once.
        Safetunnel.start();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void noProxyOverrideWhenProxyDisabled() {
        open(false);
        assertNull(ProviderFactoryHolder.factory.proxyRules);
    }

    @Test
    public void backGoesBackInTheWebViewThenCloses() {
        WebActivity activity = open(false).get();
        // The first back steps back in history and keeps the activity; the second, with no
        // history, finishes it.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chooserHandsPickedFilesOrNullToThePage() {
        WebActivity activity = open(false).get();
        Uri file = Uri.parse("content://files/1");
        chooseFile(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The chooser is answered twice through the same intent: first a picked file, then a
        // cancel that reaches the page as null, leaving no callback pending.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        chooseFile(activity);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(Arrays.asList(file), null), answers);
        assertNull(activity.filePathCallback);
    }

    @Test
    public void pagePermissionsFollowTheAndroidOnes() {
        WebActivity activity = open(false).get();
        chrome(activity).onPermissionRequest(request(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Only camera and microphone are asked for, in the order of the page's resources.
        assertEquals("[android.permission.CAMERA, android.permission.RECORD_AUDIO]", Arrays.toString(asked));
        // Grant results 0 and -1 mean granted and denied: camera yes and microphone no, so only
        // video capture is granted; the next request, with camera denied, is denied outright.
        activity.onRequestPermissionsResult(0, asked, new int[] {0, -1});
        chrome(activity).onPermissionRequest(request(PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        activity.onRequestPermissionsResult(0, new String[] {"android.permission.CAMERA"}, new int[] {-1});

        // The location prompts reuse the permission launcher. One location permission granted out
        // of two allows the prompt, and neither granted refuses it; each origin is recorded joined
        // to its answer.
        chrome(activity).onGeolocationPermissionsShowPrompt("https://a.example", (origin, allow, retain) -> answers.add(origin + allow));
        asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(0, asked, new int[] {0, -1});
        chrome(activity).onGeolocationPermissionsShowPrompt("https://b.example", (origin, allow, retain) -> answers.add(origin + allow));
        // The second result reuses the array asked for the first prompt, since both ask for the
        // same location pair.
        activity.onRequestPermissionsResult(0, asked, new int[] {-1, -1});
        assertEquals(Arrays.asList(Arrays.asList(PermissionRequest.RESOURCE_VIDEO_CAPTURE), "denied",
                "https://a.exampletrue", "https://b.examplefalse"), answers);
        assertNull(activity.pendingPermissionRequest);
        assertNull(activity.geolocationCallback);
    }

    @Test
    public void leavingAnswersWhatIsPending() {
        ActivityController<WebActivity> controller = open(false);
        WebActivity activity = controller.get();
        chooseFile(activity);
        chrome(activity).onPermissionRequest(request(PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        chrome(activity).onGeolocationPermissionsShowPrompt("https://a.example", (origin, allow, retain) -> answers.add(origin + allow));
        // Destroying with a file pick, a page permission request and a location prompt still open
        // must answer each: null files, a denial and a refusal.
        controller.pause().stop().destroy();
        assertEquals(3, answers.size());
        assertTrue(answers.containsAll(Arrays.asList(null, "denied", "https://a.examplefalse")));
        assertTrue(shadowOf(activity.webView).wasDestroyCalled());
    }
}
