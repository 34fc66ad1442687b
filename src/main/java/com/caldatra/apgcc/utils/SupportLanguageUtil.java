/*
 * Resolves a language code to a Locale. "en" and "zh" map to fixed locales, and any other code
 * falls back to the device's preferred locale.
 */
package com.caldatra.apgcc.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.LocaleList;
import android.support.annotation.RequiresApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SupportLanguageUtil {
    //定义一个静态的hashmap并初始化
    private static Map<String, Locale> mSupportLanguages = new HashMap<String, Locale>(2) {
        {
            // Keys are matched exactly and case-sensitively, so "EN" or "zh-CN" takes the
            // fallback.
            put("en", Locale.ENGLISH);
            put("zh", Locale.SIMPLIFIED_CHINESE);
        }
    };

    public static boolean isSupportLanguage(String language) {
        return mSupportLanguages.containsKey(language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSupportLanguage(String language) {
        // A null or unknown code is not a key, so it resolves to the system locale.
        return isSupportLanguage(language) ? mSupportLanguages.get(language) : getSystemPreferredLanguage();
    }

    // 获取手机上设置的语言
    @RequiresApi(api = Build.VERSION_CODES.N)
    public static Locale getSystemPreferredLanguage() {
        Locale locale;
        // On API 24 and above this is the first entry of the user's locale list; below that, it is
        // the default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }
}
