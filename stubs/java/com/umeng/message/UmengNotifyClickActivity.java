package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 友盟推送 SDK 的替身（stand-in）：点击通知打开的页面。
 * 子类的 onCreate 执行完后，把启动它的 Intent（推送消息体在 "body" 中）交给 onMessage。
 */
public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
