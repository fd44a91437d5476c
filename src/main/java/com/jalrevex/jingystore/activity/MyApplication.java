/*
 * Runs once per process before any activity starts. It sets up the NoHttp request stack and Fresco
 * image loading, then caches the app's version name for static lookup.
 */
package com.jalrevex.jingystore.activity;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalrevex.jingystore.update.AppUtils;
import com.yolanda.nohttp.NoHttp;

/**
 * 应用入口：初始化网络请求和图片加载
 */
public class MyApplication extends Application {

    private static String versionName;

    @Override
    public void onCreate() {
        super.onCreate();
        NoHttp.initialize(this);
        Fresco.initialize(this);
        versionName = AppUtils.getVersionName(this);
    }

    public static String getVersionName() {
        return versionName;
    }
}
