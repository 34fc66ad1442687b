/*
 * Plain holder filled by CommonUtils from the installed package's info.
 */
package com.caldatra.apgcc.bean;

/**
 * 当前应用的版本信息
 */
public class AppVersionBean {
    public String versionName;
    public int versionCode;
}
