/*
 * AsyncTask that downloads and decodes the image at the first URL passed to execute, on a worker
 * thread. On the UI thread it then stores the bitmap, sets it on the ImageView and calls the
 * listener. getBitmap returns null until that step has succeeded.
 */
package com.Velbevel.ads.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image, puts it in the target view and tells the listener, on the UI thread. When
 * the image cannot be had, nothing is set and the listener is not called.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView target;
    private BitmapLoadListener listener;
    private Bitmap bitmap;

    public ImageLoadTask(ImageView target) {
        this.target = target;
    }

    public void setListener(BitmapLoadListener listener) {
        this.listener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // The connect and read timeouts are 10 s each, so a stalled server can hold the worker
            // for up to about 20 s.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Integer division keeps only the status class: 204 gives 2 and is read, while 301 or
            // 404 gives 3 or 4 and returns null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, which onPostExecute treats
                // the same as a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.logWarningException("Load image failed: " + urls[0], e);
            return null;
        } finally {
            // Runs on every path, including the early return for a non-2xx status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result == null) {
            return;
        }
        bitmap = result;
        target.setImageBitmap(result);
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
