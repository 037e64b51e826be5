/*
 * Shows images full screen in a ViewPager and lets the user tick or untick each one against a size
 * check and a limit, then returns the edited selection. startPage packs the page list, selection,
 * start position, path prefix and limit into the intent. onCreate unpacks them and builds an
 * ImageFetcher plus a pager adapter with one ImageDetailFragment per path. The checkbox listener
 * edits selectedList for the current page, and initCheckBox resyncs the box and page counter after
 * scrolling. onClick and Back return the selection under ImgFolderActivity.PHOTOS_ARRAYLIST;
 * LAST_PAGE_FINISH tells the caller whether to finish as well.
 */
package com.brivotra.utils.picselect.core.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.picselect.core.pick.ImgFolderActivity;
import com.brivotra.utils.picselect.core.ui.fragment.ImageDetailFragment;
import com.brivotra.utils.picselect.core.util.bitmap.ImageCacheParamsZCJ;
import com.brivotra.utils.picselect.core.util.bitmap.ImageFetcher;
import com.mocuz.shiyen.R;

import java.util.ArrayList;

/**
 * 图片详细预览activity
 * 
 */
public class ImageDetailActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	public static final String IMAGE_POSITION = "image_position";
	public static final String IMAGE_PREFIX = "image_prefix";
	/**
	 * Result flag: onClick sets it to true only for the done label, and Back sets it to false.
	 */
	public static final String LAST_PAGE_FINISH = "finish";
	public static final String IMAGE_COUNT = "count";
	/** 初次传进来的图片列表数据. */
	public static final String IMAGE_CACHE = "image_cache";
	/** 之前已经选中的图片列表数据.*/
	public static final String IMAGE_SELECTED_CACHE="image_selected";
	private ViewPager mPager;
	private ImagePagerAdapter mAdapter;
	private ImageFetcher mImageFetcher;
	private int position;
	/**
	 * Prepended to each path when a page fragment is built; ImgFolderActivity passes an empty
	 * string.
	 */
	private String imagePrefix;
	/** 该值来自 {@link ImageDetailActivity#IMAGE_COUNT} */
	private int countImages;
	/** 点击查看大图,进来的时候,参入进来的图片总列表 */
	private ArrayList<String> list;
	/**
	 * 选中的图片.
	 */
	private ArrayList<String> selectedList;
	private TextView rightTextView;
	private CheckBox checkBoxSelect;
	private TextView markView;
	private Toast_Dialog_My toastMy=new Toast_Dialog_My(this);
	public LinearLayout backLayout;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_detail_view);
		position = getIntent().getIntExtra(IMAGE_POSITION, 0);
		// Defaults to 0 when the extra is missing, and then every new tick is refused because the
		// size is always at least 0.
		countImages = getIntent().getIntExtra(IMAGE_COUNT, 0);
		selectedList = (ArrayList<String>) getIntent()
				.getSerializableExtra(IMAGE_SELECTED_CACHE);
		list = (ArrayList<String>) getIntent().getSerializableExtra(IMAGE_CACHE);
		imagePrefix = getIntent().getStringExtra(IMAGE_PREFIX);
		rightTextView = (TextView) this.findViewById(R.id.tb_tv_right);
		rightTextView.setOnClickListener(this);
 		rightTextView.setVisibility(View.VISIBLE);
 		rightTextView.setTextSize(14);
 		setDone();
 		backLayout = (LinearLayout) findViewById(R.id.back_layout);
 		backLayout.setOnClickListener(this);
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height=dm.heightPixels;
		int width=dm.widthPixels;
		// 以屏幕较长的一边作为图片加载的最大尺寸
		mImageFetcher = new ImageFetcher(this, height>width?height:width);
		mImageFetcher.addImageCache(getSupportFragmentManager(), ImageCacheParamsZCJ.getInstance());
		mImageFetcher.setImageFadeIn(false);
		// The page count is fixed at list.size() when the adapter is created.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				list.size());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setOnClickListener(this);
		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int) getResources().getDimension(R.dimen.length_16));
		// Keeps two pages on each side of the current one loaded.
		mPager.setOffscreenPageLimit(2);
		// Set current item based on current position, we had it passed in on
		// onCreate()
		mPager.setCurrentItem(position);
		// Register a OnPageChangeListener so we can update our UI as the user
		// flips between pages.
		mPager.setOnPageChangeListener(this);
		checkBoxSelect = (CheckBox) findViewById(R.id.check_box_select);
		markView = (TextView) findViewById(R.id.mark_view);
		// Runs before the listener is attached, so setting the initial state edits nothing.
		initCheckBox();
		// initCheckBox also flips the box when pages change, which runs this listener. The
		// contains checks keep such a recheck from adding a duplicate or hitting the limit
		// message.
		checkBoxSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 String filapath=list.get(mPager.getCurrentItem());
				if (isChecked) {
					BitmapFactory.Options newOpts = new BitmapFactory.Options();
					newOpts.inJustDecodeBounds =true;
					BitmapFactory.decodeFile(filapath,newOpts);//只读取尺寸,不加载图片
					
					int w = newOpts.outWidth;
				    int h = newOpts.outHeight;
				    
				    // A too-small image is unticked and its path dropped, even if it was already
				    // selected.
				    if (w < 100 || h < 100) {
				    	buttonView.setChecked(false);
						selectedList.remove(filapath);
						toastMy.toDialog("亲!图片尺寸不能低于100*100哦!");
					} else {
						
						// At the limit, only a path not already held is refused. The early return
						// skips setDone, since the count has not changed.
						if (selectedList.size() >= countImages) {
							if (!selectedList.contains(filapath)) {
								toastMy.toDialog("亲!最多只能选择"+countImages+"张图片哦!");
								buttonView.setChecked(false);
							}
							return;
						} else {
							if (!selectedList.contains(filapath)) {
								selectedList.add(filapath);
							}
						}
					}
				} else {
					selectedList.remove(filapath);
				}
				 setDone();
			}
		});
		
	}
	
	/**
	 * 初始化选中与反选图标
	 */
	private void initCheckBox() {
		if (selectedList.contains(list.get(mPager.getCurrentItem()))) {
			checkBoxSelect.setChecked(true);
		}else {
			checkBoxSelect.setChecked(false);
		}
		try {
			// The page counter is 1-based: item 0 of 12 reads 1/12.
			markView.setText(mPager.getCurrentItem() + 1 + "/" + list.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Loading is told to exit early and the cache is flushed while paused; onResume clears the
		// flag again.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedList.clear();
	}

	/**
	 * The main adapter that backs the ViewPager. A subclass of
	 * FragmentStatePagerAdapter as there could be a large number of items in
	 * the ViewPager and we don't want to retain them all in memory at once but
	 * create/destroy them on the fly.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private final int mSize;
		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}
		@Override
		public int getCount() {
			return mSize;
		}
		@Override
		public Fragment getItem(int position) {
			// Each page fragment receives the prefix joined to the path at that position.
			return ImageDetailFragment.newInstance(imagePrefix + list.get(position));
		}
	}

	/**
	 * 获取图片加载类(图片缓存用到)
	 * 
	 * @return
	 */
	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	@Override
	public void onClick(View v) {
		// Every click routed here (done label, back layout, pager) returns the selection and
		// closes the page.
		final Intent intent = new Intent();
		intent.putExtra(ImgFolderActivity.PHOTOS_ARRAYLIST, selectedList);
		if (v.getId() == R.id.tb_tv_right) {
			intent.putExtra(LAST_PAGE_FINISH, true);
		}
		setResult(RESULT_OK, intent);
		finish();
	}
	private void setDone() {

		// Same format as in ImgFolderActivity: 3 chosen with a limit of 9 reads 完成(3/9). The label
		// is disabled at zero.
		rightTextView.setText("完成(" + selectedList.size() + "/" + countImages + ")");
		rightTextView.setEnabled(selectedList.size() > 0);
	}
	/**
	 * 功能键监听,返回销毁页面监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stores a not-finished result and then lets the default handling close the page.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			final Intent intent = new Intent();
			intent.putExtra(ImgFolderActivity.PHOTOS_ARRAYLIST, selectedList);
			intent.putExtra(LAST_PAGE_FINISH, false);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 开始新的页面.
	 */
	public static void startPage(Context context,String preFix, ArrayList<String> selectList,ArrayList<String> list, int pos, int requesCode,int countImages) {
		// The context is cast to Activity, so callers must pass an Activity; the lists travel as
		// Serializable extras.
		Intent intent=new Intent(context,ImageDetailActivity.class);
		intent.putExtra(IMAGE_SELECTED_CACHE, selectList);
		intent.putExtra(IMAGE_CACHE, list);
		intent.putExtra(IMAGE_POSITION, pos);
		intent.putExtra(IMAGE_PREFIX, preFix);
		intent.putExtra(IMAGE_COUNT,countImages);
		((Activity)context).startActivityForResult(intent, requesCode);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		// Resyncs the checkbox and counter on each scroll-state change, including when a swipe
		// comes to rest on a new page.
		initCheckBox();
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		
	}
}
