/*
 * Keeps a static list of registered activities so they can all be finished in one call. Callers
 * add an activity to the list and remove it themselves.
 */
package com.example.xunda.uitls;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理已打开的Activity，用于退出应用时全部关闭
 */
public class ActivityUtils {

    private static List<Activity> activityList = new ArrayList<>();

    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 移除Activity
     */
    public static void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public static void removeAll() {
        // Copies the list and clears it before looping, so removeActivity calls made while
        // activities finish cannot change the list being iterated.
        List<Activity> list = new ArrayList<>(activityList);
        activityList.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
