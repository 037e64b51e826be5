/*
 * Stand-in for the UMeng share SDK's callback types
 * (com.umeng.socialize.controller.listener.SocializeListeners), written only for this app's share
 * sheet. Reaches no network.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;

public final class SocializeListeners {
    private SocializeListeners() {
    }

    /** Told when a share starts and when it ends. */
    public interface SnsPostListener {
        void onStart();

        /**
         * @param statusCode a {@link com.umeng.socialize.bean.StatusCode} value; the stand-in
         *                   always gives ST_CODE_NOT_SENT.
         */
        void onComplete(SHARE_MEDIA platform, int statusCode);
    }
}
