/*
 * Reads screen and view sizes in pixels. Width and height come from the window's display metrics,
 * and a list's bottom edge comes from its position in screen coordinates. The navigation bar
 * height is the gap between the real and the usable display height.
 */
package com.jalrevex.jingystore.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ListView;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（px，不含导航栏）
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（px，不含导航栏）
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 列表底边在屏幕上的位置（px），不小于屏幕高度时列表超过一屏
     */
    public static int getScreenViewBottomHeight(ListView view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // location[1] is the view's top in screen coordinates, so a top of 300 and a height of
        // 1500 give 1800.
        return location[1] + view.getHeight();
    }

    /**
     * 底部导航栏高度（px）：整个屏幕高度减去可用高度；没有导航栏时为 0。
     * API 17 以下取不到整个屏幕高度，返回 0。
     */
    public static int getBottomStatusHeight(Activity activity) {
        // getRealMetrics exists only from API 17 onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // For example, a real height of 1920 and a usable height of 1794 give 126.
        return real.heightPixels - usable.heightPixels;
    }

    /**
     * 底部是否有导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Activity activity) {
        // Any positive gap counts as a navigation bar, so below API 17 this returns false.
        return getBottomStatusHeight(activity) > 0;
    }
}
