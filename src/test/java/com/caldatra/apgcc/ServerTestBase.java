/*
 * Runs each subclass under Robolectric with a local mock web server set as the HTTP proxy. The
 * server answers each request from the answers map, keyed by the last path segment of the URL.
 * Tests fill in answers and build activities, then call waitFor to run the main looper until
 * replies arrive and nextRequest to read what was sent.
 */
package com.caldatra.apgcc;

import android.os.Looper;

import com.caldatra.apgcc.utils.NoDoubleClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * MockWebServer as the app's HTTP proxy: answers by the last part of the path; others get 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Keyed by endpoint name, such as querySysMessageList; a key with no entry gets a 404.
     */
    protected final Map<String, String> answers = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Through a proxy the request line carries the full URL, so the text after the
                // last slash is the endpoint name.
                String path = request.getRequestLine().split(" ")[1];
                String body = answers.get(path.substring(path.lastIndexOf('/') + 1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getPort());
        // Clears the double-click guard so that a tap from an earlier test does not cause the
        // first tap of this one to be dropped.
        NoDoubleClickUtils.initLastClickTime();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** The form body of the next request the server got, decoded. */
    protected String nextRequest() throws Exception {
        // takeRequest blocks until a request arrives. A list request comes back as its URL
        // followed by ?pageNo=1&pageSize=10.
        RecordedRequest request = server.takeRequest();
        return request.getRequestLine().split(" ")[1] + "?" + java.net.URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
    }

    /** Runs the main looper, its clock 10 ms a turn, until the condition holds (replies come from other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The condition is checked only after a turn, so waitFor(() -> true) runs exactly one
            // 10 ms turn, which tests use to deliver a reply that has already arrived.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 5 s");
    }
}
