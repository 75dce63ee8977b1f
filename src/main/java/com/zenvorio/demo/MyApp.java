/*
 * Application subclass holding a process-wide proxy flag that WebActivity reads; onCreate only
 * calls super.
 */
package com.zenvorio.demo;

import android.app.Application;

public final class MyApp extends Application {

    // 全局代理状态：true=走代理 false=直连
    public static boolean proxyEnabled;

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
