/*
 * Stand-in for the UMeng share SDK's share service
 * (com.umeng.socialize.controller.UMSocialService), written only for this app's share sheet and
 * SSO result forwarding. It keeps the share content it is given; postShare records a snapshot of
 * it (readable with getLastShare) and answers ST_CODE_NOT_SENT. It reaches no network and
 * opens no other app.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    /** One share as taken by {@link #postShare}. */
    public static final class Share {
        public final SHARE_MEDIA platform;
        public final String text;
        public final String title;
        public final String targetUrl;
        public final UMImage image;

        Share(SHARE_MEDIA platform, String text, String title, String targetUrl, UMImage image) {
            this.platform = platform;
            this.text = text;
            this.title = title;
            this.targetUrl = targetUrl;
            this.image = image;
        }
    }

    private final String descriptor;
    private final SocializeConfig config = new SocializeConfig();
    private String text;
    private String title;
    private String targetUrl;
    private UMImage image;
    private Share lastShare;

    UMSocialService(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public synchronized void setShareContent(String text) {
        this.text = text;
    }

    public synchronized void setShareTitle(String title) {
        this.title = title;
    }

    public synchronized void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** The image to attach; null for none. */
    public synchronized void setShareImage(UMImage image) {
        this.image = image;
    }

    /**
     * Shares the current content to the platform: records it as the last share and tells the
     * listener (if any) onStart then onComplete(platform, StatusCode.ST_CODE_NOT_SENT), on the
     * calling thread.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        if (platform == null) {
            throw new IllegalArgumentException("platform must not be null");
        }
        if (listener != null) {
            listener.onStart();
        }
        synchronized (this) {
            lastShare = new Share(platform, text, title, targetUrl, image);
        }
        if (listener != null) {
            listener.onComplete(platform, StatusCode.ST_CODE_NOT_SENT);
        }
    }

    /** The last share taken by postShare, or null if none since creation or clearLastShare. */
    public synchronized Share getLastShare() {
        return lastShare;
    }

    /** Forgets the last share (the share content set is kept). */
    public synchronized void clearLastShare() {
        lastShare = null;
    }
}
