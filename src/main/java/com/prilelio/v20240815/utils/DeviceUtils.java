/*
 * Reads a telephony identifier for the device through TelephonyManager and returns an empty string
 * whenever none can be obtained.
 */
package com.prilelio.v20240815.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceUtils {



    /**
     * 获取IMEI
     */
    private static String getImei(Context context) {
        return getDeviceId(context);
    }

    /**
     * 获取 deviceID
     */
    private static String getDeviceId(Context context) {
        String deviceId = "";
        // Any exception, such as a missing phone-state permission or a null service, is swallowed,
        // so the caller gets the empty initial value instead of an error.
        try {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // 针对api >=26 的情况，不能再直接使用 getDeviceId, 会返回空的情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = tm.getImei(0);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = tm.getMeid(0);
            }
        } else {
            deviceId = tm.getDeviceId();
        }
        }catch (Exception e){
        }
        return deviceId;
    }

}
