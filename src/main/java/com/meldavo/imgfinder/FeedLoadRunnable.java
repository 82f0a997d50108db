/*
 * Runs a reverse image search on the activity's imageUrl and passes the resulting feed list to the
 * activity's handler in a single message.
 */
package com.meldavo.imgfinder;

import android.os.Message;

import java.util.ArrayList;

/*************************************************************************************
 * 添加搜索结果
 *************************************************************************************/
class FeedLoadRunnable implements Runnable {
    final ActivitySByImg activity;
    final int requestId;
    
    FeedLoadRunnable(final ActivitySByImg activity, final int requestId) {
    	this.activity = activity;
    	this.requestId = requestId;
    }
    
    @Override
    public void run() {
        final ArrayList<TypeFeed> feeds = activity.imageSearcher.reverseImageSearch(activity.imageUrl);
        final Message msg = activity.handler.obtainMessage();
        // The request id travels in arg1 so the handler can match these feeds to the search that
        // asked for them.
        msg.arg1 = requestId;
        msg.obj = feeds;
        activity.handler.sendMessage(msg);
    }
}
