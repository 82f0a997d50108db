package com.a.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import com.a.a.s;

import java.io.File;

public class p {

    /**
     * Builds a queue from the given stack, or from one picked by SDK level when it is null. The
     * cache goes in a "volley" folder under the app cache directory.
     */
    public static s a(Context context, j stack) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        // This fallback stays when the package lookup fails. Only the pre-SDK-9 branch reads
        // userAgent.
        String userAgent = "volley/0";
        // user agent is "<package name>/<version code>" when the package info is available
        try {
            String packageName = context.getPackageName();
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new k();
            } else {
                stack = new g(AndroidHttpClient.newInstance(userAgent));
            }
        }

        a network = new a(stack);

        //创建一个请求队列
        s queue = new s(new d(cacheDir), network);
        queue.a();

        return queue;
    }

    public static s a(Context context) {
        return a(context, null);
    }
}
