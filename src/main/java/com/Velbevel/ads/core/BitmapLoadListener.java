/*
 * Registered through ImageLoadTask.setListener; a task calls it at most once, because
 * onPostExecute runs once.
 */
package com.Velbevel.ads.core;

/**
 * Called on the UI thread once ImageLoadTask has put its image in the view.
 */
public interface BitmapLoadListener {
    void onLoaded();
}
