/*
 * Update-check payload with only getters, so the fields are filled from JSON keys matching their
 * names, as in the test responses.
 */
package com.caldatra.apgcc.bean;

/**
 * 版本信息接口（queryAppInfo）的返回
 */
public class AppInfoBean extends BaseBean<AppInfoBean.DataBean> {
    public static class DataBean {
        // 服务器上的最新版本号
        private int versionNum;
        // 新版本的下载地址
        private String path;

        public int getVersionNum() {
            return versionNum;
        }

        public String getPath() {
            return path;
        }
    }
}
