/*
 * Lists the shared posts of one category, a page at a time, with pull-down to reload and pull-up
 * to load more. onCreate resets the static lists, reads typeid and title, registers two receivers
 * on the application context and starts the first load. queryData runs the request on a worker
 * thread and applies the result on the main thread, with lock and bRunning letting only one load
 * run at a time. A first-page load replaces the lists and a later page appends to them; the
 * adapter shares these list objects. The camera icon puts the current category into serverDataList
 * before opening WfxSendTypeActivity, and its Needtofresh flag or a "broad_update_WFX" broadcast
 * makes this screen reload page 1.
 */
package com.brivotra.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.httpApi.XYLog;
import com.iappa.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.utils.SkinSettingManager;
import com.iapps.usecenter.view.TitleBar;
import com.brivotra.adapter.HeardAdapter;
import com.brivotra.adapter.MyWFXTypeadapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.HorizontialListView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.xmfpubu.utils.images.ImageFetcher;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个分类
 * 
 */
public class WFXTypeActivity extends BaseActivity implements OnClickListener,
		PullToRefreshView_SX.OnHeaderRefreshListener,
		PullToRefreshView_SX.OnFooterRefreshListener {

	private TitleBar mytitlebar;
	private TypeBean bean;

	/**
	 * Static and handed to the adapter by reference, so clear and addAll in queryData change what
	 * it shows; onCreate replaces each of them with a new empty list.
	 */
	public static List<String> replies;
	public static List<HeaderBean> dataList;
	public static List<List<WfxImgsBean>> imgsData;
	public static List<WfxlistBean> ListData;
	public static List<List<ReplayBean>> repData;
	/** 记录位置 */
	public static int praisePositon;
	/**
	 * Holds exactly one entry, the current category marked selected, just before the send screen
	 * opens.
	 */
	public static List<HeaderBean> serverDataList;

	private PullToRefreshView_SX pull;
	/**
	 * Set by a pull so the next successful load can restore the scroll position.
	 */
	private boolean ispull = false;
	private int selectindex = 0;
	/**
	 * pagecount comes from the server after each good load and limits footer paging; pagesize is
	 * only passed to the adapter.
	 */
	private int pagecount, pagesize = 5;

	private MyWFXTypeadapter fcAdapter;
	private ListView myListView;
	@SuppressWarnings("unused")
	private HorizontialListView myhorlist;
	private WFXlistInfo info;
	private HeardAdapter myHeardAdapter;
	/** 记录页数 */
	private int page = 1;
	private ImageFetcher mImageFetcher;

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		// Retry shows the progress dialog and reloads from page 1.
		myErroView.getMyBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogUtil.getInstance().getDialog(WFXTypeActivity.this)
						.show();
				updateFirst();
			}
		});
		pull = (PullToRefreshView_SX) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		myListView = (ListView) findViewById(R.id.myListView);
		// Built from the same list objects that queryData fills.
		fcAdapter = new MyWFXTypeadapter(this, ListData, imgsData, repData,
				pagesize, replies);
	}

	/**
	 * 页面已存在，更新第一页
	 */
	private void updateFirst() {
		// Footer loading is switched back on here because reaching the last page disables it.
		page = 1;
		ispull = true;
		pull.setFooterViewVisable(true);
		pull.setEnablePullLoadMoreDataStatus(true);
		queryData(true);
	}

	/**
	 * 顶部条
	 */
	public void settitlebar() {
		mytitlebar = (TitleBar) findViewById(R.id.mytitlebar);
		// Falls back to a fixed title when the "title" extra is empty.
		if (StringUtils.isEmpty(title)) {
			mytitlebar.titleTV.setText("微分享");
		} else {
			mytitlebar.titleTV.setText(title);
		}

		mytitlebar.backTV.setVisibility(View.VISIBLE);
		mytitlebar.back_layout.setVisibility(View.VISIBLE);
		mytitlebar.leftIM.setVisibility(View.GONE);
		mytitlebar.rightIM.setVisibility(View.VISIBLE);
		mytitlebar.leftTV.setVisibility(View.GONE);
		mytitlebar.rightIM.setOnClickListener(this);
		mytitlebar.leftIM.setOnClickListener(this);
		mytitlebar.setRightIM(R.drawable.wfx_camero);
	}

	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wfx_type);
		DialogUtil.getInstance().getDialog(this).show();
		dataList = new ArrayList<HeaderBean>();
		ListData = new ArrayList<WfxlistBean>();
		replies = new ArrayList<String>();
		imgsData = new ArrayList<List<WfxImgsBean>>();
		repData = new ArrayList<List<ReplayBean>>();
		serverDataList = new ArrayList<HeaderBean>();
		// typeid is parsed with Integer.parseInt on the worker thread, so the extra must be
		// numeric text.
		typeid = getIntent().getStringExtra("typeid");
		title = getIntent().getStringExtra("title");

		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_skin");
		// Both receivers are registered on the application context until the screen is destroyed.
		AppApplication.getMyContext().registerReceiver(broadcastReceiver,
				filter);

		IntentFilter filter_new_wfx = new IntentFilter();
		filter_new_wfx.addAction("broad_update_WFX");
		AppApplication.getMyContext().registerReceiver(broadcastwfx,
				filter_new_wfx);

		// queryData runs before initView, but its result is posted to the main thread and runs
		// after onCreate returns, when initView has already set fcAdapter and myListView.
		initAll();
		initNoData();
		settitlebar();
		InitLayout();
		queryData(true);
		initView();
	}

	/**
	 * 空数据
	 */
	private void initNoData() {
		noFile_View = (LoadFailedView) findViewById(R.id.noFile_View);

		noData_View = (LoadNODataView) findViewById(R.id.noData_View);
	}
	private Handler myHandler = new Handler();
	private String typeid = "123";

	public void queryData(final boolean flags) {
		// A call made while a load is running returns at once; it is dropped, not queued.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// page is read when the worker runs, so footer and header changes made before
					// the call take effect.
					info = new WFXlistInfo(page, Integer.parseInt(typeid));
					HttpConnect.postStringRequest(info);
					// The result is applied on the main thread, and bRunning is cleared there
					// before the data is used.
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							JsonErroMsg myJsonErro = new JsonErroMsg(
									WFXTypeActivity.this, myErroView);
							if (myJsonErro.checkJson_new(info)) {
								pagecount = info.getPagecount();
								// true (header, retry, broadcast) replaces the data; false
								// (footer) appends the next page.
								if (flags) {
									ListData.clear();
									imgsData.clear();
									repData.clear();
									replies.clear();
								}
								imgsData.addAll(info.getImgsList());
								repData.addAll(info.getRepsList());
								// When isList holds for the returned beans nothing is appended,
								// and the error view (code 4, with the server message or
								// error_msg_5) shows only if isList also holds for ListData.
								if (StringUtils.isList(info.getBeans())) {
									if (StringUtils.isList(ListData)) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(
												StringUtils.isEmpty(info.errMsg) ? getResources()
														.getString(
																R.string.error_msg_5)
														: info.errMsg);
									}
								} else {
									ListData.addAll(info.getBeans());
									replies.addAll(info.getReplies());
									fcAdapter.notifyDataSetChanged();
									// Resetting the adapter scrolls back to the top, which is why
									// the selection is restored below.
									myListView.setAdapter(fcAdapter);
									if (ispull) {
										ispull = false;
										// For example, after loading page 3 the list jumps to row
										// (3-1)*10-1 = 19.
										if (page > 1) {
											myListView.setSelection((page - 1)
													* 10 - 1);
										}
									}

								}

							} else if (!flags) {
								// A failed page is asked for again by the next footer pull.
								page--;
							}
						}
					});
				}
			}).start();

		} catch (Exception e) {
			// Only a failure to start the thread lands here; the flag is cleared so later loads
			// can run.
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	public void onResume() {
		super.onResume();
		// mImageFetcher already exists because InitLayout runs in onCreate.
		mImageFetcher.setExitTasksEarly(false);
		// The flag is static and cleared before the reload, so each request to refresh is honoured
		// once.
		if (WfxSendTypeActivity.Needtofresh) {
			WfxSendTypeActivity.Needtofresh = false;
			updateFirst();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the two registrations in onCreate.
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
	}

	private void InitLayout() {

		// 240 is passed straight to the fetcher.
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);

	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	/**
	 * Re-binds the row whose item id equals the "position" int in the message data.
	 */
	private Handler updatehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateSingleRow(myListView, msg.getData().getInt("position"));
		}
	};

	/**
	 * Scans only the visible rows; the child index is i minus the first visible position, e.g.
	 * first visible 4 and a match at 6 gives child 2, which getView refills in place.
	 */
	private void updateSingleRow(ListView listView, long id) {
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();
			for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++)
				if (id == ((WfxlistBean) listView.getItemAtPosition(i))
						.getId()) {

					View view = listView.getChildAt(i - start);
					fcAdapter.getView(i, view, listView);
				}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tb_im_right:
			// The "bean" extra must be present, or the next line throws.
			bean = (TypeBean) getIntent().getSerializableExtra("bean");
			HeaderBean headerBean = new HeaderBean();
			headerBean.setFid(bean.getFid());
			headerBean.setDisplayorder(bean.getDisplayorder());
			headerBean.setName(bean.getName());
			headerBean.setTypeid(bean.getTypeid());
			serverDataList.clear();
			serverDataList.add(headerBean);
			serverDataList.get(0).setSelectFlag(true);
			startActivity(new Intent(WFXTypeActivity.this,
					WfxSendTypeActivity.class));
			break;

		default:
			break;

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		// Ignored while a load is running, so page is not advanced twice.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		ispull = true;
		// For example, at page 2 of 3 page 3 is loaded; at page 3 of 3 the last-page toast appears
		// and footer loading is switched off.
		if (page < pagecount) {
			page++;
			queryData(false);
		} else {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			pull.setFooterViewVisable(false);
			pull.onFooterRefreshComplete();
			pull.setEnablePullLoadMoreDataStatus(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		updateFirst();
	}

	@Override
	public void initEvent() {

	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			// A skin change reapplies the theme chosen by SkinSettingManager.
			if (intent.getAction().equals("broad_update_skin")) {
				XYLog.i("Flag_focus",
						"Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				SkinSettingManager skinSettingManager = new SkinSettingManager(
						WFXTypeActivity.this);
				setTheme(skinSettingManager.getCurrentSkinRes());
			}
		}
	};
	private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A new-post broadcast reloads from page 1.
			if (intent.getAction().equals("broad_update_WFX")) {
				updateFirst();
			}
		}
	};

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {

	}

}
