package com.brivotra.utils.picselect.core.util.bitmap;

/** The picture cache's settings, one for the whole app; universal-image-loader keeps the cache. */
public class ImageCacheParamsZCJ {

	private static ImageCacheParamsZCJ instance;

	public static ImageCacheParamsZCJ getInstance() {
		// Made on the first call, then kept for the app's life.
		if (instance == null) {
			instance = new ImageCacheParamsZCJ();
		}
		return instance;
	}
}
