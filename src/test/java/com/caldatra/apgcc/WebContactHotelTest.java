/*
 * Exercises the contact, hotel, nearby-attractions and live screens without the mock server. Text
 * taps must open the dialer, and the web screens' WebView clients are called directly to check
 * page loads, the progress bar, link handling and the page bridge. The SDK WebView wraps a
 * platform WebView, whose Robolectric shadow reports the last URL loaded.
 */
package com.caldatra.apgcc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldatra.apgcc.activity.AttractionsNearbyActivity;
import com.caldatra.apgcc.activity.ConferenceLiveActivity;
import com.caldatra.apgcc.activity.ContactUsActivity;
import com.caldatra.apgcc.activity.HotelReservationActivity;
import com.caldatra.apgcc.utils.NoDoubleClickUtils;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebContactHotelTest {

    /**
     * This class does not extend the server base, so it resets the double-click guard itself
     * before each test.
     */
    @Before
    public void resetDoubleClickGuard() {
        NoDoubleClickUtils.initLastClickTime();
    }

    /**
     * getView returns the wrapped platform view, which is cast so that its shadow can be read.
     */
    private static ShadowWebView inner(WebView webView) {
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /**
     * The next started activity must be a dial intent whose data is "tel:" followed by the number
     * exactly as given.
     */
    private static void assertDials(android.app.Activity activity, String number) {
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + number, dial.getDataString());
    }

    @Test
    public void contactShowsTheDetailsOfTheLanguageAndThePhoneDials() {
        // Each activity is built after a language switch and must show that language's details.
        MainActivityTest.setLanguage("zh");
        ContactUsActivity zh = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("电话：+86-100 0000 0001", ((TextView) zh.findViewById(R.id.tv_contace_us_telephone)).getText().toString());
        assertEquals("邮箱：secretariat@mail.example", ((TextView) zh.findViewById(R.id.tv_contace_us_mailbox)).getText().toString());

        MainActivityTest.setLanguage("en");
        ContactUsActivity en = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        assertEquals("Address: 1 Example Road,Example District,Example City,China",
                ((TextView) en.findViewById(R.id.tv_contace_us_address)).getText().toString());
        en.findViewById(R.id.tv_contace_us_telephone).performClick();
        assertDials(en, "+86-100 0000 0002");
    }

    @Test
    public void hotelTextTapDialsTheHotel() {
        HotelReservationActivity activity = Robolectric.buildActivity(HotelReservationActivity.class).setup().get();
        activity.findViewById(R.id.tv_hotel_content).performClick();
        assertDials(activity, "+86-100 0000 0003");
    }

    @Test
    public void attractionsLoadsItsPageFollowsProgressKeepsLinksAndHandsPayLinksOut() {
        AttractionsNearbyActivity activity = Robolectric.buildActivity(AttractionsNearbyActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.wv_attarctions_nearby);
        ProgressBar bar = activity.findViewById(R.id.pb_attarctions_nearby);
        assertTrue(inner(web).getLastLoadedUrl().startsWith("http://m.ctrip.com/webapp/ticket/index"));

        // At 40 the bar is visible and shows progress 40; at 100 it is hidden.
        web.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // An http link is consumed and loaded in the same view, and a custom app-scheme link is
        // left to the WebView.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "http://m.ctrip.com/next"));
        assertEquals("http://m.ctrip.com/next", inner(web).getLastLoadedUrl());
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web, "ctrip://wireless/home"));

        // A pay-scheme link is consumed and handed to another app through ACTION_VIEW.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", pay.getDataString());

        // The activity consumes Back even though the view has no page to return to.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(web.canGoBack());
    }

    @Test
    public void liveLoadsItsPageAndThePageDownloadCallOpensTheAppOrItsDownloadPage() {
        MainActivityTest.setLanguage("zh");
        ConferenceLiveActivity activity = Robolectric.buildActivity(ConferenceLiveActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.wv_conference_live);
        // The URL carries the zh_CN code that matches the language set above.
        assertEquals("http://www.conference.example/app/liveMeeting?lang=zh_CN&av=1.0", inner(web).getLastLoadedUrl());

        // A bridge call is a jsbridge URL whose encoded JSON names the handler, the data and the
        // callback id.
        String download = "jsbridge://" + Uri.encode("{\"handlerName\":\"download\",\"data\":\"\",\"callbackId\":\"cb1\"}");
        MainActivityTest.addBrowser();
        // With no app installed for the target package, the download call opens a browser chooser
        // on that app's download page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, download));
        MainActivityTest.assertChooserFor(activity, "http://a.app.qq.com/o/simple.jsp?pkgname=com.caldatra.ylyb");

        ComponentName other = new ComponentName("com.caldatra.ylyb", "com.caldatra.ylyb.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Registering a launcher activity for the target package makes the same call start that
        // activity instead.
        shadowOf(pm).addActivityIfNotPresent(other);
        shadowOf(pm).addIntentFilterForActivity(other, launcher);
        web.getWebViewClient().shouldOverrideUrlLoading(web, download);
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getComponent());

        // A share call is answered by loading a javascript URL that passes the reply, tagged with
        // callback id cb2, to the page's bridge.
        web.getWebViewClient().shouldOverrideUrlLoading(web,
                "jsbridge://" + Uri.encode("{\"handlerName\":\"share\",\"data\":\"x\",\"callbackId\":\"cb2\"}"));
        String reply = inner(web).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative(") && reply.contains("cb2"));
    }
}
