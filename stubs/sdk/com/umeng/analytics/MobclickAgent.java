/*
 * Stand-in for the UMeng analytics agent (com.umeng.analytics.MobclickAgent), written only from
 * how this app calls it. Every method does nothing: nothing is recorded and no network is reached.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
