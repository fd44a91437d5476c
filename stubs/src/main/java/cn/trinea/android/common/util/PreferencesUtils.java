/*
 * Stand-in for trinea's android-common PreferencesUtils, which no registry serves: a small working
 * replacement with the one member this app calls, kept in the default SharedPreferences file.
 */
package cn.trinea.android.common.util;

import android.content.Context;

public class PreferencesUtils {

    public static String PREFERENCE_NAME = "TrineaAndroidCommon";

    public static boolean putLong(Context context, String key, long value) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }
}
