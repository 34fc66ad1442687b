/*
 * Checks the date and duration formatters, the double-click guard, the supported-language mapping,
 * and the manifest entry for the push receiver, each through direct calls with fixed inputs.
 */
package com.caldatra.apgcc;

import android.content.Intent;
import android.os.LocaleList;

import com.caldatra.apgcc.receiver.MeizuTestReceiver;
import com.caldatra.apgcc.utils.DateTimeUtils;
import com.caldatra.apgcc.utils.NoDoubleClickUtils;
import com.caldatra.apgcc.utils.SupportLanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void durationsFormatAsTheirCommentsSay() {
        // 3725000 ms is 1 hour, 2 minutes and 5 seconds. Zero is printed in the millisecond unit,
        // and 1500 ms drops the half second.
        assertEquals("1小时2分5秒", DateTimeUtils.timeFormat(3725000));
        assertEquals("0毫秒", DateTimeUtils.timeFormat(0));
        assertEquals("1秒", DateTimeUtils.timeFormat(1500));
        // Takes milliseconds and prints minutes and seconds: 754000 ms is 754 s, or 12:34.
        assertEquals("12:34", DateTimeUtils.timeFormatHHmm(754000));
        assertEquals("01:05", DateTimeUtils.timeFormatHHmm(65000));
        // Takes seconds. The hour field appears only when it is nonzero, and 100 hours is capped
        // at 99:59:59.
        assertEquals("01:02:05", DateTimeUtils.timeFormatHHmmss(3725).toString());
        assertEquals("01:05", DateTimeUtils.timeFormatHHmmss(65).toString());
        assertEquals("00:00", DateTimeUtils.timeFormatHHmmss(0).toString());
        assertEquals("99:59:59", DateTimeUtils.timeFormatHHmmss(100 * 3600).toString());
        // Pads values below 10 to two digits but leaves a negative value unchanged.
        assertEquals("05", DateTimeUtils.unitFormat(5));
        assertEquals("-1", DateTimeUtils.unitFormat(-1));
        assertEquals("1小时2分5秒", DateTimeUtils.timeFormatDuration(3725));
    }

    @Test
    public void datesCompareCutAndShortenAsTheirCommentsSay() throws Exception {
        // A past time gives true and a future one false. Empty or unparseable text gives false
        // rather than throwing.
        assertTrue(DateTimeUtils.compareTime("2000-01-01 00:00:00"));
        assertFalse(DateTimeUtils.compareTime("2999-01-01 00:00:00"));
        assertFalse(DateTimeUtils.compareTime(""));
        assertFalse(DateTimeUtils.compareTime("not a date"));
        // Drops the seconds, and text too short to contain them yields an empty string.
        assertEquals("2026-11-04 08:15", DateTimeUtils.cutSecond("2026-11-04 08:15:00"));
        assertEquals("", DateTimeUtils.cutSecond("2026-11"));
        // Only the shape is checked, because epoch zero prints differently in each time zone.
        assertTrue(DateTimeUtils.stampToDate(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        String year = DateTimeUtils.getSysYear();
        // The year is left out only when it is the current year.
        assertEquals("3月9日", DateTimeUtils.getStringDateShort(year + "-03-09 10:00:00"));
        assertEquals("2000年3月9日", DateTimeUtils.getStringDateShort("2000-03-09 10:00:00"));
    }

    @Test
    public void aSecondTapWithinASecondIsADoubleClickUntilReset() {
        // After a reset the first tap passes, and an immediate second tap counts as a double
        // click.
        NoDoubleClickUtils.initLastClickTime();
        assertFalse(NoDoubleClickUtils.isDoubleClick());
        assertTrue(NoDoubleClickUtils.isDoubleClick());
        NoDoubleClickUtils.initLastClickTime();
        assertFalse(NoDoubleClickUtils.isDoubleClick());
    }

    @Test
    public void supportedLanguagesMapToTheirLocalesOthersToTheSystemOne() {
        assertTrue(SupportLanguageUtil.isSupportLanguage("en"));
        assertFalse(SupportLanguageUtil.isSupportLanguage("fr"));
        assertEquals(Locale.SIMPLIFIED_CHINESE, SupportLanguageUtil.getSupportLanguage("zh"));
        // An unsupported code falls back to the first system locale.
        assertEquals(LocaleList.getDefault().get(0), SupportLanguageUtil.getSupportLanguage("fr"));
    }

    @Test
    public void meizuPushReceiverIsRegistered() {
        // The intent is limited to the app's package, so the first matching receiver must be the
        // app's own push receiver.
        Intent push = new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage("com.caldatra.apgcc");
        assertEquals(MeizuTestReceiver.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(push, 0).get(0).activityInfo.name);
    }
}
