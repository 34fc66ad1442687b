/*
 * One system message for the detail screen; createTime is kept as a string, not a parsed date, so
 * it is shown as received.
 */
package com.caldatra.apgcc.bean;

/**
 * 系统消息详情接口（querySysMessageDetail）的返回
 */
public class SysMessageDetailBean extends BaseBean<SysMessageDetailBean.DataBean> {
    public static class DataBean {
        private String title;
        private String author;
        private String createTime;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }
    }
}
