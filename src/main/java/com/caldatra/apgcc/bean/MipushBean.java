/*
 * Push payload: msg_id identifies the push itself and extra carries app fields; either stays null
 * when absent from the JSON.
 */
package com.caldatra.apgcc.bean;

/**
 * 推送消息体，extra.id 为系统消息的 id
 */
public class MipushBean {
    private String msg_id;
    private ExtraBean extra;

    public String getMsg_id() {
        return msg_id;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public static class ExtraBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
