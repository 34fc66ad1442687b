package com.umeng.message;

import android.content.Context;

/**
 * 友盟推送 SDK 的替身（stand-in）：真正的 SDK 不可得，这里只提供应用调用的成员，不做统计与推送。
 */
public class PushAgent {
    private static PushAgent instance;

    /**
     * Ignores context; the real SDK builds its agent from it.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /**
     * 真正的 SDK 在此统计应用启动；替身不做任何事。
     */
    public void onAppStart() {
    }
}
