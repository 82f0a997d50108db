/*
 * Receives the callbacks from BroadcastHelper's receivers, on whichever thread delivers onReceive.
 */
package com.Velbevel.ads.core;

/**
 * Called when the broadcast an ActionCallback was registered for arrives.
 */
public interface ActionCallback {
    void onAction();
}
