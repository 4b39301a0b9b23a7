/*
 * Prepares a page-sent role for the SDK. fillAttrbutesByMap fills an empty role ID or creation
 * time from the raw JSON, and fillRoleInfo then makes the time whole seconds.
 */
package com.prilelio.v20240815.sdk;

import com.alibaba.fastjson.JSONObject;
import com.quicksdk.entity.GameRoleInfo;
import com.prilelio.v20240815.utils.StringUtils;

import java.math.BigDecimal;

/**
 * The page's role, as QUICKSDK.upload reports it to the SDK.
 */
public class MyQuickRoleInfo extends GameRoleInfo {
    /**
     * Largest value read as seconds. Anything above is taken as milliseconds: 12345678901 becomes
     * 12345678901 / 1000 = 12345678.
     */
    private static final long MAX_SECONDS = 9999999999L;

    // 类型解析没取到的字段从原始对象补上
    public void fillAttrbutesByMap(JSONObject attributes) {
        if (StringUtils.isEmpty(getGameRoleID())) {
            setGameRoleID(attributes.getString("gameRoleID"));
        }
        if (StringUtils.isEmpty(getRoleCreateTime())) {
            setRoleCreateTime(attributes.getString("roleCreateTime"));
        }
    }

    // 创建时间统一为整数秒（毫秒转秒），无法识别的置空
    public void fillRoleInfo() {
        Long seconds = null;
        try {
            // Decimals are truncated, so "1.9" gives 1. Null, empty or non-numeric text throws, is
            // caught, and leaves the time null.
            seconds = new BigDecimal(getRoleCreateTime().trim()).longValue();
            if (seconds > MAX_SECONDS) {
                seconds = seconds / 1000;
            }
        } catch (Exception e) {
        }
        setRoleCreateTime(seconds == null ? null : String.valueOf(seconds));
    }
}
