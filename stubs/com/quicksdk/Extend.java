/*
 * Stand-in for the game SDK (a sign-in and billing service that no registry serves), built in
 * with the app so that its code runs. Not the real SDK: it keeps only what the app calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public int getParentChannelType() {
        return 0;
    }

    // 没有渠道扩展配置
    public String getExtrasConfig(String key) {
        return "";
    }

    public String getDeviceID(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isFunctionSupported(int functionType) {
        return false;
    }
}
