/*
 * Each register call wraps its ActionCallback in a new receiver that forwards onReceive. A channel
 * action appends the hash to the action name, so the same action under two hashes never crosses.
 * sendChannelBroadcast builds the same name and restricts delivery to this app's package.
 */
package com.Velbevel.ads.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * In-app broadcasts between the ad views: a channel broadcast reaches only the receivers
 * registered under the same hash code (a banner's web view), a global one every receiver of the
 * action. Callers unregister the returned receivers from the same Context.
 */
public class BroadcastHelper {
    private final Context context;
    private final int channel;

    public BroadcastHelper(Context context, int channelHash) {
        this.context = context;
        this.channel = channelHash;
    }

    public BroadcastHelper(Context context) {
        this.context = context;
        // With this constructor the channel is 0, so registerReceiver listens on hash 0, not on
        // the bare action.
        this.channel = 0;
    }

    public BroadcastReceiver registerReceiver(String action, ActionCallback callback) {
        return register(channelAction(channel, action), callback);
    }

    public BroadcastReceiver registerGlobalReceiver(String action, ActionCallback callback) {
        return register(action, callback);
    }

    public static void sendChannelBroadcast(Context context, int hash, String action) {
        // setPackage limits delivery to receivers in this app's own package.
        context.sendBroadcast(new Intent(channelAction(hash, action)).setPackage(context.getPackageName()));
    }

    private static String channelAction(int hash, String action) {
        // For action "close" and hash 42 this gives "com.Velbevel.ads.close.42"; a negative hash
        // keeps its sign, as in ".close.-7".
        return "com.Velbevel.ads." + action + "." + hash;
    }

    private BroadcastReceiver register(String action, final ActionCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                callback.onAction();
            }
        };
        // A receiver registered this way runs onReceive on the main thread; it stays registered
        // until the caller passes it back to unregisterReceiver.
        context.registerReceiver(receiver, new IntentFilter(action));
        return receiver;
    }
}
