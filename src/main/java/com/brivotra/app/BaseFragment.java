/*
 * Fragment counterpart of BaseActivity that builds the same helpers in onAttach from the host
 * activity. Those helpers are the toast dialog, DBService, the "shiyan" preferences and GameUtils,
 * and onAttach also caches the window size and app version code. initAll runs initData and then
 * initEvent. onStop releases and clears any requests left in myAbstList, skipping null entries.
 */
package com.brivotra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.google.gson.Gson;
import com.brivotra.db.DBService;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public abstract class BaseFragment extends Fragment{
	String TAG= this.getClass().getSimpleName();
	public Activity myActivity;
	public Toast_Dialog_My toastMy;
	/**
	 * Stored and returned by setMyView and getMyView. Nothing in this class inflates it.
	 */
	public View myView;
	public LoadNODataView noData_View;	
	public LoadFailedView noFile_View;	
	public DBService db;
	public SharedPreferences shared;
	public Editor edit;
	public GameUtils gameUstils;
	public boolean bRunning = false;
	public Object lock = new Object();
	public Handler mHandler = new Handler();
	
	public SimpleDateFormat dataSimple=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public SimpleDateFormat fileSimple=new SimpleDateFormat("yyyyMMddHHmmssSSS");
	public ProgressDialog pd;
	public ErroView myErroView;
	public int windowWidth=0;
	public int windowHeight=0;
	public Gson gson = new Gson();
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();
	@Override
	public void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		myActivity = activity;
		
		MyErroUtil.setMyError(activity);
		toastMy = new Toast_Dialog_My(activity);
		db = new DBService(activity);
		// Uses the same file name as BaseActivity, so fragments and activities read and write the
		// same values.
		shared = activity.getSharedPreferences("shiyan", Activity.MODE_PRIVATE);
		edit = shared.edit();
		gameUstils = new GameUtils(myActivity);
		
		
		setWindow();
		getMyAppVerCode();
	}
	
	public void initAll() {
		initData();
		initEvent();
	}
	
	public abstract void initData();
	public abstract void initEvent();

	@Override
	public void onStop() {
		super.onStop();	
		
		try {
			
			if (!StringUtils.isList(myAbstList)) {
				for (int i = 0; i < myAbstList.size(); i++) {
					// Null entries are skipped here, whereas BaseActivity calls release on every
					// entry.
					if(myAbstList.get(i)!=null){
						myAbstList.get(i).releaseConnection();
					}
				}
				myAbstList.clear();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取view
	 */
	public View getMyView(){
		return myView;
	}
	
	public void setMyView(View myView){
		this.myView = myView;
	}
	
	public void setWindow(){
		if(windowWidth<=0 || windowHeight<=0){
			try{
				DisplayMetrics dm = getResources().getDisplayMetrics(); 
				windowWidth = dm.widthPixels;
				windowHeight = dm.heightPixels;
				
				LogTools.printLog("windowWidth:"+windowWidth+";windowHeight:"+windowHeight);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same static cache as in BaseActivity, so it is filled by whichever class runs first.
	 */
	public void getMyAppVerCode(){
		if(ContentData.myAppVerCode<=0){
			try {
				 PackageManager pm = myActivity.getPackageManager();
	                PackageInfo packageInfo = pm.getPackageInfo(myActivity.getPackageName(), 0);
	                ContentData.myAppVerCode=packageInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}

	
	public void myServerErro(){
		toastMy.toDialog("网络链接不正常，请查看您的网络链接");
	}


	/**
	 * Does nothing when the fragment has no host activity recorded.
	 */
	public void closeMy(){
		if(myActivity!=null){
			myActivity.finish();
		}
	}
}
