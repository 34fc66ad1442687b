/*
 * Runs once per process before any activity is created, so ShareDB is ready for LanguageUtil when
 * the first activity attaches its Context.
 */
package com.caldatra.apgcc.base;

import android.app.Application;

import com.caldatra.apgcc.utils.ShareDB;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * 应用入口：初始化本地存储与 Fresco 图片库
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ShareDB.init(this);
        Fresco.initialize(this);
    }
}
