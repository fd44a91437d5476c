/*
 * Keeps a static list of activities so that a multi-screen flow can close all of them at once with
 * finishAll.
 */
package com.jalrevex.jingystore.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录一组界面，流程结束时一起关闭
 */
public class ActivityCollector {

    /**
     * Holds strong references until finishAll. Nothing removes a single activity, and adding the
     * same one twice lists it twice.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭所有记录的界面，并清空记录
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            // Activities that are already finishing are skipped.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
