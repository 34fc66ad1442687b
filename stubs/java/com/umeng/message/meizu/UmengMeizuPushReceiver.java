package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 友盟推送魅族通道的替身（stand-in）：只记录收到的广播，不转交推送服务。
 */
public class UmengMeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("UmengMeizuPushReceiver", "received " + intent.getAction());
    }
}
