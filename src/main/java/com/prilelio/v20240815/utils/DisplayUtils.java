/*
 * Caches an activity's screen size in two static fields any class can read.
 * getLayoutParamsByScreenParams must run before they hold anything but 0, and each call overwrites
 * them.
 */
package com.prilelio.v20240815.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Reads the screen size of the activity's display into screenWidth and screenHeight.
 */
public class DisplayUtils {
    public static Integer screenWidth = 0;
    public static Integer screenHeight = 0;
    private final Activity activity;

    private DisplayUtils(Activity activity) {
        this.activity = activity;
    }

    public static DisplayUtils getInstance(Activity activity) {
        // Returns a new object on every call; only the static sizes are shared.
        return new DisplayUtils(activity);
    }

    // 读取屏幕尺寸，HTML5WebView按它生成全屏布局参数
    public void getLayoutParamsByScreenParams() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
