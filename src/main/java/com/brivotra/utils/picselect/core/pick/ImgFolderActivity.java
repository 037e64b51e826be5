/*
 * Lets the user tick images from one folder at a time, up to a requested limit, and returns the
 * chosen paths as an activity result. onCreate reads the limit, wires the views and asks an
 * ImgFolderList to load folders. Each folder delivered to callback fills a grid adapter that
 * shares selectedList with this activity. Grid ticks go through onItemClickClass. Tapping an image
 * or the preview label opens ImageDetailActivity, whose result either closes this screen as well
 * or replaces selectedList.
 */
package com.brivotra.utils.picselect.core.pick;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotra.utils.Toast_Dialog_My;
import com.brivotra.utils.picselect.core.data.LogManager;
import com.brivotra.utils.picselect.core.ui.activity.ImageDetailActivity;
import com.brivotra.utils.picselect.core.util.ImgUtil;
import com.mocuz.shiyen.R;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays") public class ImgFolderActivity extends FragmentActivity implements View.OnClickListener, ImgFolderList.OnPickImageCallbackListener, AdapterView.OnItemClickListener {
	/**
	 * Intent extra key for the maximum number of images. startPage writes it, and onCreate reads
	 * it with a default of 1.
	 */
	public static final String COLUMN_NUMBER= "number";
	/**
	 * Key of the selection extra, used both in this activity's result and when reading
	 * ImageDetailActivity's result.
	 */
	public static final String PHOTOS_ARRAYLIST= "photos";
	/**
	 * Request code for every ImageDetailActivity launch; onActivityResult acts only on results
	 * carrying this code.
	 */
	public static final int ACTIVITY_RESULT_ONE= 1;
	private ImgFolderList folderListTool;
	private ImgsAdapter imgsAdapter;
	/** 请求传递进来的 图片数量 */
	private int countImages;
	
	private GridView imgGridView;
	private TextView previewView;
	private TextView rightTextView;
	private TextView folderSelectView;
	private ListView listView;
	private RelativeLayout popupView;
	/** 初次添加进来的图片 */
	private ArrayList<String> selectedList;
	private Toast_Dialog_My toastMy=new Toast_Dialog_My(this);

	/**
	 * Folder currently shown in the grid, replaced on each callback; grid positions index into its
	 * filecontent.
	 */
	private FileTraversal fileTraversal;
	/**
	 * Set by a MOVE after the last DOWN on the folder list, so lifting a finger after a scroll
	 * does not close the popup.
	 */
	private boolean listViewActionMoved;
	ImgsAdapter.OnItemClickClass onItemClickClass=new ImgsAdapter.OnItemClickClass() {
		
		@Override
		public void OnItemClick(int position, CheckBox mCheckBox) {
			String filapath=null;
			// The position is used as an index into the current folder's list, so the grid must be
			// showing that same list.
			filapath=fileTraversal.filecontent.get(position);
			if (mCheckBox.isChecked()) {
				try {
					BitmapFactory.Options newOpts = new BitmapFactory.Options();
					// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
					// and allocates no pixels; a file that cannot be decoded reports -1 for both
					// and so falls into the too-small branch.
					newOpts.inJustDecodeBounds =true;
					BitmapFactory.decodeFile(filapath,newOpts);//只读取尺寸,不加载图片
					
					int w = newOpts.outWidth;
				    int h = newOpts.outHeight;
				    
				    // Either side under 100 rejects the image; for example, 80x400 is unticked and
				    // the minimum-size message is shown.
				    if (w < 100 || h < 100) {
				    	mCheckBox.setChecked(false);
						toastMy.toDialog("亲!图片尺寸不能低于100*100哦!");
					} else {
						
						// The limit is checked before adding: with countImages 3 and three paths
						// already held, a fourth tick is undone.
						if (selectedList.size() >= countImages) {
							mCheckBox.setChecked(false);
							toastMy.toDialog("亲!最多只能选择"+countImages+"张图片哦!");
						} else {
							mCheckBox.setChecked(true);
							Log.i("img", "img choise position->" + position);
							selectedList.add(filapath);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mCheckBox.setChecked(false);
				// Removes the first equal path and does nothing if the path is absent.
				selectedList.remove(filapath);
			}
			// Labels are refreshed after every tick, including rejected ones.
			setPreviewAndDone();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_main);
		countImages=getIntent().getIntExtra(COLUMN_NUMBER,1);
		imgGridView = (GridView) this.findViewById(R.id.gridView1);
		imgGridView.setOnItemClickListener(this);
		previewView = (TextView) this.findViewById(R.id.preview);
		previewView.setOnClickListener(this);
		folderSelectView = (TextView) this.findViewById(R.id.folder_select);
		folderSelectView.setOnClickListener(this);
		rightTextView = (TextView) this.findViewById(R.id.tb_tv_right);
 		rightTextView.setVisibility(View.VISIBLE);
 		rightTextView.setOnClickListener(this);
 		rightTextView.setText("完成(0/" + countImages + ")");
 		rightTextView.setTextSize(14);
 		listView = (ListView) this.findViewById(R.id.listView1);
 		// Returns false so the list still scrolls and receives its own clicks; it only watches for
 		// a plain tap (DOWN then UP with no MOVE), which closes the popup.
 		listView.setOnTouchListener(new View.OnTouchListener() {
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				switch (event.getAction()) {
 				// 按住屏幕，初始化
 				case MotionEvent.ACTION_DOWN:
 					listViewActionMoved = false;
 					break;
 				case MotionEvent.ACTION_UP:
 					if (event.getAction() == MotionEvent.ACTION_UP) {
 						if (!listViewActionMoved) {
 							bottomDown();
 						}
 					}
 					break;
 				// 滑动事件
 				case MotionEvent.ACTION_MOVE:
 					listViewActionMoved = true;
 					break;
 				}
 				return false;
 			}
 		});
 		popupView = (RelativeLayout) this.findViewById(R.id.popup_view);
 		popupView.setOnClickListener(this);
 		// Created before the folder loader starts, because the grid adapter built in callback
 		// holds this same list.
 		selectedList=new ArrayList<String>();
 		folderListTool=new ImgFolderList(ImgFolderActivity.this,ImgFolderActivity.this,listView);
 		// Starts loading folders; results arrive later through callback.
 		folderListTool.retry();
	}
	
	/**
	 * Example: with 2 of 9 chosen, the done label reads 完成(2/9) and the preview label reads 预览(2);
	 * with none chosen, both are disabled.
	 */
	private void setPreviewAndDone() {
		// 完成预览选择set
		rightTextView.setText("完成(" + selectedList.size() + "/" + countImages + ")");
		rightTextView.setEnabled(selectedList.size() > 0);
		if (selectedList.size() > 0) {
			previewView.setText("预览(" + selectedList.size() + ")");
			previewView.setEnabled(true);
		} else {
			previewView.setText("预览");
			previewView.setEnabled(false);
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.folder_select) {
			if (popupView.getVisibility() == View.VISIBLE) {
				bottomDown();
			} else {
				bottomUp();
			}
		} else if (v.getId() == R.id.preview) {
			// Previews only the chosen images from the first one, passing the selection both as
			// the selected list and as the list of pages.
			ImageDetailActivity.startPage(this,"", selectedList, selectedList, 0, ACTIVITY_RESULT_ONE,countImages);
		} else if (v.getId() == R.id.popup_view) {
			bottomDown();
		} else if (v.getId() == R.id.tb_tv_right) {
			// 设置返回参数
			final Intent intent = new Intent();
			// The path list goes through ImgUtil.transfer2FileList before it is returned to the
			// caller.
			intent.putExtra(PHOTOS_ARRAYLIST, ImgUtil.transfer2FileList(selectedList));
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	@Override
	public void bottomDown() {
		if (popupView.getAnimation()==null||!popupView.getAnimation().hasStarted()) {
			final Animation downAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
			popupView.startAnimation(downAnimation);
			popupView.setVisibility(View.GONE);
		}
	}
	public void bottomUp() {
		final Animation upAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
		popupView.startAnimation(upAnimation);
		popupView.setVisibility(View.VISIBLE);
	}
	@Override
	public void callback(FileTraversal fileTraversal) {
		this.fileTraversal=fileTraversal;
		if (imgsAdapter==null) {
			imgsAdapter=new ImgsAdapter(ImgFolderActivity.this, fileTraversal.filecontent,onItemClickClass,selectedList);
			imgGridView.setAdapter(imgsAdapter);
		}else {
			imgsAdapter.data.clear();
			imgsAdapter.data.addAll(fileTraversal.filecontent);
			imgsAdapter.notifyDataSetChanged();
			folderSelectView.setText(fileTraversal.filename);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回回来，选择的图片，然后刷新图标，并未点击完成。
		if (resultCode == RESULT_OK && requestCode == ACTIVITY_RESULT_ONE) {
			if (data == null) {
				return;
			}
			// A true flag means the done label was pressed on the detail screen, so the list is
			// forwarded and this screen finishes too. Otherwise the returned list replaces
			// selectedList, so the grid and labels show ticks changed there.
			boolean isFinish = data.getBooleanExtra(ImageDetailActivity.LAST_PAGE_FINISH, false);
			@SuppressWarnings("unchecked")
			ArrayList<String> list= (ArrayList<String>) data.getSerializableExtra(PHOTOS_ARRAYLIST);
			if (isFinish) {
				data.putExtra(PHOTOS_ARRAYLIST, ImgUtil.transfer2FileList(list));
				setResult(resultCode, data);
				finish();
			} else {
				LogManager.e(ImgFolderActivity.this, "#############" + list.size());
				selectedList.clear();
				selectedList.addAll(list);
				imgsAdapter.notifyDataSetChanged();
				setPreviewAndDone();
			}
		}
	}
	/**
	 * 功能键监听,监听回退.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnBool=false;
		// While the folder popup is open, Back only closes it and the event is consumed.
		if (keyCode==KeyEvent.KEYCODE_BACK&&popupView.getVisibility()==View.VISIBLE) {
			// 收起文件夹列表.
			bottomDown();
			returnBool=true;
		}else {
			returnBool=super.onKeyDown(keyCode, event);
		}
		
		return returnBool;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the pager over the whole current folder at the tapped position, with the current
		// selection.
		ImageDetailActivity.startPage(ImgFolderActivity.this,"",  selectedList,fileTraversal. filecontent, position, ACTIVITY_RESULT_ONE,countImages);
	}
	
	/**
	 * 开始新的页面.
	 */
	public static void startPage(Context context,int picNum,int requestCode) {
		// The context is cast to Activity to start it for a result, so callers must pass an
		// Activity.
		Intent intent=new Intent(context,ImgFolderActivity.class);
		intent.putExtra(COLUMN_NUMBER, picNum);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
