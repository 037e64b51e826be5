package com.brivotra.utils.picselect.core.util.bitmap;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

/**
 * Loads pictures from the device's storage (plain paths) scaled to the given size; the core's
 * ImageFetcher and universal-image-loader behind it do the loading and the memory and disk caches.
 */
public class ImageFetcher extends com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher {

	private boolean exitTasksEarly;

	public ImageFetcher(Context context, int size) {
		super(context, size);
	}

	/** universal-image-loader keeps the cache; nothing to set up here. */
	public void addImageCache(FragmentManager fm, ImageCacheParamsZCJ params) {
	}

	public void setImageFadeIn(boolean fadeIn) {
		setAnim(fadeIn);
	}

	/** While set, this fetcher asks for no pictures; the others' loading (the picker's grid) goes on. */
	@Override
	public void setExitTasksEarly(boolean exitEarly) {
		exitTasksEarly = exitEarly;
	}

	/** universal-image-loader writes its disk cache as it goes. */
	public void flushCache() {
	}

	@Override
	public void loadImage(String path, ImageView imageView) {
		if (!exitTasksEarly) {
			super.loadImage("file://" + path, imageView);
		}
	}
}
