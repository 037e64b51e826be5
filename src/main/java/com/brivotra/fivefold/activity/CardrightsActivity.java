/*
 * Shows a card's benefits on three swipeable pages (card rights, consumption records and card
 * purchase records), with a row of radio buttons acting as tabs above a ViewPager. The card passed
 * in the intent fills the first page and seeds the static end-time fields. queryData loads paged
 * consumption records and, except after a pull refresh, then calls queryData1 for purchase
 * records. Each runs on a worker thread and posts its result back through myHandler. Both share
 * the bRunning flag under lock, so only one request runs at a time. On resume, a nonzero static
 * buyDay marks the card open and either adds a purchase row locally or reloads the list.
 */
package com.brivotra.fivefold.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.HeaderBean;
import com.brivotra.fivefold.adapter.FiveCardAdapter;
import com.brivotra.fivefold.adapter.FiveCardbuyAdapter;
import com.brivotra.fivefold.entity.BuyCardInfo;
import com.brivotra.fivefold.entity.CardBuyInfo;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.info.CardrightbuyCardInfo;
import com.brivotra.fivefold.info.CardrightbuyInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 五重卡权益界面
 * 
 */
public class CardrightsActivity extends BaseActivity
		implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Header text of the consumption list showing the total saved; only the amount is drawn in
	 * red.
	 */
	private TextView card_cast;
	private String cast;
	
	/**
	 * Added as the consumption list's header view in initData, so it must be inflated (in
	 * initViewPager) before that.
	 */
	private View headView;
	/**
	 * The three pager pages, added to mViews in this order, which matches the tab ids 0, 1 and 2.
	 */
	private View cardView,consView,buyView;
	private LinearLayout card_agreement;
	/**
	 * consPull supports pull refresh and load more; buyPull has both disabled, so purchase records
	 * only change through queryData1 or onResume.
	 */
	private PullToRefreshView_SX consPull,buyPull;
	private ListView consListView;
	private ListView buyListView;
	private TextView sure,open_type_thime,open_info_h,open_type_h,open_info;
	
	// 头部标题
	private String[] titles = { "卡片权益", "消费记录", "购卡记录"};

	private ViewPager mViewPager;
	private List<View> mViews;
	private RadioGroup mRadioGroup;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	/**
	 * screenWidth is the basis for every tab size and indicator offset: each tab is a third of it.
	 */
	private int screenWidth,screenHeight;
	private boolean erroFlag = false;
	private int CURRENTPAGE = 0;
	/**
	 * Start time given to the next purchase row added locally in onResume; empty while the card is
	 * level 1 until a purchase sets it.
	 */
	private String start_time = "";
	private FiveCardAdapter adapter;
	private FiveCardbuyAdapter buyadapter;
	/**
	 * One-based page of consumption records sent with the request; reset to 1 on pull refresh.
	 */
	private int page = 1;
	/**
	 * Purchase records; queryData1 replaces this reference with the response list, and onResume
	 * appends to it.
	 */
	private List<BuyCardInfo> buyInfocs;
	/**
	 * Consumption records, cleared and refilled in place because adapter holds this same list.
	 */
	private List<CardBuyInfo> buyInfos = new ArrayList<CardBuyInfo>();
	private Handler myHandler = new Handler();
	/**
	 * Set by pull refresh so the next response clears the old rows first and skips reloading
	 * purchase records.
	 */
	private boolean ishead = false;
	/**
	 * True only when the last page returned exactly 10 rows; the footer listener consumes it
	 * before asking for the next page.
	 */
	private boolean hasNext = false;
	private CardInfo cardInfo;
	private CardrightbuyInfo info;
	private CardrightbuyCardInfo cardRecordInfo;
	/**
	 * Read and reset to 0 in onResume: 0 means nothing pending, -1 reloads purchase records, any
	 * other value adds that many days.
	 */
	public  static int buyDay = 0;
	/**
	 * Static, so they outlive this activity; onDestroy clears them. end_timestamp holds epoch
	 * seconds as text, parsed with Long.parseLong in onResume.
	 */
	public static String end_timestamp,end_time;


	/**
	 * 存放每个标签实体的容器
	 */
	public List<HeaderBean> dataList;
	/** 存放RadioButton控件ID的容器 */
	private int iDs[];
	/** RadioButton前一个Index的位置 */
	private float mCurrentCheckedRadioLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry a CardInfo under "ibean", or the lines below throw. A level other
		// than "1" counts as already open, so later purchases start at its end time.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_card_rights);
		cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
		end_timestamp = cardInfo.getEnd_timestemp();
		end_time = cardInfo.getEnd_time();
		if(!cardInfo.getLevel().equals("1")){
			start_time = end_time;
		}
		// initView must run before initData, since initData uses consListView and headView created
		// by initViewPager.
		initAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the purchase screen with the same card; the result comes back through the static
		// buyDay, handled in onResume.
		case R.id.sure:
			Intent intent1 = new Intent(CardrightsActivity.this,FiveBuyActivity.class);
			Bundle bs = new Bundle();
			bs.putSerializable("ibean", cardInfo);
			intent1.putExtras(bs);
			startActivity(intent1);
			break;
		case R.id.card_agreement:
			Intent intent = new Intent(CardrightsActivity.this,FiveAgreementActivity.class);
			intent.putExtra("text", cardInfo.getRules());
			intent.putExtra("title", "使用规则");
			startActivity(intent);
			break;
		default:
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs only when buyDay was set since the last resume, and resets it at the end so
		// returning again does not apply it twice.
		if(buyDay != 0){
			// A purchase on a card not yet open starts now: its start and the end it extends are
			// set here, and it is then added below like any other purchase.
			if(cardInfo.getLevel().equals("1") && buyDay != -1){
				// Card not yet open: the purchase runs from now, so end_timestamp becomes the
				// current epoch seconds.
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				start_time = sf.format(new Date());
				end_timestamp = Long.toString(System.currentTimeMillis() / 1000);
			}

			// This branch reloads the purchase list from the server instead of adding a row;
			// clearing first empties what the old adapter shows.
			if(buyDay == -1){
				Date date = new Date(Long.parseLong(end_timestamp)*1000);
				cardInfo.setLevel("2");
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String validUntil = sf.format(date);
				open_type_thime.setText("（有效期至"+end_time+"）");
				// A later purchase on this screen starts where the redeemed period ends.
				start_time = end_time;

				buyInfocs.clear();
				queryData1();
			}else{

				// The 24L makes the day arithmetic long: 30 days is 2,592,000,000 ms, past the int
				// limit. Example: end_timestamp "1000" and buyDay 30 give 1,000,000 +
				// 2,592,000,000 ms.
				Date date = new Date(Long.parseLong(end_timestamp)*1000+buyDay*24L*3600*1000);
				cardInfo.setLevel("2");
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String validUntil = sf.format(date);
				open_type_thime.setText("（有效期至"+validUntil+"）");
				BuyCardInfo purchase = new BuyCardInfo();
				purchase.setDuration(Integer.toString(buyDay));
				purchase.setStart_time(start_time);
				// The new end becomes both the next purchase's start and the stored end_timestamp,
				// so several purchases chain one after another.
				start_time = validUntil;
				end_timestamp = Long.toString(date.getTime() / 1000);
				purchase.setEnd_time(validUntil);
				buyInfocs.add(purchase);
			}
			// Works for the appended row because buyadapter was built around the current buyInfocs
			// reference.
			buyadapter.notifyDataSetChanged();
			open_type_h.setText("已开通");
			buyDay = 0;

		}
	}
	
	
	@Override
	public void initView() {
		
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("卡片权益");
		screenWidth = getWindowManager().
				getDefaultDisplay().getWidth();
		mViewPager = (ViewPager) findViewById(R.id.recentMsg_viewPager);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mHorizontalScrollView = (HorizontalScrollView) 
				findViewById(R.id.horizontalScrollView);
		mRadioGroup.setOnCheckedChangeListener(this);
		// 顶部条幅imageView属性设置
		mImageView = (ImageView) findViewById(R.id.img1);
		RelativeLayout.LayoutParams relativeLayoutParams = 
				(RelativeLayout.LayoutParams) mImageView.getLayoutParams();
		// 顶部条幅宽度=屏幕宽度/item数
		relativeLayoutParams.width = screenWidth / 3;
		mImageView.setLayoutParams(relativeLayoutParams);
		
		dataList = new ArrayList<HeaderBean>();
		mViews = new ArrayList<View>();
		
		initViewPager();
		
		myErroView = (ErroView)findViewById(R.id.myErroView);
	}
	
	
	
	@Override
	public void initData() {
		buyInfos = new ArrayList<CardBuyInfo>();
		adapter = new FiveCardAdapter(this, buyInfos);
		consListView.addHeaderView(headView);
		consListView.setAdapter(adapter);
		
		buyInfocs = new ArrayList<BuyCardInfo>();
		buyadapter = new FiveCardbuyAdapter(this, buyInfocs);
		buyListView.setAdapter(buyadapter);
		
		queryData();
	}

	
	private void queryData() {
		// lock and bRunning are shared with queryData1, so a call made while either request runs
		// is dropped.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		myErroView.pauGif();
		
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {

					// The request object is a field so the posted runnable on the main thread can
					// read its result.
					info = new CardrightbuyInfo(Integer.toString(page));
					HttpConnect.postStringRequest_No(info);
					
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							consPull.onHeaderRefreshComplete();
							consPull.onFooterRefreshComplete();
							
							// Cleared before the checks below, because their early return would
							// otherwise leave every later request blocked.
							synchronized (lock) {
								bRunning = false;
							}
							
							// Errors are only reported through the error view when the user is off
							// the first page.
							if(mViewPager.getCurrentItem() != 0){
								JsonErroMsg myJsonErro = new JsonErroMsg(CardrightsActivity.this, myErroView);
								if(!myJsonErro.checkJson_new(info))
									return;
							}
							DialogUtil.getInstance().dismiss();
							
							// After a pull refresh, old rows are cleared here, just before page 1
							// is appended; other loads go on to refresh purchase records.
							if(ishead){
								buyInfos.clear();
								adapter.notifyDataSetChanged();
								ishead = false;
							}
							else {
								// bRunning was already cleared above, so this second request is
								// not dropped by the guard.
								queryData1();
							}
							
							if(info.erroCode == 0){
								if(!StringUtils.isList(info.getBuyInfos())){
									buyInfos.addAll(info.getBuyInfos());
								}
								cast = info.getSave_money();
								
								// A full page of 10 rows suggests more exist; a shorter page
								// leaves hasNext false, which ends load more.
								if(info.getBuyInfos().size() == 10){
									hasNext = true;
								}
								
								if(!StringUtils.isEmpty(cast)){
									SpannableString replyString = new SpannableString("累计节省"+cast+"元");
									// "累计节省" is four characters, so the span covers only the
									// amount: for cast "12.5" it runs from 4 to 8.
									replyString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), 
											4, cast.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									card_cast.setText(replyString);
								}
							}
								
							// isList is used as the empty test here, as in the addAll check above:
							// its true branch shows the no-records message.
							if(StringUtils.isList(buyInfos)){
								if(mViewPager.getCurrentItem() != 0){
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText("无消费记录");
								}
							}
							else {
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			// Reached if the thread cannot start; the flag is released so later requests still
			// run.
			ex.printStackTrace();

			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	
	
	private void queryData1() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		myErroView.pauGif();
		
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Takes no page: the whole purchase history comes back in one response.
					cardRecordInfo = new CardrightbuyCardInfo();
					HttpConnect.postStringRequest_No(cardRecordInfo);
					
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							consPull.onHeaderRefreshComplete();
							consPull.onFooterRefreshComplete();
							
							synchronized (lock) {
								bRunning = false;
							}
							
							if(mViewPager.getCurrentItem() != 0){
								JsonErroMsg myJsonErro = new JsonErroMsg(CardrightsActivity.this, myErroView);
								if(!myJsonErro.checkJson_new(cardRecordInfo))
									return;
							}
							DialogUtil.getInstance().dismiss();
							
							if(cardRecordInfo.erroCode == 0){
								// The list field is replaced rather than filled, so a new adapter
								// is bound below instead of notifying the old one, for an empty
								// list too: a purchase added later must reach the list shown.
								buyInfocs = cardRecordInfo.getBuyInfos();
								
								if(StringUtils.isList(buyInfocs)){
									buyadapter = new FiveCardbuyAdapter(CardrightsActivity.this, buyInfocs);
									buyListView.setAdapter(buyadapter);
									if(mViewPager.getCurrentItem() != 0){
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView.getText1().setText(getResources().getString(R.string.error_msg_5));
									}
								}
								else {
									buyadapter = new FiveCardbuyAdapter(CardrightsActivity.this, buyInfocs);
									buyListView.setAdapter(buyadapter);
								}
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();

			synchronized (lock) {
				bRunning = false;
			}
		}
	}
	
	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}
	

	/** 保存RadioButton的ID到iDs中 */
	private void saveID() {
		// Ids 0 to 2 equal the tab positions, so a checked id can be used directly as a page
		// index.
		iDs = new int[3];
		for (int i = 0; i < iDs.length; i++) {
			iDs[i] = i;
		}
	}
	

	/** 初始化标签数据 */
	private void testData() {
		// 清理当前放置实体的List
		dataList.clear();
		// Only the first tab is flagged selected; the order here sets each radio button's label.
		HeaderBean ibean = new HeaderBean();
		ibean.setName("卡片权益");
		ibean.setTypeid("-100");
		ibean.setSelectFlag(true);
		dataList.add(ibean);

		ibean = new HeaderBean();
		ibean.setName("消费记录");
		ibean.setTypeid("-99");
		dataList.add(ibean);
		
		ibean = new HeaderBean();
		ibean.setName("购卡记录");
		ibean.setTypeid("-1000");
		dataList.add(ibean);
	}
	

	/** 显示ViewPager */
	private void initViewPager() {
		// 往iDs中放置数据
		saveID();
		// 生成标签实体，保存到List中
		testData();
		
		// for循环显示RadioButton
		for (int i = 0; i < iDs.length; i++) {
			// 因RadioButton在布局文件中设置的Id值与我们程序取的ID不一样，故我们不进行
			// 通过ID获取RadioButton控件，而采用在inflate布局文件来获取控件
			View childLayout = (RadioButton) View
					.inflate(this,
							R.layout.dl_selfpunish_illegal_base_radio_button, null);
			// The inflated button gets its position as id; getCurrentCheckedRadioLeft relies on
			// child i having id i.
			childLayout.setId(iDs[i]);
			((RadioButton) childLayout).setText(dataList.get(i).getName());
			((RadioButton) childLayout).setWidth(screenWidth / 3);
			// 添加到RadioGroup中
			mRadioGroup.addView(childLayout);
		}
		
		LayoutInflater inflater = LayoutInflater.from(this);
		headView = inflater.inflate(R.layout.five_headview, null);
		card_cast = (TextView)headView.findViewById(R.id.card_cast);
		cardView = inflater.inflate(R.layout.five_cardview, null);
		consView = inflater.inflate(R.layout.five_buy_listview, null);
		// Both list pages inflate the same layout, so each list and pull view is looked up inside
		// its own page.
		buyView = inflater.inflate(R.layout.five_buy_listview, null);
		
		sure = (TextView)cardView.findViewById(R.id.sure);
		sure.setOnClickListener(this);
		open_type_thime = (TextView)cardView.findViewById(R.id.open_type_thime);
		open_type_h = (TextView)cardView.findViewById(R.id.open_type_h);
		// Level "1" shows the card as not open with no expiry; otherwise the expiry text comes
		// from end_time.
		if(cardInfo.getLevel().equals("1")){
			open_type_h.setText("未开通");
			open_type_thime.setText("");
		}else{
			open_type_thime.setText("（有效期至"+end_time+"）");
			open_type_h.setText("已开通");
		}
		open_info = (TextView)cardView.findViewById(R.id.open_info);
		open_info_h = (TextView)cardView.findViewById(R.id.open_info_h);
		open_info.setText(cardInfo.getLevel1_des());
		open_info_h.setText(cardInfo.getLevel2_des());
		card_agreement = (LinearLayout)cardView.findViewById(R.id.card_agreement);
		card_agreement.setOnClickListener(this);
		
		consPull = (PullToRefreshView_SX)consView.findViewById(R.id.pull);
		consListView = (ListView)consView.findViewById(R.id.myListView);
		
		buyPull = (PullToRefreshView_SX)buyView.findViewById(R.id.pull);
		buyPull.setEnablePullTorefresh(false);
		buyPull.setEnablePullLoadMoreDataStatus(false);
		buyListView = (ListView)buyView.findViewById(R.id.myListView);
		
		consPull.setOnHeaderRefreshListener(new PullToRefreshView_SX.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView_SX view) {
				// Starts over from page 1 and re-enables load more, which the footer listener may
				// have turned off.
				page = 1;
				ishead = true;
				consPull.setFooterViewVisable(true);
				consPull.setEnablePullLoadMoreDataStatus(true);
				queryData();
			}
		});
		
		consPull.setOnFooterRefreshListener(new PullToRefreshView_SX.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView_SX view) {
				// Each footer pull spends hasNext; it is set again only if the new page is full.
				if(hasNext){
					hasNext = false;
					page = page + 1;
					queryData();
				}
				else {
					// No more pages: the footer is hidden and load more disabled until the next
					// pull refresh.
					consPull.setFooterViewVisable(false);
					consPull.onFooterRefreshComplete();
					consPull.setEnablePullLoadMoreDataStatus(false);
				}
				
			}
		});

		mViews.add(cardView);
		mViews.add(consView);
		mViews.add(buyView);
		
		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);
		/** 记录当前选中RadioButton的位置 */
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		/** ViewPager跟随一起 */
		mRadioGroup.getChildAt(index).performClick();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		AnimationSet animationSet = new AnimationSet(true);
		if (erroFlag) {
			myErroView.setVisibility(View.GONE);
		}
		for (int i = 0; i < dataList.size(); i++) {
			if (checkedId == iDs[i]) {
				myTopBar.top_title.setText(titles[i]);
				CURRENTPAGE = checkedId;

				// Slides the indicator from the previous tab's left edge to this one: with a 1080
				// px screen, going to tab 2 ends at 720.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, screenWidth / 3 * i, 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				// 动画结束后，停留在当前位置不返回
				animationSet.setFillAfter(true);
				// 设置动画载体时间
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);
				mViewPager.setCurrentItem(i);
				// checkedId is the page index, so this starts the lazy load for the list pages.
				setCurrentItem(checkedId);
			}
		}
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
		// Scrolls the tab row so the checked tab sits R.dimen.rdo2 from the left edge.
		mHorizontalScrollView.smoothScrollTo(
				(int) mCurrentCheckedRadioLeft
						- (int) getResources().getDimension(R.dimen.rdo2), 0);
	}

	/**
	 * The page views double as page keys: instantiateItem returns the view itself, so
	 * isViewFromObject can compare identity.
	 */
	public class RecentMsgPagerAdapter extends PagerAdapter {

		public List<View> mViews;

		public RecentMsgPagerAdapter(List<View> mListViews) {
			mViews = mListViews;
		}

		/**
		 * 获得当前界面数
		 */
		@Override
		public int getCount() {
			return mViews != null ? mViews.size() : 0;
		}

		/**
		 * 判断是否由对象生成界面
		 */
		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return (view == obj);
		}

		/**
		 * 是从ViewGroup中移出当前View
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {

			container.removeView(mViews.get(position));
		}

		/**
		 * 这个方法用来实例化页卡
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("ccc", "position=="+position);
			// Inserted at index 0 of the container; the pager positions pages itself, so child
			// order does not set the layout.
			container.addView(mViews.get(position), 0);
			return mViews.get(position);
		}
	}

	/**
	 * Rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5 + 0.5 = 8.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.i("ddd", "px==" + (int) (dpValue * scale + 0.5f));
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Returns the checked tab's left x as screenWidth / 3 * i in int math, or 0 when no tab is
	 * checked.
	 */
	private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {
		float currentCheckedRadioLeft = 0;
		RadioButton childRB;
		int rdCount = mRadioGroup.getChildCount();
		for (int i = 0; i < rdCount; i++) {

			childRB = (RadioButton) mRadioGroup.getChildAt(i);
			if (childRB.getId() == iDs[i]) {
				if (childRB.isChecked()) {
					currentCheckedRadioLeft = screenWidth / 3 * i;
					return currentCheckedRadioLeft;
				}
			}
		}
		return currentCheckedRadioLeft;
	}
	
	private void setCurrentItem(int position) {
		// The rights page (0) loads nothing; the list pages also point the error view's retry
		// button at their own loader.
		myErroView.setVisibility(View.GONE);
		myErroView.pauGif();
		switch (position) {
		case 1:
			myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.getInstance().getDialog(CardrightsActivity.this).show();
					queryData();
				}
			});
			// Loads only while the list is empty, so switching back to a filled tab does not
			// refetch.
			if (StringUtils.isList(buyInfos)) {
				queryData();
			}
			break;
		case 2:
			myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogUtil.getInstance().getDialog(CardrightsActivity.this).show();
					queryData1();
				}
			});
			if (StringUtils.isList(buyInfocs)) {
				queryData1();
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the statics so a pending purchase or old end time does not carry into the next
		// instance of this screen.
		buyDay = 0;
		end_time = null;
		end_timestamp = null;
	}
}
