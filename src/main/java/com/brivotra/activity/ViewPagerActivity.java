/*
 * Shows a list of images full screen, one swipeable page each, starting at a chosen page. onCreate
 * reads the image beans and the start index from the intent. getView inflates one page per bean,
 * with a zoomable image, a position counter and a caption view. It then posts a message to
 * mHander, which installs the adapter and moves to the start index. The back key and onDestroy
 * detach the pages and clear the last image view. saveFile and getImageStream are separate helpers
 * for downloading an image and writing it as a JPEG under ALBUM_PATH.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.httpApi.imageloader.ImageLoader;
import com.iappa.view.imageshow.TouchImageView;
import com.brivotra.adapter.ViewPagerAdapter;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * @Description 查看原图
 * @ClassName ViewPagerActivity

 */
public class ViewPagerActivity extends Activity implements
        View.OnClickListener{
	private ViewPager viewPager;
	private ViewPagerAdapter mAdapter;
	private ArrayList<View> pageViews;
	private TouchImageView iv;
	private ImageLoader imageLoader;
	
	/**
	 * Image beans from the "ibs" extra, one page each; a missing extra leaves this null and
	 * getView then throws at list.size().
	 */
	private ArrayList<WfxImgsBean> ibs;
	/**
	 * Index of the page shown first, read from the "select" extra with 0 as the default.
	 */
	private int selectIndex;
	
	//创建本地图片文件路径
	private static final String ALBUM_PATH
			= Environment.getExternalStorageDirectory() + "/DDImage/";
	
	private String fileName;
	private String filePath;
	private Bitmap mBitmap;
	/**
	 * 获取分辨率
	 */
	private DisplayMetrics dm;

	/**
	 * Only message code mHander acts on; any other code is ignored.
	 */
	private static final int LOADING_IMAGE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_viewpager);		
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager)findViewById(R.id.pager);
		ibs = (ArrayList<WfxImgsBean>)getIntent().getSerializableExtra("ibs");
		
		
		selectIndex = getIntent().getIntExtra("select", 0);
		
		dm = new DisplayMetrics();    
		imageLoader = new ImageLoader();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		getView(ibs);
	}

	/**
	 * Rebuilds pageViews from scratch; for example, with 3 beans the second page's counter reads
	 * "(2/3)".
	 */
	private void getView(ArrayList<WfxImgsBean> list){
		pageViews.clear();
		int count=list.size();
		for(int i=0;i<count;i++){
				View view = LayoutInflater.from(this).inflate(R.layout.wfx_viewpager_header, null); 
				// iv is overwritten on each pass, so afterwards it holds only the last page's
				// image view, which is the one the back key and onDestroy clear; tapping any image
				// closes the screen.
				iv = (TouchImageView)view.findViewById(R.id.imge);
		        iv.setOnClickListener(new View.OnClickListener() {
		                    
		                    public void onClick(View arg0) {
		                        ViewPagerActivity.this.finish();;
		                    }
		                });
		        
		        TextView mcount = (TextView) view.findViewById(R.id.count);
		        mcount.setText("("+(i+1)+"/"+count+")");
		        
		        TextView mcontent  =(TextView) view.findViewById(R.id.content);
		        
		        mcontent.setOnClickListener(this);
		        mcontent.setText("");
				// Prefers thumb_image and falls back to thumb when it is empty; the caption's tag
				// keeps whichever URL was displayed.
				if(!StringUtils.isEmpty(list.get(i).getThumb_image())){
		        imageLoader.DisplayImage( list.get(i).getThumb_image(),iv,R.drawable.person_btn);
		        mcontent.setTag( list.get(i).getThumb_image());
				}else{
					
					imageLoader.DisplayImage( list.get(i).getThumb(),iv,R.drawable.person_btn);
					mcontent.setTag( list.get(i).getThumb());
				}
				iv.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT));
			pageViews.add(view);
		}

		// Posted rather than run inline: onCreate runs on the main thread, so the adapter is
		// installed only after onCreate returns and every page exists.
		mHander.sendEmptyMessage(LOADING_IMAGE);
	}

	@SuppressLint("HandlerLeak")
	private Handler mHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOADING_IMAGE:
				mAdapter = new ViewPagerAdapter(pageViews);
				viewPager.setAdapter(mAdapter);
				viewPager.setCurrentItem(selectIndex);
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Issues a GET with a 5 second connect timeout and returns the body stream only on HTTP 200,
	 * leaving the caller to close it; any other status disconnects and returns null.
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		conn.disconnect();
		return null;
	}
	
	/**
	 * 将获得的图片存储在SD卡中
	 * @param bm
	 * @param fileName
	 * @throws IOException
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		// A null bitmap writes nothing and sends no broadcast.
		if(bm != null) {
			File dirFile = new File(ALBUM_PATH);
			if (!dirFile.exists()) {
				// mkdir creates only the last directory level of ALBUM_PATH.
				dirFile.mkdir();
			}
			// 文件名
			newFilePath = fileName.substring(fileName.lastIndexOf("/")+1,
					fileName.length());
			// The file is named after the text following the last "/", e.g. "a/b/c.jpg" gives
			// "c.jpg"; with no slash, lastIndexOf is -1 and the whole string is kept.
			File myCaptureFile = new File(ALBUM_PATH + newFilePath);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(myCaptureFile));
			// JPEG at quality 80; an existing file of the same name is overwritten.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
			// 发送广播
			// The media scanner is notified once the file is written and closed.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(myCaptureFile)));
		}
	}
	
	/** 
     * 返回键：释放图片资源并关闭页面
     */  
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back detaches the pages, drops the last image's bitmap, requests a GC and finishes, then
        // still hands the event to the superclass.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            if (viewPager != null) {
            	viewPager.removeAllViews();
			}
            viewPager = null;
            if (iv != null) {
            	iv.setImageBitmap(null);
    			iv = null;
			}
			System.gc();
        finish(); }; 
        return super.onKeyDown(keyCode, event);  
    }
    
    @Override
   	protected void onDestroy() {
    	// Repeats the back-key cleanup; the null checks matter because the back key may already
    	// have cleared these fields.
    	if (viewPager != null) {
    		viewPager.removeAllViews();
		}
    	viewPager = null;
    	if (iv != null) {
			iv.setImageBitmap(null);
			iv = null;
		}
       	System.gc();
   		super.onDestroy();
   	}
    /**
     * Last file name computed by saveFile.
     */
    private String newFilePath;

	@Override
	public void onClick(View v) {
		
	}

}
