/*
 * TargetInfoManager.initAsync calls it on the worker thread that it starts, not on the caller's
 * thread.
 */
package com.Velbevel.ads.core;

/**
 * Called once TargetInfoManager has gathered the device info.
 */
public interface InitCallback {
    void onInitialized();
}
