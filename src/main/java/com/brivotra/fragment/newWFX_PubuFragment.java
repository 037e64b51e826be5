/*
 * Drives a three-tab feed screen: a radio strip and a ViewPager stay in step. Page 0 is a
 * staggered image wall; page 1 is a pull-to-refresh list headed by a message-count banner and an
 * ad image; page 2 lists the categories. onCreateView builds the views and requests page 1 of the
 * list, and the first response with rows builds the tabs through initViewPager and checks the
 * middle tab. Each network call runs on a new thread and posts its result back to a Handler, and
 * all three are gated by the shared bRunning flag under lock, so a request started while another
 * runs is dropped. List paging lives in page and pagecount; wall paging lives in currentPage and
 * the last request object myAbst.
 */
package com.brivotra.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.httpApi.ConstString;
import com.httpApi.XYLog;
import com.iappa.app.AppApplication;
import com.iappa.bbs.bean.AvertBean;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.utils.SkinSettingManager;
import com.iapps.usecenter.view.TitleBar;
import com.brivotra.activity.MainActivity;
import com.brivotra.activity.WFX_MessageActivity;
import com.brivotra.activity.WfxSendActivity;
import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.activity.index.info.Index_Abst;
import com.brivotra.adapter.HeardAdapter;
import com.brivotra.adapter.MyWFXadapter;
import com.brivotra.adapter.WFXtypeAdapter;
import com.brivotra.app.BaseFragment;
import com.brivotra.entity.HeaderBean;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.TypeBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.fivefold.activity.FiveMainActivity;
import com.brivotra.info.WFXlistInfo;
import com.brivotra.info.Wfx_Pub_Abst;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.PullToRefreshView_SX.OnFooterRefreshListener;
import com.brivotra.myviews.PullToRefreshView_SX.OnHeaderRefreshListener;
import com.brivotra.myviews.xmfpubu.XListView;
import com.brivotra.myviews.xmfpubu.entity.DuitangInfo;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.SmileyParser;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class newWFX_PubuFragment extends BaseFragment implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener,
		XListView.IXListViewListener, OnPageChangeListener,
		OnCheckedChangeListener {
	private View pubuView;
	private AvertBean advbean;
	private ImageView wfx_adv;
	private boolean ispull=false;
	private Index_Abst myGGAbst;
	/**
	 * Static holder of per-tab list data; initView puts a single item in it, and every access goes
	 * through getPostion, which returns 0.
	 */
	public static List<WFXadapterItem> wfXadapterItems;
	private List<MyWFXadapter> fcAdapter;
	private List<View> mViews;
	private List<Boolean> needRefresh;

	private int[] iDs;
	private RadioGroup mRadioGroup;
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离

	private ImageView mImageView;
	private ViewPager mViewPager;
	private List<PullToRefreshView_SX> pull;

	
	private LinearLayout wfx_noti_ly;
	private TextView wfx_noti_count;
	// 刷新
	private int pagesize = 5;
	/**
	 * One-based page of the list tab; footer pulls raise it, updateFirst resets it to 1, and a
	 * failed later page steps it back.
	 */
	private int page = 1;
	/**
	 * Category sent with the list request; the tab code sets -100 or -99, and onResume treats -99
	 * as the wall being active and any other value as the list.
	 */
	private int typeid = -1;
	/**
	 * Page total from the last good list response; onFooterRefresh stops paging once page reaches
	 * it.
	 */
	private int pagecount;
	/**
	 * Lets the first selection of tab 0 load the wall with the loading dialog; later selections
	 * skip that branch.
	 */
	private boolean isfirst=true;
	/**
	 * True until the first list response with rows builds the tabs; it also picks which request
	 * the error view's retry button makes.
	 */
	private boolean isfirstInit = true;
	/**
	 * Set before a refresh so the next good list response clears the tab's stored rows before
	 * appending, which keeps the old rows on screen until new ones arrive.
	 */
	private boolean isHeader ;
	public static int headPosition = 1;
	public static int praisePositon;

	/**
	 * Built with no looper argument, so it binds to the thread constructing the fragment; the list
	 * and ad results run there and touch views.
	 */
	private Handler myHandler=new Handler();
	private HeardAdapter myHeardAdapter;
	private List<TypeBean> typeList;
	/**
	 * Static category rows from the server; onClick needs at least one row before opening the send
	 * screen and marks the first as selected.
	 */
	public static List<HeaderBean> serverDataList;// 横布头数据HeardAdapter

	public List<HeaderBean> dataList;
	public List<WfxlistBean> ListData;
	public List<List<WfxImgsBean>> imgsData;
	public List<String> replies;
	public List<List<ReplayBean>> repData;

	private TitleBar mytitlebar;
	
	private View typeView;
	private ListView typeListView;
	private WFXtypeAdapter typeAdapter;
	private WFXlistInfo info;
	/**
	 * Set once tab 0 has been selected; from then on every tab switch hides the error view, and
	 * reselecting tab 0 reloads the wall if it has no cells.
	 */
	private boolean erroFlag=false;
	private Wfx_Pub_Abst myAbst;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 
		myView = inflater.inflate(R.layout.wfx_new_tab,
				container, false);
		
		// Clears the flag so the first onResume after creation does not run its refresh branch.
		WfxSendActivity.Needtofresh=false;
		
		// The dialog stays up until a result runnable dismisses it, through pdClose for the list
		// or directly in the wall callback.
		DialogUtil.getInstance().getDialog(myActivity).show();
		
		dataList = new ArrayList<HeaderBean>();
		replies = new ArrayList<String>();
		ListData = new ArrayList<WfxlistBean>();
		imgsData = new ArrayList<List<WfxImgsBean>>();
		repData = new ArrayList<List<ReplayBean>>();
		serverDataList = new ArrayList<HeaderBean>();
		
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("broad_update_skin");
		// Both receivers are registered on the application context, not the activity, until the
		// view is destroyed.
		AppApplication.getMyContext().registerReceiver(broadcastReceiver,
				intentFilter);

		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("broad_update_WFX");
		AppApplication.getMyContext().registerReceiver(broadcastwfx,
				intentFilter1);
		
		initAll();
		
		//初始化topbar
		
		settitlebar();
		InitLayout();
		initView();
		initPuBu();
		// Set after the views exist; the first list request below asks for the -100 category,
		// because the request object reads typeid on its worker thread.
		typeid=-100;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: on a 1080-pixel-wide screen at density 3, the 30 dp margin is 90 px, so
		// imageWidth is (1080 - 90) / 2 = 495, the width passed to each wall request.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
						.getDisplayMetrics());
		imageWidth = (dm.widthPixels - pageMargin) / 2;
		
		
		queryData(-1);
		// The banner shows only when MainActivity.wfx_num holds a count other than "0";
		// wfxReceiver applies the same rule on each message broadcast.
		if (!StringUtils.isEmpty(MainActivity.wfx_num) && !"0".equals(MainActivity.wfx_num)) {
			wfx_noti_count.setText(MainActivity.wfx_num + "个新消息");
			wfx_noti_ly.setVisibility(View.VISIBLE);
		}else{
			wfx_noti_ly.setVisibility(View.GONE);
		}
		
		return myView;

	}

	/**
	 * Radio ids are 0, 1 and 2, so a checked id doubles as the page index and the index into
	 * dataList.
	 */
	private void saveID() {
		iDs = new int[3];
		for (int i = 0; i < 3; i++) {
			iDs[i] = i;
		}
	}

	/**
	 * Runs for a tab tap and for a page swipe, since onPageSelected clicks the matching radio. The
	 * indicator slides from the previous tab's left edge to i * 88 dp over 300 ms and stays there;
	 * the pager and setCurrentItem follow. The strip then scrolls so the checked tab sits
	 * R.dimen.rdo2 from the left. Example: at density 2, moving to tab 2 ends the slide at 352 px.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet animationSet = new AnimationSet(true);
		
		if(erroFlag){
			myErroView.setVisibility(View.GONE);
		}
			

		for (int i = 0; i < dataList.size(); i++) {
			System.out.println("checkedId:" + checkedId + "--iDs[i]:" + iDs[i]
					+ "PagerCount:" + dataList.size());

			if (checkedId == iDs[i]) {
				CURRENTPAGE = checkedId;
				TranslateAnimation translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, dip2px(getActivity(), i * 88)
						, 0, 0);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);
				mViewPager.setCurrentItem(i);
				setCurrentItem(checkedId);
			}
		}
		// Read after the loop so the next change animates from where this one ended.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		mHorizontalScrollView
				.smoothScrollTo((int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}
	/**
	 * Rounds by adding 0.5 before truncating: at density 2.0, 88 dip gives 176.5, so 176 px.
	 */
	private int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		Log.i("ddd","px=="+( int) (dipValue * scale + 0.5f));
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Returns 0 when no child is checked. Each child is matched against iDs by index, so the group
	 * holds no more than the three ids saveID sets.
	 */
	private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {
		float left = 0.0f;
		RadioButton mRadioButton;
		for (int i = 0, count = mRadioGroup.getChildCount(); i < count; i++) {
			mRadioButton = (RadioButton) mRadioGroup.getChildAt(i);
			if (mRadioButton.getId() == iDs[i] && mRadioButton.isChecked()) {
				left = dip2px(getActivity(), i * 88);
				break;
			}
		}
		return left;
	}

	private HorizontalScrollView mHorizontalScrollView;
	private ListView listView;
	private List<ListView> myListView;
	private View norView;
	private View notiView;

	/**
	 * Builds the list page with the banner and ad view as its first header row, and also the wall
	 * page. It registers the one pull view, list, adapter and data holder at index 0, the only
	 * index getPostion returns.
	 */
	private void initView() {
		
		myErroView=(ErroView)myView.findViewById(R.id.myErroView);
		mViewPager = (ViewPager) myView.findViewById(R.id.recentMsg_viewPager);
		mRadioGroup = (RadioGroup) myView.findViewById(R.id.radioGroup);
		mImageView = (ImageView) myView.findViewById(R.id.img1);
		mHorizontalScrollView = (HorizontalScrollView) myView
				.findViewById(R.id.horizontalScrollView);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		mRadioGroup.setOnCheckedChangeListener(this);
		mViews = new ArrayList<View>();
		 
		norView=inflater.inflate(R.layout.wfx_recentlistview, null);
		notiView=inflater.inflate(R.layout.wfx_notification_ly, null);
		
		pubuView=inflater.inflate(R.layout.wfx_pubulistview, null);
		wfx_noti_ly=(LinearLayout)notiView.findViewById(R.id.wfx_noti_ly);
		pull = new ArrayList<PullToRefreshView_SX>();
		PullToRefreshView_SX mpull = (PullToRefreshView_SX) norView.findViewById(R.id.pull);
		mpull.setOnHeaderRefreshListener(this);
		mpull.setOnFooterRefreshListener(this);
		pull.add(mpull);
	
		 myListView = new ArrayList<ListView>();
		 fcAdapter = new ArrayList<MyWFXadapter>();
		 wfXadapterItems = new ArrayList<WFXadapterItem>();
		 // The single holder; the list adapter and queryData(-1) read and fill it.
		 wfXadapterItems.add(new WFXadapterItem());
		 
		 
	 
		 listView = (ListView) norView.findViewById(R.id.myListView);
		 wfx_adv=(ImageView) notiView.findViewById(R.id.wfx_adv);
		 wfx_noti_count=(TextView) notiView.findViewById(R.id.wfx_noti_count);
		 // Opening the message screen hides the banner at once; wfxReceiver shows it again on the
		 // next broadcast with a nonzero count.
		 notiView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WFX_MessageActivity.class);
				startActivity(intent);
				wfx_noti_ly.setVisibility(View.GONE);
				
				
			}
		});
		 // The header is added before the list gets any adapter, which happens in queryData(-1).
		 listView.addHeaderView(notiView);
		 myListView.add(listView);

		 // Stored in fcAdapter for updateSingleRow, while queryData(-1) sets a fresh adapter on
		 // the list after each good response.
		 MyWFXadapter mWFXadapter = new MyWFXadapter(getActivity(), wfXadapterItems.get(getPostion()).getListData(),
				 wfXadapterItems.get(getPostion()).getImgsData(),
				 wfXadapterItems.get(getPostion()).getRepData(), pagesize,
				 wfXadapterItems.get(getPostion()).getReplies());

		 fcAdapter.add(mWFXadapter);
		 
		 myErroView.getMyBtn().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogUtil.getInstance().getDialog(getActivity()).show();
					// Until the tabs are built from the list's first rows, the retry loads the list.
					if (isfirstInit) {
						queryData(-1);
					} else {
						qureyWho();
					}
				}
			});
	
	}

	/**
	 * Only the right camera icon stays visible; its click goes to onClick, which opens the send
	 * screen.
	 */
	public void settitlebar() {
		
		mytitlebar = (TitleBar) myView.findViewById(R.id.mytitlebar);
		mytitlebar.titleTV.setText(getResources().getString(R.string.biu_txt_top));
		mytitlebar.backTV.setVisibility(View.GONE);
		mytitlebar.back_layout.setVisibility(View.GONE);
		mytitlebar.leftIM.setVisibility(View.GONE);
		mytitlebar.rightIM.setVisibility(View.VISIBLE);
		mytitlebar.leftTV.setVisibility(View.GONE);
	
		 mytitlebar.rightIM.setOnClickListener(this);
		 mytitlebar.leftIM.setOnClickListener(this);
		 mytitlebar.setRightIM(R.drawable.wfx_camero);

	}


	

	@Override
	public void initEvent() {
	}

	/**
	 * Registers the message-count receiver on the activity, which onDestroyView unregisters from
	 * getActivity(), so both calls must see the same activity; then requests the ad.
	 */
	@Override
	public void initData() {
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("broad_message_wfx");
		getActivity().registerReceiver(wfxReceiver, intentFilter1);
		queryAdv();
	}

	/**
	 * Clears the busy flag under lock, then dismisses the dialog, so the next list or wall request
	 * can start.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();

	}

	/**
	 * Applies the current skin's theme to the host activity when the skin broadcast arrives.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			XYLog.i("Flag_focus", "Flag_focus收到广播啦啦啦~~~~~~~~~~~");
			String action = intent.getAction();
			if (action.equals("broad_update_skin")) {
				XYLog.i("Flag_focus",
						"Flag_focus  BROAD_UPDATE_SKIN 收到广播啦啦啦~~~~~~~~~~~");
				
				getActivity().setTheme(
						new SkinSettingManager(getActivity())
								.getCurrentSkinRes());
				
			}
		}
	};


	/**
	 * A non-null fcAdapter shows initView has run, so updateFirst can reach the pull view and
	 * lists.
	 */
	private BroadcastReceiver broadcastwfx = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("broad_update_WFX")
					&& fcAdapter != null) {
				isHeader = true;
				updateFirst();
			}
		}
	};

		/**
		 * Holds the busy flag only long enough to start: the worker clears it before the request,
		 * so list and wall requests can run alongside this one. On myHandler, the first ad in the
		 * response becomes the header image and a click opens FiveMainActivity; with no ads the
		 * image is hidden.
		 */
		public void queryAdv(){
			synchronized (lock) {
				if (bRunning) {
					return;
				}
				bRunning = true;
			}
			myGGAbst = new Index_Abst();
			myGGAbst.setPositionId(ConstString.AD_POSITIOPN_ID_WFX);
			
			try {
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						myAbstList.add(myGGAbst);
						HttpConnect.postStringRequest(myGGAbst);
						myHandler.post(new Runnable() {
							
							@Override
							public void run() {
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myGGAbst);
								}
								if (!StringUtils.isList(myGGAbst.getGglist())) {
									advbean=myGGAbst.getGglist().get(0);
									wfx_adv.setVisibility(View.VISIBLE);
									ImageLoader.getInstance()
									.displayImage(advbean.getImage(),wfx_adv);
									wfx_adv.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Log.i("ccc", "advbean.getTypename()=="+advbean.getTypename());
											Intent intent=new Intent(getActivity(),FiveMainActivity.class);
											startActivity(intent);
										}
									});
								}else{
									wfx_adv.setVisibility(View.GONE);
								}
							}
						});
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
				synchronized (lock) {
					bRunning = false;
				}
			}
			
			
		}
	/**
	 * The argument is not read; the request uses the page and typeid fields. The result ends both
	 * pull animations, clears the busy flag through pdClose, then merges rows. Data is only
	 * appended here, so a refresh relies on updateFirst clearing the aggregate lists and on
	 * isHeader clearing the tab holder.
	 */
	public   void queryData(int position) {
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
					// Built on the worker, so page and typeid are read when the thread runs, not
					// when queryData was called.
					info = new WFXlistInfo(page, typeid);
					myAbstList.add(info);
					HttpConnect.postStringRequest(info);
					myAbstList.add(info);
					myHandler.post(new Runnable() {

						@Override
						public void run() {
							if (!StringUtils.isList(myAbstList)) {

								myAbstList.remove(info);
							}
							
							// Both pull animations end before the response is checked, so they
							// stop on failure too.
							pull.get(getPostion()).onHeaderRefreshComplete();
							pull.get(getPostion()).onFooterRefreshComplete();
							
							
							pdClose();

							
							if (!StringUtils.isList(myAbstList)) {
								myAbstList.remove(info);
							}
							JsonErroMsg myJsonErro = new JsonErroMsg(
									getActivity(), myErroView);
							// checkJson_new is given the error view and decides whether the
							// response is usable; on failure only the page rollback below runs.
							if (myJsonErro.checkJson_new(info)) {
								pagecount=info.getPagecount();
								// Categories are replaced only when the response carries some, so
								// an empty answer keeps the previous ones.
								if (!StringUtils.isList(info.getPs())) {
									serverDataList.clear();
									serverDataList.addAll(info.getPs());
								}
								
								// typeList is filled from the first good response only; later
								// responses leave the category page unchanged.
								if(typeList==null){
									typeList=new ArrayList<TypeBean>();
									if(info!=null && !StringUtils.isList(info.getTypeList())){
										typeList.addAll(info.getTypeList());
										 
									}
									Log.i("ccc", "typeList=="+typeList.size());
								}
								
								imgsData.addAll(info.getImgsList());
								repData.addAll(info.getRepsList());

								// Clearing here, after a good response, means a failed refresh
								// leaves the old rows in place.
								if (isHeader) {
									isHeader = false;
									wfXadapterItems.get(getPostion()).clear();
								}
								
								for (int i = 0; i < info.getImgsList().size(); i++) {
									wfXadapterItems.get(getPostion())
									.getImgsData().add(info.getImgsList().get(i));
								}
								for (int i = 0; i < info.getRepsList().size(); i++) {
									wfXadapterItems.get(getPostion()).getRepData()
											.add(info.getRepsList().get(i));
								}
								if (!StringUtils.isList(info.getBeans())) {

									myView.findViewById(R.id.horizontalScrollView).setVisibility(View.VISIBLE);
									
								
									ListData.addAll(info.getBeans());
								
									replies.addAll(info.getReplies());


									for (int i = 0; i < info.getBeans().size(); i++) {
										wfXadapterItems.get(getPostion()).getListData()
												.add(info.getBeans().get(i));
									}
									for (int i = 0; i < info.getReplies().size(); i++) {
										wfXadapterItems.get(getPostion()).getReplies()
												.add(info.getReplies().get(i));
									}
									// A new adapter is set over the accumulated rows each time
									// rather than notifying the old one.
									myListView.get(getPostion()).setAdapter(new MyWFXadapter(
											getActivity(), wfXadapterItems.get(getPostion())
													.getListData(), wfXadapterItems
													.get(getPostion()).getImgsData(),
											wfXadapterItems.get(getPostion())
													.getRepData(), pagesize,
											wfXadapterItems.get(getPostion())
													.getReplies()));
									
									// Tabs are built once. initViewPager checks tab 1, which
									// re-enters setCurrentItem(1), but that only queries when the
									// holder has no rows, and it has just been filled.
									if (isfirstInit) {
										isfirstInit = !isfirstInit;
										initViewPager();
									}

									myView.findViewById(R.id.horizontalScrollView).setVisibility(
												View.VISIBLE);

									// After a pull, positions the list near the boundary of the
									// earlier pages: for page 3 the selection is (3 - 1) * 10 - 1
									// = 19.
									if (ispull) {

										ispull = false;
										if (page > 1) {
											myListView.get(getPostion())
													.setSelection(
															((page - 1) * 10) - 1);
										}
									}
								} else {
									// The error view appears only when no rows have been loaded at
									// all; an empty later page keeps the existing rows on screen.
									if (StringUtils.isList(ListData)) {

										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1()
												.setText(
														StringUtils.isEmpty(info.errMsg) ? myActivity
																.getResources().getString(
																		R.string.error_msg_5)
																: info.errMsg);


								
									}
								}
							} else if (page > 1) {
								// A failed page is asked for again by the next footer pull.
								page--;
							}

						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	/**
	 * Pages are prebuilt views held in a fixed list; each page object is its own view, so
	 * isViewFromObject is an identity check and destroyItem only detaches it.
	 */
	public class RecentMsgPagerAdapter extends PagerAdapter {

		public List<View> mViews;

		public RecentMsgPagerAdapter(List<View> mListViews) {
			this.mViews = mListViews;
		}

		@Override
		public int getCount() {
			return mViews != null ? mViews.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("ccc","position=="+position);
			container.addView(mViews.get(position), 0);
			return mViews.get(position);

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private void InitLayout() {

	}

	/**
	 * When WfxSendActivity.Needtofresh is set, this refreshes with the dialog up: the wall when
	 * typeid is -99 (tabs 0 and 2 set that), otherwise the list through updateFirst.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Biu");
		if(	WfxSendActivity.Needtofresh){
			WfxSendActivity.Needtofresh = false;
			DialogUtil.getInstance().getDialog(myActivity).show();
			if (-99 == typeid) {
				mAdapterView.setPullLoadEnable(false);
				firstRef();
			} else {
				isHeader = true;
				updateFirst();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Biu");
	}

	/**
	 * Removes the two receivers from the application context where onCreateView put them, and the
	 * message receiver from the activity where initData put it.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppApplication.getMyContext().unregisterReceiver(broadcastReceiver);
		AppApplication.getMyContext().unregisterReceiver(broadcastwfx);
		getActivity().unregisterReceiver(wfxReceiver);
	}

	private int imageWidth;
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

	}

	private int CURRENTPAGE = 0;

	/**
	 * Rebinds only the visible row whose WfxlistBean id matches, passing its existing child view
	 * back to the stored adapter. The child index is the position minus the first visible one:
	 * with rows 10 to 15 on screen, position 12 is child 2.
	 */
	private void updateSingleRow(ListView listView, long id) {
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();
			for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++)
				if (id == ((WfxlistBean) listView.getItemAtPosition(i))
						.getId()) {
					View view = listView.getChildAt(i - start);
					fcAdapter.get(getPostion()).getView(i, view, listView);
				}
		}
	}



	/**
	 * Fixed headers that label the strip in tab order; their type ids are stored here, while
	 * setCurrentItem assigns typeid by tab position.
	 */
	private void testData() {
		dataList.clear();
		HeaderBean ibean1 = new HeaderBean();
		ibean1.setName("热门");
		ibean1.setTypeid("-100");
		ibean1.setSelectFlag(true);
	 dataList.add(ibean1);
		HeaderBean ibean2 = new HeaderBean();
		ibean2.setName("最新");
		ibean2.setTypeid("-99");
		dataList.add(ibean2);

		
		HeaderBean ibean4 = new HeaderBean();
		ibean4.setName("话题");
		ibean4.setTypeid("-1000");
		dataList.add(ibean4);

	}


	/**
	 * The camera icon needs at least one category. It resets every selection flag, marks the first
	 * category, and gives WfxSendActivity an empty drrList before opening it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.tb_im_right:
				if (StringUtils.isList(serverDataList)) {
					toastMy.toshow("亲,暂无分类信息,不能发布哦!");
					return;
				} else {
					for (int i = 0; i < serverDataList.size(); i++) {
						serverDataList.get(i).setSelectFlag(false);
						
					}

					if (StringUtils.isList(WfxSendActivity.drrList)) {
						WfxSendActivity.drrList = new ArrayList<>();
					} else {
						WfxSendActivity.drrList.clear();
					}
					serverDataList.get(0).setSelectFlag(true);
					startActivity(new Intent(myActivity, WfxSendActivity.class));
					
				}
				break;

			default:
				break;
			}
	}

	/**
	 * Restarts the list at page 1. It clears the aggregate lists now, re-enables footer loading
	 * and sets ispull; the tab holder is cleared later in queryData(-1) once a good response
	 * arrives, because callers set isHeader first.
	 */
	private void updateFirst() {
		page = 1;
		ListData.clear();
		imgsData.clear();
		repData.clear();
		replies.clear();
		ispull = true;
		// A failure while re-enabling the footer is logged so that the request below still goes
		// out.
		try {
			pull.get(getPostion()).setFooterViewVisable(true);
			pull.get(getPostion()).setEnablePullLoadMoreDataStatus(true);
		} catch (Exception e) {

			e.printStackTrace();
		}
		queryData(headPosition);

	}

	/**
	 * Reloads the wall from page 1, with load-more off until the response shows whether more pages
	 * exist.
	 */
	private void qureyWho() {
		mAdapterView.setPullLoadEnable(false);
		firstRef();
	}

	private StaggeredAdapter mAdapter = null;
	private XListView mAdapterView = null;

	/**
	 * Pull-down on the wall. It is skipped while a request runs; the check does not take the flag,
	 * since queryData(int, int) takes it.
	 */
	@Override
	public void onRefresh() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		firstRef();

	}

	private void firstRef() {
		currentPage = 1;
		queryData(currentPage, 1);

	}

	/**
	 * Relies on isNextPage from the last wall response in myAbst; currentPage is raised before the
	 * request, for example from 1 to 2.
	 */
	@Override
	public void onLoadMore() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		if (!myAbst.isNextPage) {
			toastMy.toshow("已经是最后一页了");
			mAdapterView.setPullLoadEnable(false);
			mAdapterView.stopLoadMore();
		} else {
			queryData(++currentPage, 2);
		}
	}

	private int currentPage = 0;
	

	/**
	 * Makes this fragment the wall's refresh and load-more listener; the wall's adapter is set
	 * only by a page-1 response.
	 */
	private void initPuBu() {

		mAdapterView = (XListView) pubuView .findViewById(R.id.list);

		mAdapterView.setXListViewListener(this);

	}


	/**
	 * Updates the banner from MainActivity.wfx_num on each message broadcast, hiding it for an
	 * empty value or "0".
	 */
	private BroadcastReceiver wfxReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (StringUtils.isEmpty(MainActivity.wfx_num)
					|| "0".equals(MainActivity.wfx_num)) {
				wfx_noti_ly.setVisibility(View.GONE);
			} else {
				wfx_noti_count.setText(MainActivity.wfx_num + "个新消息");
				wfx_noti_ly.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * Runs once, from the first list response with rows. It creates one 88 dp radio per header and
	 * adds pages in the order wall, list, categories, so the page index equals the radio id. It
	 * then sets the pager and checks radio 1, which shows the list page through onCheckedChanged.
	 */
	private void initViewPager() {

		saveID();
		testData();
		for (int J = 0; J < 3; J++) {
			try {

				RadioButton childLayout =(RadioButton) View.inflate(
						getActivity(),
						R.layout.dl_selfpunish_illegal_base_radio_button, null);
				// The id equals the loop index through iDs, which onCheckedChanged and
				// getCurrentCheckedRadioLeft rely on.
				childLayout.setId(iDs[J]);
				childLayout.setText(dataList.get(J).getName());
				int px = dip2px(getActivity(), 88);
				childLayout.setWidth(px);
				mRadioGroup.addView(childLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		needRefresh = new ArrayList<Boolean>();
		needRefresh.add(false);
		needRefresh.add(true);
		
		
	
		mViews.add(pubuView);
		mViews.add(norView);
		typeView = inflater.inflate(
				R.layout.wfx_type_listview, null);
		needRefresh.add(true);
		typeListView = (ListView) typeView.findViewById(R.id.typeListView);

		 // The category adapter shares typeList, filled by the same response that triggered this
		 // build.
		 typeAdapter = new WFXtypeAdapter(
				getActivity(), typeList);
		typeListView.setAdapter(typeAdapter);

		mViews.add(typeView);

		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));

		mViewPager.setOnPageChangeListener(this);
		
		
		final RadioButton rb = (RadioButton) mRadioGroup.getChildAt(1);
		
		rb.setChecked(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		
		
		
	}

	/**
	 * Loads one page of the wall; type is not read, and the result posts to mHandler. Page 1
	 * replaces the adapter and later pages append to it. Load-more stays enabled unless the
	 * response reports no next page and a page count of 1.
	 */
	public void queryData(final int pageindex, final int type) {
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
					 // Replaced per request, so onLoadMore and setCurrentItem see the latest
					 // response.
					 myAbst = new Wfx_Pub_Abst(pageindex, imageWidth);

					
					 HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							try {
								// The busy flag and dialog are cleared first, so an exception in
								// the merge below, which is caught and logged, does not block
								// later requests.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								
								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity,
										myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									if (!StringUtils.isList(myAbst
											.getDuitangs())) {
										// Example: isNextPage false with pagecount 1 disables
										// load-more; with pagecount 3 it stays enabled even on the
										// last page, and onLoadMore then stops on isNextPage.
										if (!myAbst.isNextPage
												&& myAbst.getPagecount() == 1) {
											mAdapterView.setPullLoadEnable(false);
										} else {
											mAdapterView.setPullLoadEnable(true);
										}
										// A page-1 response drops every cell loaded before.
										if (1 == pageindex) {
											mAdapter = new StaggeredAdapter();
											mAdapterView.setAdapter(mAdapter);
										}
										mAdapterView.stopLoadMore();
										mAdapter.addItemLast(myAbst
												.getDuitangs());
										mAdapter.notifyDataSetChanged();
										mAdapterView.stopRefresh();
									} else {
										mAdapterView.setPullLoadEnable(false);
									}

									// The error view shows when this response had no cells and no
									// adapter exists yet, or when the adapter holds no cells.
									if ((StringUtils.isList(myAbst.getDuitangs()) && mAdapter == null)
											|| StringUtils.isList(mAdapter.mInfos)) {

										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView
												.getText1()
												.setText(
														StringUtils
																.isEmpty(myAbst.errMsg) ? myActivity
																.getResources().getString(
																		R.string.error_msg_5)
																: myAbst.errMsg);
									}
									// Categories come from the wall response only while dataList
									// is empty, that is, before initViewPager has run testData.
									if (!StringUtils.isList(myAbst.getPs())
											&& dataList.size() == 0) {
										serverDataList.clear();
										serverDataList
												.addAll(myAbst.getPs());
										myView.findViewById(R.id.horizontalScrollView)
												.setVisibility(View.VISIBLE);
									}
									
									
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	/**
	 * Clicking the radio routes a swipe through onCheckedChanged, so the strip, indicator and
	 * loading follow the pager.
	 */
	@Override
	public void onPageSelected(int position) {
		mRadioGroup.getChildAt(position).performClick();
	}

	/**
	 * Keeps wall cells in load order. Each cell sizes its image to the width and height from the
	 * response, shows the message with smiley spans plus the views and praise counts, and opens
	 * WfxinfoActivity on click.
	 */
	public class StaggeredAdapter extends BaseAdapter {
		public LinkedList<DuitangInfo> mInfos = new LinkedList<DuitangInfo>();
		private SmileyParser parser;

		public StaggeredAdapter() {
			SmileyParser.init(getActivity());
			parser = SmileyParser.getInstance();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final DuitangInfo duitangInfo = mInfos.get(position);

			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(parent
						.getContext());
				convertView = mInflater.inflate(R.layout.infos_list,
						null);

				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.news_pic);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.tv_see=(TextView) convertView
						.findViewById(R.id.tv_see);
				holder.tv_shou=(TextView) convertView
						.findViewById(R.id.tv_shou);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Reset on each bind because a recycled view may come from another position; the click
			// reads mInfos at the bound position.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							WfxinfoActivity.class);
					intent.putExtra("name", "详情");
					intent.putExtra("praid", mInfos.get(position).getPraid());
					intent.putExtra("tid", mInfos.get(position).getAlbid());
					intent.putExtra("url", mInfos.get(position).getDetailurl());
					intent.putExtra("position", position);

					getActivity().startActivity(intent);
				}
			});

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					duitangInfo.getWidth(), duitangInfo.getHeight());
			holder.imageView.setLayoutParams(lp);
			holder.contentView.setText(parser.addSmileySpans(duitangInfo.getMsg()));
			holder.tv_see.setText(duitangInfo.getViews());
			holder.tv_shou.setText(duitangInfo.getPratimes());
			// A cell with no image source gets a plain color instead of an image load.
			if(StringUtils.isEmpty(duitangInfo.getIsrc())){
				holder.imageView.setImageResource(R.color.wfx_normal);
			}else{
			AppApplication.getGameImageLoader().DisplayImage(
					duitangInfo.getIsrc(), holder.imageView,
					R.drawable.empty_photo);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
			TextView contentView;
			TextView timeView;
			TextView tv_see;
			TextView tv_shou;
		}

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos.get(position);
		}

		/**
		 * Every cell reports id 0, so ids cannot tell cells apart.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void addItemLast(List<DuitangInfo> datas) {
			mInfos.addAll(datas);
		}

		/**
		 * Each item goes to the front in turn, so the batch ends up reversed: adding [a, b, c] to
		 * [x] gives [c, b, a, x].
		 */
		public void addItemTop(List<DuitangInfo> datas) {
			for (DuitangInfo info : datas) {
				mInfos.addFirst(info);
			}
		}
	}

	/**
	 * Maps a position offset by one onto the tabs: 0 goes to pager item 1, dataList.size() + 1
	 * goes to item dataList.size(), and a position equal to iDs[i] + 1 clicks radio position - 1.
	 * With three headers, 0 goes to item 1, 4 to item 3, and 2 clicks radio 1.
	 */
	private void toCurrentItem(int position) {
		for (int i = 0; i < dataList.size(); i++) {
			if (position == 0) {
				mViewPager.setCurrentItem(1);
			} else if (position == dataList.size() + 1) {
				mViewPager.setCurrentItem(dataList.size());
			} else if (position == iDs[i] + 1) {
				Log.i("ccc", "mRadioGroup=="+mRadioGroup);
				Log.i("ccc", "mRadioGroup.getChildAt(position - 1)=="+mRadioGroup.getChildAt(position - 1));
				mRadioGroup.getChildAt(position - 1).performClick();
				System.out.println("position1:" + position + "--iDs length:"
						+ iDs.length);
				for (int j = 0; j < iDs.length; j++) {
					System.out.println("iDs" + j + ":" + iDs[j]);
				}
			}
		}

	}

	private int selectindex = 0;

	/**
	 * Sets typeid per tab and loads what the tab lacks. It does nothing until dataList has
	 * headers. Tab 0 loads the wall on its first selection, and again when erroFlag is set and the
	 * last wall response had no cells. Tab 1 queries only if the holder has no rows. Tab 2 creates
	 * or refreshes the category adapter.
	 */
	private void setCurrentItem(int position) {

		if (dataList != null && dataList.size() > 0) {
			if (position == 0) {
				typeid = Integer.parseInt("-99");
				if (isfirst) {
					isfirst = false;
					DialogUtil.getInstance().getDialog(myActivity).show();
					qureyWho();
				}
				// On the first selection erroFlag is still false, so this check first applies on a
				// later return to tab 0.
				if (erroFlag && (StringUtils.isList(myAbst.getDuitangs()))) {
					firstRef();
				}
				erroFlag=true;
			} else if (position == 1) {
				typeid = Integer.parseInt("-100");
				if (StringUtils.isList(wfXadapterItems.get(getPostion()).getListData())) {
					queryData(-1);
				}
			} else if (position == 2) {
				typeid = Integer.parseInt("-99");
				if (typeAdapter == null) {
					typeAdapter = new WFXtypeAdapter(
							getActivity(), typeList);
					typeListView.setAdapter(typeAdapter);
				} else {
					typeAdapter.notifyDataSetChanged();
				}

			} 
		}
	}

	/**
	 * Hides the root view while the fragment is not the visible menu page and shows it again when
	 * it is.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null) {
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * With pagecount 3, page 2 becomes 3 and is requested, while page 3 hides and disables the
	 * footer; ispull makes the response reposition the list.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView_SX view) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
		}
		ispull = true;
		if (page < pagecount) {
			page++;
			queryData(-1);
		} else {
			toastMy.toshow("亲，已经是最后一页啦！");
			pull.get(getPostion()).setFooterViewVisable(false);
			pull.get(getPostion()).onFooterRefreshComplete();
			pull.get(getPostion()).setEnablePullLoadMoreDataStatus(false);
		}
		
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		isHeader = true;
		updateFirst();
		
	}

	/**
	 * Always 0: only one list tab's data is kept, and pull, myListView, fcAdapter and
	 * wfXadapterItems are all read at this index.
	 */
	public static int getPostion() {
		return 0;
	}
}
