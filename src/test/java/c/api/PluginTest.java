/*
 * Checks how Plugin routes the answers of a subclass under Robolectric. setUp wires an Echo plugin
 * to a web view and a callback context whose sendPluginResult only records what arrives plus the
 * calling thread's name, and to a pool that runs one named thread. Actions that isSynch accepts
 * must answer through the callback context on the caller's thread, and others through the web view
 * on the pool. Tests call drainPool before reading viewAnswers, since the pool answer arrives
 * asynchronously.
 */
package c.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import c.CordovaWebView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import vpadn.CallbackContext;
import vpadn.CordovaInterface;
import vpadn.PluginResult;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginTest {

    /** An old-style plugin: "echo" runs on the calling thread, the rest on the pool; no argument, no result. */
    static class Echo extends Plugin {
        @Override
        public boolean isSynch(String action) {
            return "echo".equals(action);
        }

        @Override
        public PluginResult execute(String action, JSONArray args, String callbackId) {
            // With no arguments it returns null, which both tests expect to become NO_RESULT, and
            // otherwise it returns the first argument as an OK result.
            return args.length() == 0 ? null : new PluginResult(PluginResult.Status.OK, args.optString(0));
        }
    }

    /** What reached the web view or the callback context: callback id, result, thread. */
    final List<Object[]> viewAnswers = new ArrayList<>();
    final List<Object[]> contextAnswers = new ArrayList<>();
    /**
     * A single named thread lets a test tell a pool answer from a caller answer by the recorded
     * thread name.
     */
    final ExecutorService pool = Executors.newSingleThreadExecutor(r -> new Thread(r, "plugin-pool"));
    Echo plugin;
    CallbackContext callback;

    @Before
    public void setUp() {
        CordovaWebView webView = new CordovaWebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void sendPluginResult(PluginResult result, String callbackId) {
                viewAnswers.add(new Object[] {callbackId, result, Thread.currentThread().getName()});
            }
        };
        // Echo42 is the callback id that the asynchronous path must pass on to the web view.
        callback = new CallbackContext("Echo42", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                contextAnswers.add(new Object[] {getCallbackId(), result, Thread.currentThread().getName()});
            }
        };
        plugin = new Echo();
        plugin.initialize(new CordovaInterface() {
            @Override
            public ExecutorService getThreadPool() {
                return pool;
            }
        }, webView);
    }

    @After
    public void tearDown() {
        // Ends the pool even when a test never drained it, so no worker outlives the test.
        pool.shutdownNow();
    }

    /**
     * shutdown lets queued tasks finish and awaitTermination waits up to five seconds for them.
     * Afterwards the pool takes no new work, so each test calls this once, after its last execute.
     */
    private void drainPool() throws InterruptedException {
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
    }

    /**
     * The store action is not synchronous, so its answer must go to the web view with callback id
     * Echo42 from the plugin-pool thread.
     */
    @Test
    public void answersSynchronousActionsThroughTheContextAndOthersThroughTheWebViewOnThePool() throws Exception {
        assertEquals(true, plugin.execute("echo", new JSONArray("[\"hi\"]"), callback));
        assertEquals(1, contextAnswers.size());
        PluginResult sync = (PluginResult) contextAnswers.get(0)[1];
        assertEquals(PluginResult.Status.OK, sync.status);
        // The OK message holds the string in JSON form, so hi comes back with its quotes.
        assertEquals("\"hi\"", sync.message);
        assertEquals(Thread.currentThread().getName(), contextAnswers.get(0)[2]);

        assertEquals(true, plugin.execute("store", new JSONArray("[\"later\"]"), callback));
        drainPool();
        // The context count staying at one shows that the asynchronous answer did not also go
        // through the callback.
        assertEquals(1, contextAnswers.size());
        assertEquals(1, viewAnswers.size());
        assertEquals("Echo42", viewAnswers.get(0)[0]);
        assertEquals("\"later\"", ((PluginResult) viewAnswers.get(0)[1]).message);
        assertEquals("plugin-pool", viewAnswers.get(0)[2]);
    }

    @Test
    public void nullResultBecomesNoResultOnBothPaths() throws Exception {
        plugin.execute("echo", new JSONArray(), callback);
        plugin.execute("store", new JSONArray(), callback);
        drainPool();
        PluginResult sync = (PluginResult) contextAnswers.get(0)[1];
        PluginResult async = (PluginResult) viewAnswers.get(0)[1];
        // Both paths turn Echo's null into a NO_RESULT result, and the asynchronous one carries no
        // message.
        assertSame(PluginResult.Status.NO_RESULT, sync.status);
        assertSame(PluginResult.Status.NO_RESULT, async.status);
        assertNull(async.message);
    }
}
