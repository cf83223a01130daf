/*
 * Reads string resources and stores boolean switches in a private SharedPreferences file, both
 * through the static Application instance, so UnionApplication.onCreate must have run before
 * either method is called.
 */
package com.cyvora.tallycity.util;

import android.content.Context;

import com.bytedance.android.UnionApplication;

public class CommonUtil {
    // 保存系统开关的 SharedPreferences 文件名
    private static final String SYS_MAP = "sys_map";

    public static String getString(int resId) {
        return UnionApplication.application.getString(resId);
    }

    /**
     * apply() writes to disk in the background and returns at once, and a later put with the same
     * key replaces the value.
     */
    public static void addSysBoolMap(String key, boolean value) {
        UnionApplication.application.getSharedPreferences(SYS_MAP, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
