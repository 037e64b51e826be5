/*
 * One page of the preview. newInstance stores a picture path in the fragment's arguments. The page
 * is a bare ImageView made in code, and once the host activity exists the path is loaded through
 * that activity's shared ImageFetcher.
 */
package com.brivotra.utils.picselect.core.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivotra.utils.picselect.core.ui.activity.ImageDetailActivity;

/** One page of the preview: the picture at the given path, loaded through the activity's ImageFetcher. */
public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private ImageView mImageView;

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment f = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(IMAGE_DATA_EXTRA, imageUrl);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageView = new ImageView(getActivity());
		return mImageView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loading happens after this call because getActivity() must be an ImageDetailActivity to
		// reach its fetcher. With any other host activity the cast below throws
		// ClassCastException.
		super.onActivityCreated(savedInstanceState);
		((ImageDetailActivity) getActivity()).getImageFetcher().loadImage(getArguments().getString(IMAGE_DATA_EXTRA), mImageView);
	}
}
