package com.Velbevel.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Sends a form POST on a background thread and hands the answer to a ResponseHandler on the
 * looper of the thread that called post (the main looper when that thread has none).
 */
public class AsyncHttpClient {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private int timeout = 10 * 1000;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void post(final String url, final RequestParams params, final ResponseHandler handler) {
        Looper looper = Looper.myLooper();
        final Handler callbackHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout)
                        .setSocketTimeout(timeout).setConnectionRequestTimeout(timeout).build();
                int status = 0;
                Header[] headers = null;
                String content = null;
                Throwable error = null;
                try (CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build()) {
                    HttpPost post = new HttpPost(url);
                    post.setEntity(new UrlEncodedFormEntity(params.toList(), "UTF-8"));
                    HttpResponse response = client.execute(post);
                    status = response.getStatusLine().getStatusCode();
                    headers = response.getAllHeaders();
                    content = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
                    if (status < 200 || status >= 300) {
                        error = new HttpResponseException(status, response.getStatusLine().getReasonPhrase());
                    }
                } catch (Exception e) {
                    error = e;
                }
                final int code = status;
                final Header[] answerHeaders = headers;
                final String body = content;
                final Throwable failure = error;
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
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
}
