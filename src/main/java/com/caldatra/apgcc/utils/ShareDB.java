/*
 * Process-wide key-value store over one private SharedPreferences file; init must run before
 * getInstance, which returns null until then.
 */
package com.caldatra.apgcc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值存储（SharedPreferences），由 Application 初始化
 */
public class ShareDB {
    private static ShareDB instance;
    private final SharedPreferences sp;

    private ShareDB(Context context) {
        sp = context.getSharedPreferences("share_db", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Application context, so the singleton never keeps an activity alive.
        instance = new ShareDB(context.getApplicationContext());
    }

    public static ShareDB getInstance() {
        return instance;
    }

    public String getString(String key) {
        // Missing keys read as "", 0L and 0 for strings, longs and ints.
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
