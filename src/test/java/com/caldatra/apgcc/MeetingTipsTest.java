/*
 * Drives the meeting tips list, its detail screen and the push entry screen against canned server
 * answers, and checks what each screen shows, requests and starts. Helpers build the JSON bodies
 * that the fake server returns and synthesize drags on the pull-to-refresh layout. Each test
 * registers its answers before it builds the activity, because the first request goes out during
 * setup. It then alternates waitFor, which runs the main looper, with nextRequest, which reads
 * what the server received.
 */
package com.caldatra.apgcc;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldatra.apgcc.activity.MeetingTipsActivity;
import com.caldatra.apgcc.activity.MeetingTipsDetailActivity;
import com.caldatra.apgcc.activity.MipushActivity;
import com.caldatra.apgcc.utils.ShareDB;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeetingTipsTest extends ServerTestBase {

    /**
     * Builds a success answer (code 10000) whose items are titled "tip <id>". The comma goes only
     * before the second and later items, so page(1, 2, 4, 7) yields two items and page(0, 0)
     * yields an empty array.
     */
    private static String page(int totalPages, int totalCount, int... ids) {
        StringBuilder items = new StringBuilder();
        for (int id : ids) {
            items.append(items.length() == 0 ? "" : ",").append("{\"id\":").append(id)
                    .append(",\"title\":\"tip ").append(id).append("\",\"createTime\":\"2026-11-0").append(id).append(" 09:00:00\"}");
        }
        return "{\"code\":10000,\"data\":{\"totalPages\":" + totalPages + ",\"totalCount\":" + totalCount + ",\"items\":[" + items + "]}}";
    }

    /**
     * Sends down, move, move and up at x 100, with the first move halfway. For example, pull(view,
     * 400, 0) passes through 200 and drags upward, while pull(view, 0, 400) drags downward.
     */
    private static void pull(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 100, ys[i], 0));
        }
    }

    /**
     * Puts content unescaped inside a JSON string, so callers must pass text that is already
     * JSON-escaped.
     */
    private static String detail(String content) {
        return "{\"code\":10000,\"data\":{\"title\":\"T\",\"author\":\"A\",\"createTime\":\"2026-11-04 08:15:00\",\"content\":\"" + content + "\"}}";
    }

    @Test
    public void listShowsItemsStoresViewTimeAndRowTapOpensDetail() throws Exception {
        answers.put("querySysMessageList", page(1, 2, 4, 7));
        long before = System.currentTimeMillis();
        MeetingTipsActivity activity = Robolectric.buildActivity(MeetingTipsActivity.class).setup().get();
        // Opening the list stores the current time under "time_stamp", so the stored value cannot
        // be earlier than the time read before setup.
        assertTrue(ShareDB.getInstance().getLong("time_stamp") >= before);
        RecyclerView list = activity.findViewById(R.id.rv_sys_message_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        String request = nextRequest();
        // The query travels in the form body, which nextRequest appends after a question mark.
        assertTrue(request, request.contains("querySysMessageList?") && request.contains("pageNo=1") && request.contains("pageSize=10"));
        assertEquals("tip 7", ((TextView) list.getChildAt(1).findViewById(R.id.tv_sys_message_title)).getText().toString());

        // Row 1 holds id 7, the second item of the answer, so the tap must pass 7 as msgId.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeetingTipsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("msgId", 0));
    }

    @Test
    public void emptyAnswerShowsTheNoContentView() throws Exception {
        answers.put("querySysMessageList", page(0, 0));
        MeetingTipsActivity activity = Robolectric.buildActivity(MeetingTipsActivity.class).setup().get();
        View empty = activity.findViewById(R.id.rl_sys_message_list_no_content);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ptr_sys_meessage_list).getVisibility());
    }

    @Test
    public void pullUpAppendsNextPagesUntilTotalPagesAndPullDownReloadsFirstPage() throws Exception {
        answers.put("querySysMessageList", page(2, 3, 1, 2));
        MeetingTipsActivity activity = Robolectric.buildActivity(MeetingTipsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_sys_message_list);
        ViewGroup refresh = activity.findViewById(R.id.ptr_sys_meessage_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        nextRequest();

        // The first answer declared 2 pages, so an upward drag asks for page 2 and appends its
        // single item, giving 3 rows.
        answers.put("querySysMessageList", page(2, 3, 3));
        pull(refresh, 400, 0);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(nextRequest().contains("pageNo=2"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        pull(refresh, 400, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Page 2 of 2 is loaded, so this drag must send nothing. The real-time sleep gives a stray
        // request time to reach the server before the count of 2 is read.
        Thread.sleep(200);
        assertEquals(2, server.getRequestCount());

        answers.put("querySysMessageList", page(2, 3, 1, 2));
        // A downward drag reloads page 1, and the list ends at 2 items, so the reload replaces the
        // rows rather than appending to them.
        pull(refresh, 0, 400);
        waitFor(() -> server.getRequestCount() == 3);
        assertTrue(nextRequest().contains("pageNo=1"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void scrollingAfterPullDownBeforeTheAnswerKeepsTheListConsistent() throws Exception {
        answers.put("querySysMessageList", page(2, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10));
        MeetingTipsActivity activity = Robolectric.buildActivity(MeetingTipsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_sys_message_list);
        waitFor(() -> list.getChildCount() > 0 && list.canScrollVertically(1));

        // The reload answer is handled only when the looper runs, so the scroll happens while the
        // reload is pending. Row and adapter counts must agree at that point, and the list returns
        // to 10 items once the answer lands.
        pull(activity.findViewById(R.id.ptr_sys_meessage_list), 0, 400);
        list.scrollBy(0, 2000);
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.getChildCount() > 0);
    }

    @Test
    public void detailShowsTheTextWithLineBreaks() throws Exception {
        // The doubled escape puts a backslash followed by n into the decoded content, and the
        // assertion checks that the screen turns that pair into a real line break.
        answers.put("querySysMessageDetail", detail("line one\\\\nline two"));
        Intent intent = new Intent().putExtra("msgId", 7);
        MeetingTipsDetailActivity activity = Robolectric.buildActivity(MeetingTipsDetailActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.sv_tips_details);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertTrue(nextRequest().contains("msgId=7"));
        assertEquals("line one\nline two", ((TextView) activity.findViewById(R.id.tv_tips_details)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingView_meeting_tips_details).getVisibility());
    }

    @Test
    public void failedDetailShowsTheErrorAndATapAsksAgain() throws Exception {
        // No answer is registered, so the base dispatcher replies 404, and the loading view's
        // second child, the error view, becomes visible.
        MeetingTipsDetailActivity activity = Robolectric.buildActivity(MeetingTipsDetailActivity.class).setup().get();
        ViewGroup loading = activity.findViewById(R.id.loadingView_meeting_tips_details);
        View error = loading.getChildAt(1);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        answers.put("querySysMessageDetail", detail("again"));
        // The error view hides as soon as it is tapped, and a second request loads the detail that
        // is now answered, making 2 requests in total.
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        View content = activity.findViewById(R.id.sv_tips_details);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void pushBodyOpensTheMessageOfItsExtraId() throws Exception {
        answers.put("querySysMessageDetail", detail("pushed"));
        // The id arrives as a string under extra in the push body, yet the request must still
        // carry msgId=7.
        Intent intent = new Intent().putExtra("body", "{\"msg_id\":\"m1\",\"extra\":{\"id\":\"7\"}}");
        MipushActivity activity = Robolectric.buildActivity(MipushActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.sv_tips_details);
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertTrue(nextRequest().contains("msgId=7"));
        assertEquals("pushed", ((TextView) activity.findViewById(R.id.tv_tips_details)).getText().toString());
    }
}
