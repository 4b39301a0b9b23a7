/*
 * Wraps the fastjson typed parse so any exception while parsing gives null; callers must check for
 * it.
 */
package com.prilelio.v20240815.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /**
     * 解析失败时返回null
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
