/*
 * Subclass of the Umeng Meizu push receiver that adds no behavior and inherits all of its
 * handling.
 */
package com.caldatra.apgcc.receiver;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuTestReceiver extends UmengMeizuPushReceiver {
}
