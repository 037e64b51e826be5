/*
 * Stand-in for the UMeng share SDK's image attachment (com.umeng.socialize.media.UMImage), written
 * only for this app's share sheet. It only keeps the image's URL or resource id; nothing is
 * downloaded and no network is reached.
 */
package com.umeng.socialize.media;

import android.content.Context;

public final class UMImage {
    private final String imageUrl;
    private final int resourceId;

    /** An image named by URL (e.g. a shop's icon). */
    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
        this.resourceId = 0;
    }

    /** An image from the app's drawable resources. */
    public UMImage(Context context, int resourceId) {
        this.imageUrl = null;
        this.resourceId = resourceId;
    }

    /** The URL given, or null for a resource image. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** The resource id given, or 0 for a URL image. */
    public int getResourceId() {
        return resourceId;
    }
}
