/*
 * Process-wide click throttle: isDoubleClick returns true when called within 1000 ms of the
 * previous call, and every call resets the reference time.
 */
package com.caldatra.apgcc.utils;

public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 1000;
    private static long lastClickTime;

    public static void initLastClickTime(){
        // Zero makes the next call count as a single click.
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        lastClickTime = currentTime;
        return doubleClick;
    }
}
