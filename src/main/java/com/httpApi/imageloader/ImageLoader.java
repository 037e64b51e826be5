package com.httpApi.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows a picture from an address in an ImageView, with a picture of the app's own while it loads
 * or when it fails; universal-image-loader does the loading and caching.
 */
public class ImageLoader {

	public void DisplayImage(String url, ImageView imageView, int defaultRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Needs the shared universal-image-loader set up first, which AppApplication.onCreate
		// does; the options are built again on every call.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
