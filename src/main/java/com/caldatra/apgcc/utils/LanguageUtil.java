/*
 * Turns a stored language choice into a Context whose resources use that locale.
 */
package com.caldatra.apgcc.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 按所选语言生成页面的 Context，并记录当前使用的语言（language_type："zh" 或 "en"）
 */
public class LanguageUtil {

    public static Context attachBaseContext(Context context, String language) {
        Locale locale = SupportLanguageUtil.getSupportLanguage(language);
        ShareDB.getInstance().putString("language_type",
                Locale.ENGLISH.getLanguage().equals(locale.getLanguage()) ? "en" : "zh");
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
