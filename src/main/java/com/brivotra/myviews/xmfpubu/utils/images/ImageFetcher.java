package com.brivotra.myviews.xmfpubu.utils.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Loads pictures into ImageViews decoded at the size it is made for; universal-image-loader does
 * the fetching and caching. With flag90 set, pictures are turned a quarter turn before they show.
 */
public class ImageFetcher {

	public boolean flag90 = false;
	/**
	 * Pictures are decoded for this size in pixels, not at full size.
	 */
	private ImageSize size;
	private int loadingImage;
	private boolean anim = true;

	public ImageFetcher(Context context, int size) {
		this(context, size, size);
	}

	public ImageFetcher(Context context, int width, int height) {
		this.size = new ImageSize(width, height);
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setAnim(boolean anim) {
		this.anim = anim;
	}

	/** While set, pictures not yet loaded are not asked for. */
	public void setExitTasksEarly(boolean exitEarly) {
		// Pauses or resumes the shared ImageLoader, so this affects every fetcher and not only
		// this one.
		if (exitEarly) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	public void loadImage(String url, ImageView imageView) {
		// The loading picture also stands in for an empty address and for a failed load.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().showImageOnLoading(loadingImage)
				.showImageForEmptyUri(loadingImage).showImageOnFail(loadingImage).cacheInMemory(true)
				.cacheOnDisk(true).displayer(anim ? new FadeInBitmapDisplayer(300) : new SimpleBitmapDisplayer());
		if (flag90) {
			options.postProcessor(new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap bitmap) {
					Matrix matrix = new Matrix();
					matrix.postRotate(90);
					// A quarter turn swaps width and height, so a 400x300 picture shows as
					// 300x400.
					return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			});
		}
		ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options.build(), size, null, null);
	}

	/** Empties the memory and disk caches. */
	public void clearCaseAll() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
