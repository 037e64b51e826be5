/*
 * Stand-in for the Baidu map SDK's initializer (com.baidu.mapapi.SDKInitializer), written only
 * from how this app calls it. It loads no native library, checks no key and reaches no network;
 * it only remembers that it was called.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static volatile boolean initialized;

    private SDKInitializer() {
    }

    /** Marks the map SDK as initialized. The context is not kept. */
    public static void initialize(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        initialized = true;
    }

    /** Whether {@link #initialize(Context)} has been called in this process. */
    public static boolean isInitialized() {
        return initialized;
    }
}
