/*
 * Checks the conference schedule screen's three tabs and pages, and the site map screen, against
 * one picture answer that holds image lists for types 2 to 5. The site map screen asks for type 2,
 * and the three schedule pages ask for types 3, 4 and 5. Further tests cover the one-time tap hint
 * whose flag lives in ShareDB, empty and failed answers, and replies that reach a destroyed site
 * map screen.
 */
package com.caldatra.apgcc;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldatra.apgcc.activity.BusinessGuideInquiryActivity;
import com.caldatra.apgcc.activity.ConferenceScheduleActivity;
import com.caldatra.apgcc.activity.ImageViewActivity;
import com.caldatra.apgcc.utils.ShareDB;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleAndSiteMapTest extends ServerTestBase {
    /**
     * Type 2 has three URLs, one of them empty, types 3 and 4 have one and two URLs, and type 5
     * has none. These give the expected image counts: 2 for the site map and 1, 2 and 0 for the
     * schedule pages.
     */
    private static final String PICTURES = "{\"code\":10000,\"data\":["
            + "{\"type\":2,\"imgList\":[{\"imgUrl\":\"http://p.example/map1.png\"},{\"imgUrl\":\"\"},{\"imgUrl\":\"http://p.example/map2.png\"}]},"
            + "{\"type\":3,\"imgList\":[{\"imgUrl\":\"http://p.example/day1.png\"}]},"
            + "{\"type\":4,\"imgList\":[{\"imgUrl\":\"http://p.example/day2a.png\"},{\"imgUrl\":\"http://p.example/day2b.png\"}]},"
            + "{\"type\":5,\"imgList\":[]}]}";

    /**
     * A null answer leaves the map unchanged, so with nothing registered the request gets a 404.
     */
    private BusinessGuideInquiryActivity siteMap(String answer) {
        if (answer != null) {
            answers.put("querySysPictureResource", answer);
        }
        return Robolectric.buildActivity(BusinessGuideInquiryActivity.class).setup().get();
    }

    /**
     * Tab i counts as selected when its text has the highlight color and its split line is
     * visible, and every other tab must have neither.
     */
    private static void assertOnlySelected(ConferenceScheduleActivity activity, int selected) {
        int[] months = {R.id.tv_conference_one_month, R.id.tv_conference_two_month, R.id.tv_conference_three_month};
        int[] splits = {R.id.split_one, R.id.split_two, R.id.split_three};
        int blue = ContextCompat.getColor(activity, R.color.col_4168cc);
        for (int i = 0; i < 3; i++) {
            assertEquals(i == selected, ((TextView) activity.findViewById(months[i])).getCurrentTextColor() == blue);
            assertEquals(i == selected, activity.findViewById(splits[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void tabTapOrSwipeSelectsItsPageAndHighlightsThatTabAlone() throws Exception {
        ConferenceScheduleActivity activity = Robolectric.buildActivity(ConferenceScheduleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_conference_schedule);
        // Tapping the third tab selects page index 2. A page change made on the pager itself moves
        // the highlight as well.
        activity.findViewById(R.id.ll_conference_three_selector).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertOnlySelected(activity, 2);
        pager.setCurrentItem(1);
        assertOnlySelected(activity, 1);
    }

    @Test
    public void eachDayPageAsksForAndShowsItsOwnType() throws Exception {
        answers.put("querySysPictureResource", PICTURES);
        ConferenceScheduleActivity activity = Robolectric.buildActivity(ConferenceScheduleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_conference_schedule);
        // Three requests mean that all three pages were created and each asked for its own type.
        waitFor(() -> server.getRequestCount() == 3);
        Set<String> types = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            String request = nextRequest();
            // Reads the single character after "type=", which works because the types are single
            // digits.
            types.add(request.substring(request.indexOf("type=") + 5, request.indexOf("type=") + 6));
        }
        assertEquals(new HashSet<>(Arrays.asList("3", "4", "5")), types);
        // A set ignores the order in which the pager holds its pages. The counts 1, 2 and 0 are
        // distinct, so the set does not merge any page.
        waitFor(() -> imageCounts(pager).equals(new HashSet<>(Arrays.asList(1, 2, 0))));
    }

    private static Set<Integer> imageCounts(ViewPager pager) {
        Set<Integer> counts = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            counts.add(((ViewGroup) pager.getChildAt(i).findViewById(R.id.ll_conference_site_map)).getChildCount());
        }
        return counts;
    }

    @Test
    public void siteMapShowsOneImagePerUrlOfType2AndATapOpensIt() throws Exception {
        BusinessGuideInquiryActivity activity = siteMap(PICTURES);
        LinearLayout images = activity.findViewById(R.id.ll_conference_site_map);
        waitFor(() -> images.getChildCount() > 0);
        assertTrue(nextRequest().contains("type=2"));
        // The empty URL is skipped, so three URLs give two images.
        assertEquals(2, images.getChildCount());

        // The second image is the third URL. Tapping it passes that URL to the image screen, whose
        // drawee controller must then name it.
        images.getChildAt(1).findViewById(R.id.sd_conference_site_map).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://p.example/map2.png", next.getStringExtra("img_url"));

        ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, next).setup().get();
        SimpleDraweeView view = image.findViewById(R.id.sd_image_view);
        assertTrue(view.getController().toString().contains("uri=http://p.example/map2.png"));
    }

    @Test
    public void firstTimeHintHidesAndSetsItsFlagAfterThreeSeconds() throws Exception {
        View hint = siteMap(PICTURES).findViewById(R.id.rl_click_image_hint);
        waitFor(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(0, ShareDB.getInstance().getInt("is_first_time_open_map"));
        // Looper time and real time advance together here, 10 ms per turn plus a 10 ms sleep, so
        // the three-second hide fits inside waitFor's 5 s limit. The flag reads 0 before the hide
        // and 1 after it.
        waitFor(() -> hint.getVisibility() == View.GONE);
        assertEquals(1, ShareDB.getInstance().getInt("is_first_time_open_map"));

        View again = siteMap(PICTURES).findViewById(R.id.rl_click_image_hint);
        // Once the second screen's request has arrived, the sleep lets the reply come back and the
        // always-true condition runs one looper turn to deliver it. With the flag already set, the
        // hint stays gone.
        waitFor(() -> server.getRequestCount() == 2);
        Thread.sleep(100);
        waitFor(() -> true);
        assertEquals(View.GONE, again.getVisibility());
    }

    @Test
    public void emptyAnswerShowsTheBlankBlockAndFailureToasts() throws Exception {
        BusinessGuideInquiryActivity activity = siteMap("{\"code\":10000,\"data\":[]}");
        LinearLayout images = activity.findViewById(R.id.ll_conference_site_map);
        // An empty data array yields a single child, the blank block with the no-map text.
        waitFor(() -> images.getChildCount() == 1);
        assertEquals(activity.getString(R.string.no_relevant_map),
                ((TextView) images.findViewById(R.id.tv_blank_content)).getText().toString());

        // Clearing the answers makes the next request a 404, which shows the network-unavailable
        // toast.
        answers.clear();
        BusinessGuideInquiryActivity failed = siteMap(null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(failed.getString(R.string.network_connection_is_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersArrivingAfterTheScreenIsGoneAreDropped() throws Exception {
        // Runs once with a success answer and once with a 404, so both reply paths reach a
        // destroyed screen.
        for (String answer : new String[]{PICTURES, null}) {
            CountDownLatch gone = new CountDownLatch(1);
            // This dispatcher replaces the base one and holds each reply until the latch opens.
            // The latch opens only after the activity has been paused, stopped and destroyed.
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    gone.await();
                    return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
                }
            });
            int before = server.getRequestCount();
            Robolectric.buildActivity(BusinessGuideInquiryActivity.class).setup().pause().stop().destroy();
            gone.countDown();
            // After the server counts the extra request, the sleep and one looper turn give the
            // held reply time to be delivered.
            waitFor(() -> server.getRequestCount() == before + 1);
            Thread.sleep(100);
            waitFor(() -> true);
        }
        // No late reply may raise a toast, including the 404, which shows one on a live screen.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
