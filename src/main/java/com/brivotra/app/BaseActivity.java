/*
 * Base class for activities that sets up shared helpers in onCreate: the skin theme, a toast
 * dialog, a DBService, the "shiyan" SharedPreferences with an editor, and GameUtils. It also
 * registers the activity with AppApplication and caches the screen size and app version code.
 * Subclasses call initAll after setContentView, which runs initView, initData, initViewData and
 * initEvent in that order. Request objects added to myAbstList are released and dropped in onStop.
 * The error view's gif is paused on stop and destroyed on destroy, and pause and resume report the
 * page to MobclickAgent under the subclass's simple name.
 */
package com.brivotra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.google.gson.Gson;
import com.httpApi.XYLog;
import com.iappa.app.AppApplication;
import com.iappa.bbs.bean.SmileyBean;
import com.iappa.bbs.bean.SmileyParser;
import com.iapps.usecenter.utils.SkinSettingManager;
import com.brivotra.db.DBService;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.GameTopBarView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

@SuppressLint("SimpleDateFormat")
public abstract class BaseActivity extends Activity implements View.OnClickListener{
	
	public Context context;
	public ProgressDialog pd;
	public Toast_Dialog_My toastMy;
	public ErroView myErroView;			
	public GameTopBarView gameTopBar;	
	public TopBarCommonView myTopBar;	
	public DBService db;					
	public SharedPreferences shared;
	public Editor edit;
	public GameUtils gameUstils;
	public LoadNODataView noData_View;	
	public LoadFailedView noFile_View;	
	/**
	 * Minute-precision pattern for display; fileSimple uses a compact pattern with milliseconds,
	 * suited to names built from timestamps.
	 */
	public SimpleDateFormat dataSimple=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public SimpleDateFormat fileSimple=new SimpleDateFormat("yyyyMMddHHmmssSSS");
	/**
	 * Subclasses use this lock with bRunning so that only one request runs at a time (see
	 * ModeActivity.queryData).
	 */
	public Object lock = new Object();		
	public boolean bRunning = false;
	public int windowWidth=0;
	public int windowHeight=0;
	public Gson gson = new Gson();
	
	public Handler mHandler = new Handler();		
	/**
	 * Requests added here are released and cleared in onStop. Subclasses remove finished ones
	 * themselves.
	 */
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();
	/**
	 * Taken from the runtime class, so each subclass reports its own name as the analytics page.
	 */
	String TAG= this.getClass().getSimpleName();
	
	public ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied after super.onCreate but before any subclass calls setContentView, so the chosen
		// skin styles the inflated views.
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		context = this;
		MyErroUtil.setMyError(this);
		toastMy = new Toast_Dialog_My(this);
		
		db = new DBService(context);
		myAbstList = new ArrayList<MyHttpAbst>();
		AppApplication.getApp().addActivity(this);
		
		shared = getSharedPreferences("shiyan", MODE_PRIVATE);
		edit = shared.edit();
		gameUstils = new GameUtils(context);
		
		setWindow();
		
		getMyAppVerCode();
	}
	
	@Override
	protected void onResume() {
		setTheme(new SkinSettingManager(this).getCurrentSkinRes());
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(TAG);
	}
	
	/**
	 * initView runs first so the views exist before initViewData and initEvent bind to them.
	 */
	public void initAll() {
		initView();
		initData();
		
		initViewData();
		initEvent();
	}
	
	public abstract void initView();
	public abstract void initViewData();
	public abstract void initData();
	public abstract void initEvent();
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			
			// Releases each request's connection, then empties the list. An exception from any
			// release ends the loop and skips the clear, leaving the later entries in place.
			if (!StringUtils.isList(myAbstList)) {
				for (int i = 0; i < myAbstList.size(); i++) {
					myAbstList.get(i).releaseConnection();
				}
				myAbstList.clear();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// myErroView stays null unless a subclass assigns it, as ModeActivity does in initView.
		if(myErroView != null) {
			myErroView.pauGif();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Balances the addActivity call in onCreate.
		AppApplication.getApp().removeActivity(this);

		if (myErroView != null) {
			myErroView.destroyGif();
		}
	}
	
	public void getMyAppVerCode(){
		// ContentData.myAppVerCode is static, so the first activity to run this fills it for all
		// later ones. A failed lookup leaves it at 0, and the next call tries again.
		if(ContentData.myAppVerCode<=0){
			try {
				 PackageManager pm = getPackageManager();
	                PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
	                ContentData.myAppVerCode=packageInfo.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	
	public void myCloseActivity(){
		((Activity)context).finish();
	}
	
	public void myServerErro(){
		toastMy.toDialog("网络链接不正常，请查看您的网络链接");
	}
	
	/**
	 * The fields start at 0, so the screen size is read once per instance and kept afterwards.
	 */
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
	 * Parses assets/smiley.xml with SAX through SmileyParser and appends one SmileyBean per entry
	 * to smileyArray. Each bean gets a drawable id found by the entry's name minus its last four
	 * characters, so smile.gif becomes smile. getIdentifier yields 0 when no drawable has that
	 * name. Each call appends again, so a second call duplicates the entries. An exception, such
	 * as a name shorter than four characters, stops the loop but keeps the beans already added.
	 */
	public void viewgif() {
		
		//解析assets文件下的XML 檔案
		try (InputStream is = this.context.getAssets().open("smiley.xml")) {//获得I/O流对象
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			SmileyParser handler = new SmileyParser();
			//开始解析assets下的XML文件
			parser.parse(is, handler);
			
			for (int i = 0; i < handler.getSmileys().size(); i++) {
				SmileyBean smi = new SmileyBean();
				smi.setName(handler.getSmileys().get(i).getName());
				smi.setStr(handler.getSmileys().get(i).getStr());
				String name = handler.getSmileys().get(i).getName();
				XYLog.i("url", name.substring(0, name.length()-4));
				int id = context.getResources().getIdentifier(name.substring(0, name.length()-4), "drawable", context.getPackageName());
				smi.setId(id);
				smileyArray.add(smi);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
