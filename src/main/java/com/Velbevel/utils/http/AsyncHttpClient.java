/*
 * Sends a form POST and reports the outcome through a ResponseHandler. post builds the callback
 * Handler on the calling thread and then queues the request on a static pool that all clients
 * share. The worker thread writes the form body, reads the status, headers and body, and works out
 * a success or an error. It then posts a runnable back through that Handler, which calls onSuccess
 * or onFailure. The timeout field is read only when the worker starts, so a setTimeout made after
 * post but before the task runs still applies.
 */
package com.Velbevel.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Sends a form POST on a background thread and hands the answer to a ResponseHandler on the
 * looper of the thread that called post (the main looper when that thread has none).
 */
public class AsyncHttpClient {
    /**
     * A cached pool starts a thread when none is idle and reuses idle ones. Marking each thread as
     * a daemon means pending requests do not keep the process alive.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "AsyncHttpClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * The value is in milliseconds and is used for both the connect timeout and the read timeout,
     * so 10 * 1000 gives 10000 ms for each.
     */
    private int timeout = 10 * 1000;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void post(final String url, final RequestParams params, final ResponseHandler handler) {
        Looper looper = Looper.myLooper();
        // The Handler has to be created here, on the caller's thread, because inside the pool
        // thread Looper.myLooper() would give that thread's own looper or null.
        final Handler callbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // These defaults reach the callback when an exception hits early. For example, a
                // failure before getResponseCode sends onFailure the exception with a null body.
                int status = 0;
                Header[] headers = null;
                String content = null;
                Throwable error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    // With doOutput set, HttpURLConnection sends a POST, and the body goes out
                    // when the stream is written and closed.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(params.toForm().getBytes("UTF-8"));
                    out.close();
                    status = connection.getResponseCode();
                    List<Header> list = new ArrayList<Header>();
                    for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                        // The status line is listed under a null key, so giving it an empty list
                        // drops it and every Header gets a name.
                        for (String value : field.getKey() == null ? new ArrayList<String>() : field.getValue()) {
                            list.add(new BasicHeader(field.getKey(), value));
                        }
                    }
                    headers = list.toArray(new Header[0]);
                    // Statuses of 400 and above read getErrorStream. That can return null, and
                    // then content stays null.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    content = in == null ? null : read(in);
                    // Any status outside 200 to 299 becomes an error, but the body read above is
                    // kept. For example, 302 gives "HTTP 302 " plus the response message, and the
                    // page body goes to onFailure.
                    if (status < 200 || status >= 300) {
                        error = new IOException("HTTP " + status + " " + connection.getResponseMessage());
                    }
                } catch (Exception e) {
                    // Every exception lands here, including a timeout or a bad URL, and it becomes
                    // the failure that is reported.
                    error = e;
                } finally {
                    if (connection != null) {
                        // This runs on both the success path and the failure path, so each
                        // connection is released before the callback is posted.
                        connection.disconnect();
                    }
                }
                // Copies go into final locals so that the callback runnable can capture them.
                final int code = status;
                final Header[] answerHeaders = headers;
                final String body = content;
                final Throwable failure = error;
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null handler the request still runs and its result is dropped.
                        if (handler == null) {
                            return;
                        }
                        if (failure == null) {
                            handler.onSuccess(code, answerHeaders, body);
                        } else {
                            handler.onFailure(failure, body);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads in 4096-byte chunks until read returns 0 or -1, closes the stream and decodes the
     * bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
