/*
 * Runs the app's launch path under Robolectric. It starts the splash from the package's launch
 * intent and pumps the main looper, printing each change of the countdown. Once the splash starts
 * another activity, it opens that web screen from the same intent and prints the loaded URL and
 * the proxy rules the WebView received. It throws when ten simulated seconds pass with nothing
 * started.
 */
package com.zenvorio.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import feature.ProviderFactoryHolder;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start: launches the app as the phone's launcher would, on Robolectric, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenvorio.demo");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TextView countdown = splash.findViewById(R.id.tv_countdown);
        // Whether the network image view is visible picks which view name is printed.
        boolean network = splash.findViewById(R.id.iv_splash).getVisibility() == View.VISIBLE;
        System.out.println("splash image: " + (network ? "iv_splash" : "iv_splash_static"));
        String shown = null;
        Intent next = null;
        // Each outer round polls 20 times with real 50 ms sleeps, so background threads can post
        // back, then advances the simulated clock by one second; ten rounds bound the wait.
        for (int second = 0; next == null && second < 10; second++) {
            for (int i = 0; next == null && i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                if (!countdown.getText().toString().equals(shown)) {
                    shown = countdown.getText().toString();
                    System.out.println("countdown: " + shown);
                }
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        if (next == null) throw new AssertionError("the splash never went on");
        System.out.println("splash finished: " + splash.isFinishing() + ", proxyEnabled: " + MyApp.proxyEnabled);
        System.out.println("web screen opened: " + next.getComponent().getShortClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        System.out.println("page loaded: " + shadowOf(web.webView).getLastLoadedUrl());
        // Runs what the web screen posted during setup before its proxy rules are read.
        shadowOf(Looper.getMainLooper()).idle();
        String[][] rules = ProviderFactoryHolder.factory.proxyRules;
        System.out.println(rules == null ? "proxy override: not applied"
                : "proxy override: " + Arrays.deepToString(rules) + ", bypass " + Arrays.toString(ProviderFactoryHolder.factory.bypassRules));
    }
}
