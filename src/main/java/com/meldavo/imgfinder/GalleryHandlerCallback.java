/*
 * Finishes one of GalleryAdapter's per-position loads: the position in msg.arg1 decides whether
 * refreshView(false) runs, and that position's loading flag is then reset.
 */
package com.meldavo.imgfinder;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread side of a finished load. It redraws if the position is within one of the visible
 * range, or if nothing is laid out (first after last). The in-flight flag is then cleared.
 */
class GalleryHandlerCallback implements Handler.Callback {

    final GalleryAdapter owner;

    GalleryHandlerCallback(GalleryAdapter owner) {
    	this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // For example, with firstVisible 4 and lastVisible 9, arg1 values 3 to 10 refresh and 12
        // does not; the range is widened by one on each side.
        if ((msg.arg1 >= owner.firstVisible - 1 && msg.arg1 <= owner.lastVisible + 1)
                || owner.firstVisible > owner.lastVisible) {
        	owner.refreshView(false);
        }
        owner.loading.set(msg.arg1, false);
        return false;
    }

}
