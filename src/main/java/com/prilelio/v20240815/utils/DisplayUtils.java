package com.prilelio.v20240815.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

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
        return new DisplayUtils(activity);
    }

    // 按屏幕尺寸生成全屏布局参数
    public FrameLayout.LayoutParams getLayoutParamsByScreenParams() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        return new FrameLayout.LayoutParams(screenWidth, screenHeight);
    }
}
