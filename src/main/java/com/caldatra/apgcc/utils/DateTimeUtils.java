/*
 * Stateless static helpers. They turn millisecond or second counts into Chinese-labelled or
 * colon-separated duration text, and they parse or format "yyyy-MM-dd HH:mm:ss" strings. The
 * methods do not call one another, apart from the padding and year helpers. Each date method
 * builds its own SimpleDateFormat, using the default locale and time zone.
 */
package com.caldatra.apgcc.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：时间工具类
 */
public class DateTimeUtils {
    /**
     * Input is in milliseconds, and zero parts are omitted. For example, 3723500 gives h=1, m=2,
     * s=3, so the result is "1小时2分3秒" and the leftover 500 ms are dropped. Only inputs below 1000
     * get a millisecond part: 500 gives "500毫秒", and 0 gives "0毫秒".
     */
    public static String timeFormat(long time) {
        long hour = 60 * 60 * 1000;
        long munite = 60 * 1000;

        long h = time / hour;
        long m = (time - (h * hour)) / munite;
        long s = (time - (h * hour) - (m * munite)) / 1000;

        StringBuilder sb = new StringBuilder();

        if (0 != h) {
            sb.append(h + "小时");
        }
        if (0 != m) {
            sb.append(m + "分");
        }
        if (0 != s) {
            sb.append(s + "秒");
        }
        if (time < 1000) {
            sb.append(time + "毫秒");
        }
        return sb.toString();
    }

    /**
     * Input is in milliseconds and the output is minutes:seconds, with hours folded into the
     * minutes. For example, 754000 gives "12:34" and 65000 gives "01:05".
     */
    public static String timeFormatHHmm(int duration) {
        int time = duration / 1000;
        int minute = time / 60;
        int second = time % 60;
        if (minute < 10) {
            return String.format("%02d:%02d", minute, second);
        }else if (minute >= 10) {
            return String.format("%d:%02d", minute, second);
        } else {
            return "";
        }
    }

    /**
     * Input is in seconds. For example, 125 gives "02:05", and 3725 gives minute 62, so the hour
     * branch produces "01:02:05".
     */
    public static StringBuffer timeFormatHHmmss(int duration) {
        StringBuffer timeStr = new StringBuffer();
        if (duration <= 0) {
            timeStr.append("00:00");   //时间格式长度固定，不够补0，前端播放控件显示不好看
        } else {
            int minute = duration / 60;
            if (minute < 60) {
                int second = duration % 60;
                timeStr.append(unitFormat(minute) + ":" + unitFormat(second));
            } else {
                int hour = minute / 60;
                // Any duration of 360000 seconds or more makes the hour exceed 99 and is capped.
                if(hour > 99)
                    return timeStr.append("99:59:59");
                minute = minute % 60;
                // This equals duration % 60, because the whole hours and minutes are subtracted.
                int second = duration - hour * 3600 - minute * 60;
                timeStr.append(unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second));
            }
        }
        return timeStr;
    }

    /**
     * Only 0 to 9 are padded to two digits; negative values and values of 10 or more are returned
     * unchanged.
     */
    public static String unitFormat(int i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 比较当前时间与直播时间
     *
     * @param startTime 直播时间
     * @return true当前时间大于直播时间，false当前时间小于直播
     */
    public static boolean compareTime(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return false;
        }
        // Both times are truncated to whole seconds, so a start time in the current second counts
        // as not yet passed.
        long curr = System.currentTimeMillis() / 1000;
        DateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean states = false;
        try {
            Date dt = sd.parse(startTime);
            long liveTime = dt.getTime() / 1000;
            if (liveTime < curr) {
                states = true;//直播已结束
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return states;
    }

    /**
     * 将时间戳转换为时间
     *
     * @return yyyy-mm-dd hh:mm:ss
     */
    public static String stampToDate(long times) {
        String res = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(times);
            res = simpleDateFormat.format(date);
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 格式：yyyy-MM-dd HH:mm:ss，去掉后面的秒
     */
    public static String cutSecond(String dataTime) {
        String result = "";
        if (!TextUtils.isEmpty(dataTime)){
            try {
                // Keeps the first 16 characters, through the minutes. A shorter string throws, is
                // logged, and yields "".
                result = dataTime.substring(0, 16);
            } catch (Exception e) {
                Log.e("cutSecond", e.getMessage());
            }
        }
        return result;
    }

    /**
     * Input is in seconds, and zero parts are omitted, so 0 gives "" and 3661 gives "1小时1分1秒".
     */
    public static String timeFormatDuration(long duration) {
        long hour = 60 * 60;
        long munite = 60;

        long h = duration / hour;
        long m = (duration - (h * hour)) / munite;
        long s = duration - (h * hour) - (m * munite);

        StringBuilder sb = new StringBuilder();

        if (0 != h) {
            sb.append(h + "小时");
        }
        if (0 != m) {
            sb.append(m + "分");
        }
        if (0 != s) {
            sb.append(s + "秒");
        }
        return sb.toString();
    }

    /**
     * 将yyyy-mm-dd hh:MM:ss时间转换为中文时间
     * @param date 当年显示MM-dd,否则显示yyyy-MM-dd
     */
    public static String getStringDateShort(String date) throws ParseException {
        // The year is taken from the first four characters. An input shorter than that throws
        // before parsing, and one that does not match the pattern throws ParseException to the
        // caller.
        String getDataYear = date.substring(0,4);
        Date da = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        SimpleDateFormat formatter = null;
        if (getDataYear.equals(getSysYear())) {        //若是当前年份，则按 M-d格式，否则按yyyy-MM-dd格式
            formatter = new SimpleDateFormat("M月d日"); //规定格式：月-日，若需自定义格式可自测
        } else {
            formatter = new SimpleDateFormat("yyyy年M月d日");
        }
        String dateString = formatter.format(da);  //使用formatter初始化时间

        return dateString;
    }
    /**
     * Current year as a decimal string, in the default time zone, so it can be compared with the
     * first four characters of a date.
     */
    public static String getSysYear() {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)); //获取当前时间的年份
        return  year;
    }
}
