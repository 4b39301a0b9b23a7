/*
 * Looks up resource ids at run time by name and type within the app's own package.
 */
package com.prilelio.v20240815.utils;

import android.content.Context;

public class ResUtils {

    /**
     * 按名称查找资源id，找不到时为0
     */
    public static int getElementByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
