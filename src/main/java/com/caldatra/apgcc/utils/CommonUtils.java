/*
 * Reads the installed package's version name and code for the running app.
 */
package com.caldatra.apgcc.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.caldatra.apgcc.bean.AppVersionBean;

public class CommonUtils {

    /**
     * 获取当前应用的版本名和版本号
     */
    public static AppVersionBean getAppVersionCode(Context context) {
        AppVersionBean versionBean = new AppVersionBean();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionBean.versionName = info.versionName;
            versionBean.versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the bean comes back with versionName null and versionCode 0 rather than
            // throwing.
            e.printStackTrace();
        }
        return versionBean;
    }
}
