/*
 * Both newRequestQueue overloads end in the two-argument one. It works out a user agent, picks a
 * stack only when none was given and wraps that stack in a BasicNetwork. It then pairs the network
 * with a disk cache and starts the queue before returning it, so callers can add requests straight
 * away.
 */
package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class Volley {

    /**
     * Builds a queue from the given stack, or from one picked by SDK level when it is null. The
     * cache goes in a "volley" folder under the app cache directory.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        // This fallback stays when the package lookup fails. Only the pre-SDK-9 branch reads
        // userAgent.
        String userAgent = "volley/0";
        // user agent is "<package name>/<version code>" when the package info is available
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // For example, a package "com.x" with versionCode 12 gives "com.x/12".
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // GINGERBREAD is SDK level 9, and from that level on HurlStack, which is built on
                // HttpURLConnection, is used.
                stack = new HurlStack();
            } else {
                stack = new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
            }
        }

        // BasicNetwork runs each request through the chosen stack, whichever branch picked it.
        BasicNetwork network = new BasicNetwork(stack);

        //创建一个请求队列
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        // start() launches the queue's dispatcher threads, so the returned queue already handles
        // any request added to it.
        queue.start();

        return queue;
    }

    /**
     * Passing null lets the SDK level choose the stack.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }
}
