/*
 * Checks that a queue from Volley.newRequestQueue runs a real request and stores the cacheable
 * response on disk. A local HTTP server answers "got " plus the query string with a 60-second
 * max-age. The test posts a StringRequest to it and polls until a listener writes the answer,
 * draining the main looper each round. It then expects exactly one file in the "volley" folder
 * under the app cache directory.
 */
package com.a.a.a;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VolleyTest {

    @Test
    public void startedQueueRunsARequestAndCachesItUnderVolley() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back through getAddress
        // when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("got " + exchange.getRequestURI().getQuery()).getBytes(UTF_8);
            // Without a max-age the response could not be cached, and the single-file check below
            // would fail.
            exchange.getResponseHeaders().add("Cache-Control", "max-age=60");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        RequestQueue queue = Volley.newRequestQueue(context);
        try {
            // A one-element array lets the two lambdas store a result while the variable itself
            // stays effectively final.
            final String[] answer = new String[1];
            queue.add(new StringRequest("http://127.0.0.1:" + server.getAddress().getPort() + "/img?q=cat",
                    response -> answer[0] = response, error -> answer[0] = "error " + error));
            // Up to 200 rounds of 25 ms gives about five seconds; idling the main looper each
            // round lets any callback posted there run.
            for (int i = 0; i < 200 && answer[0] == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The URL's query is "q=cat", so the echo is "got q=cat"; a failure shows up here as
            // the "error ..." text.
            assertEquals("got q=cat", answer[0]);
            String[] cached = new File(context.getCacheDir(), "volley").list();
            assertTrue(cached != null && cached.length == 1);
        } finally {
            // This runs even when an assertion fails, so neither the queue's threads nor the
            // server's port outlive the test.
            queue.stop();
            server.stop(0);
        }
    }
}
