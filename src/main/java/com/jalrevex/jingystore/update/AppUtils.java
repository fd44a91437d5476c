/*
 * Reads the installed app's version name from the package manager.
 */
package com.jalrevex.jingystore.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 当前应用的版本名（清单里的 versionName）
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package is not found, the stack trace is printed and an empty
            // version name is returned.
            return "";
        }
    }
}
