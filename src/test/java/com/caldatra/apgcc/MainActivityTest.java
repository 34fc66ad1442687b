/*
 * Robolectric tests of the home screen against the canned server from ServerTestBase: each start()
 * registers replies for the unread-count and version queries, launches MainActivity and waits for
 * both requests. They cover the unread badge and lastViewTime, the update dialog and its browser
 * chooser, every tile with the double-tap guard, two-press exit, rotation and English tile art.
 * exitStatusOf observes System.exit without ending the test JVM.
 */
package com.caldatra.apgcc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.caldatra.apgcc.activity.AttractionsNearbyActivity;
import com.caldatra.apgcc.activity.BusinessGuideInquiryActivity;
import com.caldatra.apgcc.activity.ConferenceLiveActivity;
import com.caldatra.apgcc.activity.ConferenceScheduleActivity;
import com.caldatra.apgcc.activity.ContactUsActivity;
import com.caldatra.apgcc.activity.HotelReservationActivity;
import com.caldatra.apgcc.activity.MainActivity;
import com.caldatra.apgcc.activity.MeetingTipsActivity;
import com.caldatra.apgcc.activity.PdfViewListActivity;
import com.caldatra.apgcc.activity.PhotoWallActivity;
import com.caldatra.apgcc.utils.NoDoubleClickUtils;
import com.caldatra.apgcc.utils.ShareDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTestBase {
    /**
     * Version 1 counts as no update here; the dialog test expects a dialog only once versionNum is
     * 2.
     */
    private static final String NO_UPDATE = "{\"code\":10000,\"data\":{\"versionNum\":1,\"path\":\"http://d.example/a.apk\"}}";

    private MainActivity start(String count, String appInfo) throws Exception {
        // answers maps a query name to the body the test server returns for it; the count is
        // spliced in as the data value, e.g. "3" gives {"code":10000,"data":3}.
        answers.put("querySysMessageNum", "{\"code\":10000,\"data\":" + count + "}");
        answers.put("queryAppInfo", appInfo);
        // Counting from the current total lets start() be called several times in one test.
        int before = server.getRequestCount();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> server.getRequestCount() == before + 2);
        // The server counts a request when it arrives, before the app handles the reply, so the
        // short pause and the always-true waitFor give the replies time to reach the activity.
        Thread.sleep(100);
        waitFor(() -> true);
        return activity;
    }

    static void setLanguage(String language) {
        // Written to the same "language" file BaseAcitvity reads; commit writes synchronously, so
        // the next activity built sees it.
        RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE)
                .edit().putString("language", language).commit();
    }

    static void addBrowser() {
        // Registers an activity that accepts ACTION_VIEW for http URLs in Robolectric's package
        // manager, so a view intent for the download link resolves.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    static void assertChooserFor(Activity activity, String url) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the VIEW intent in EXTRA_INTENT, and that intent's data string must
        // equal url.
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void badgeShowsUnreadCountSinceLastViewAndStaysHiddenAtZero() throws Exception {
        View tag = start("3", NO_UPDATE).findViewById(R.id.tv_home_message_notice_tag);
        waitFor(() -> tag.getVisibility() == View.VISIBLE);
        assertEquals("3", ((android.widget.TextView) tag).getText().toString());
        // The two queries run concurrently, so their recorded texts are joined and checked with
        // contains, which does not depend on arrival order.
        String first = nextRequest() + nextRequest();
        assertTrue(first, first.contains("querySysMessageNum?") && first.contains("pt=ANDROID") && first.contains("av=1.0"));
        assertFalse(first, first.contains("lastViewTime"));

        // A stored time_stamp must be sent as lastViewTime on the next count query; without one
        // the parameter is omitted, as the first start checks.
        ShareDB.getInstance().putLong("time_stamp", 1234L);
        View hidden = start("0", NO_UPDATE).findViewById(R.id.tv_home_message_notice_tag);
        // A count of 0 leaves the badge INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        String second = nextRequest() + nextRequest();
        assertTrue(second, second.contains("lastViewTime=1234"));
    }

    @Test
    public void higherVersionOpensUpdateDialogWhoseUpdateOpensBrowserChooser() throws Exception {
        start("0", NO_UPDATE);
        assertNull(ShadowDialog.getLatestDialog());

        MainActivity activity = start("0", "{\"code\":10000,\"data\":{\"versionNum\":2,\"path\":\"http://d.example/new.apk\"}}");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With no activity able to open the link, tapping update only shows a toast and starts
        // nothing.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.please_download_the_browser), ShadowToast.getTextOfLatestToast());

        addBrowser();
        // The same dialog's button is pressed again once a browser is registered; the chooser must
        // carry the path from the answer.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertChooserFor(activity, "http://d.example/new.apk");
    }

    @Test
    public void eachTileStartsItsScreenAndASecondTapWithinASecondIsIgnored() throws Exception {
        MainActivity activity = start("5", NO_UPDATE);
        View tag = activity.findViewById(R.id.tv_home_message_notice_tag);
        waitFor(() -> tag.getVisibility() == View.VISIBLE);
        // tiles[i] and screens[i] must stay in the same order; each pair is one tile and the
        // activity it opens.
        int[] tiles = {R.id.rl_contact_me, R.id.rl_meeting_tips, R.id.rl_pdf, R.id.rl_photo_wall,
                R.id.rl_business_guide_inquiry, R.id.rl_conference_schedule, R.id.rl_hotel_reservation,
                R.id.rl_attractions_nearby, R.id.rl_conference_live};
        Class<?>[] screens = {ContactUsActivity.class, MeetingTipsActivity.class, PdfViewListActivity.class,
                PhotoWallActivity.class, BusinessGuideInquiryActivity.class, ConferenceScheduleActivity.class,
                HotelReservationActivity.class, AttractionsNearbyActivity.class, ConferenceLiveActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Clears the tap guard so the previous tile's tap, moments earlier, does not suppress
            // this first tap.
            NoDoubleClickUtils.initLastClickTime();
            activity.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // An immediate second tap falls inside the one-second window and must start nothing.
            activity.findViewById(tiles[i]).performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // After every tile has been opened, the badge that showed 5 is expected hidden.
        assertEquals(View.INVISIBLE, tag.getVisibility());
    }

    /** Runs the step with System.exit trapped; answers the exit status asked for, or null. */
    private static Integer exitStatusOf(Runnable step) {
        Integer[] status = {null};
        SecurityManager previous = System.getSecurityManager();
        // Permits every check except exit, which records the status and throws so the JVM keeps
        // running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int exitStatus) {
                status[0] = exitStatus;
                throw new SecurityException("exit " + exitStatus);
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            // Fails if the SecurityException came from somewhere other than this trap, whose
            // message embeds the recorded status.
            assertEquals("exit " + status[0], e.getMessage());
        } finally {
            // Always restored so later tests run without the trap.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        MainActivity activity = start("0", NO_UPDATE);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.press_again_to_exit_the_program), ShadowToast.getTextOfLatestToast());
        // A second press within the window must call System.exit(0); the trap turns that into a
        // return value.
        assertEquals(Integer.valueOf(0), exitStatusOf(() ->
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationRecreatesTheHomeScreenWithoutLeavingTheApp() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // null means recreation did not call System.exit.
        assertNull(exitStatusOf(() -> controller.configurationChange(landscape)));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void englishSwapsGuideAndPhotoTileArt() throws Exception {
        setLanguage("zh");
        MainActivity zh = start("0", NO_UPDATE);
        // getCreatedFromResId tells which drawable resource a background was inflated from, so
        // tile art can be compared by id.
        assertEquals(R.drawable.selector_home_guide_button, shadowOf(zh.findViewById(R.id.rl_pdf).getBackground()).getCreatedFromResId());
        assertEquals("zh", ShareDB.getInstance().getString("language_type"));

        setLanguage("en");
        MainActivity en = start("0", NO_UPDATE);
        assertEquals(R.drawable.selector_home_guide_button_en, shadowOf(en.findViewById(R.id.rl_pdf).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.selector_home_photo_button_en, shadowOf(en.findViewById(R.id.rl_photo_wall).getBackground()).getCreatedFromResId());
        assertEquals("en", ShareDB.getInstance().getString("language_type"));
    }
}
