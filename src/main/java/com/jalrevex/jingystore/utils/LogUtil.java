/*
 * Writes info-level log messages under one fixed tag.
 */
package com.jalrevex.jingystore.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
