/*
 * Shows the shops for one chosen day, with a horizontal strip of days above a pull-to-refresh
 * list. initData starts a worker that builds the strip (an 全部 entry, then 30 days from today) and
 * messages uiHandler, which attaches the strip's adapter and sends the first query. queryDate
 * fetches one page of ten shops for the current page and date on a worker thread and applies the
 * answer on the main thread through myHandler. A pull-down or a change of day reloads from page 1;
 * a pull-up asks for the next page only when the last page came back full.
 */
package com.brivotra.fivefold.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.adapter.FiveMainAdapter;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.fivefold.entity.ViewFlowData;
import com.brivotra.fivefold.info.FivePreferentialInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.HorizontialListView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FivePreferentialActivity extends BaseActivity implements
		PullToRefreshView_SX.OnHeaderRefreshListener, PullToRefreshView_SX.OnFooterRefreshListener {
	private ListView myListView;
	private PullToRefreshView_SX pull;
	private FiveMainAdapter listadapter;
	private CardInfo cardInfo;
	/**
	 * Backing list shared with listadapter; it is cleared only before a header reload's answer is
	 * added, and otherwise pages are appended to it.
	 */
	private List<FiveShopMainInfo> fiveShopMainInfos;
	private HorizontialListView leagueRoundHZListView;
	private LeagueRoundAdapter adapter;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Index 0 is the 全部 entry, index 1 is today, then the next 29 days follow; positions in the
	 * strip index straight into this list.
	 */
	private ArrayList<ViewFlowData> dataList = new ArrayList<ViewFlowData>();
	private int last_item = -1;
	/**
	 * The strip cell currently drawn as selected; getView sets it when it draws currentPos, and
	 * clicks repaint it black on white.
	 */
	private View oldView;
	/**
	 * Starts at 1 so today's cell is selected, matching the date that initDateTime picks.
	 */
	private int currentPos = 1;
	private FivePreferentialInfo info;
	/**
	 * True only after a page came back with exactly 10 items; onFooterRefresh clears it before
	 * asking for the next page.
	 */
	private boolean hasNext = false;
	private  Handler myHandler = new Handler();
	/**
	 * Date sent with each query, in the unpadded year-month-day form built by initDateTime.
	 */
	private String date="";
	private boolean isInitFlag;
	private int page = 1;
	/**
	 * Set by onHeaderRefresh so that the next accepted answer clears the list before adding its
	 * items.
	 */
	private boolean ishead = false;
	private boolean again = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_p_activity);
		cardInfo = (CardInfo) getIntent().getSerializableExtra("ibean");
		initAll();
	};

	/**
	 * No view registers a case here, so every id reaches default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void queryDate() {
		DialogUtil.getInstance().getDialog(this).show();//开启dialog
		// The lock makes overlapping refreshes collapse into one request. bRunning is cleared on
		// the main thread once the response has arrived; a refresh or day asked for meanwhile sets
		// again, so that answer is dropped and the list loaded once more for the day now chosen.
		synchronized (lock) {
	    	if (bRunning) { again = true; return; }
			bRunning = true;
	 	}
		try {
			// The error view is hidden while loading; the answer may show it again.
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The page size is fixed at "10", which is why only a page of exactly 10 items
					// sets hasNext.
					info = new FivePreferentialInfo(page + "","10",date);
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							// Both refresh indicators are stopped whichever kind of refresh
							// started this request.
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();//关闭dialog
							if (again) {
								again = false;
								// The answer just received is discarded and the request sent again
								// with the page and date as they are now.
								queryDate();
								return;
							}
							JsonErroMsg myJsonErro = new JsonErroMsg(
									FivePreferentialActivity.this, myErroView);
							// The list changes only if JsonErroMsg accepts the answer.
							if (myJsonErro.checkJson_new(info)) {
								if (ishead) {//下拉时不做分页处理
									fiveShopMainInfos.clear();
									ishead = false;
								}
								// Items are appended only when isList does not hold for the page
								// received; for example 10 items on page 1 let a pull-up fetch
								// page 2, while 4 items leave hasNext false.
								if (!StringUtils.isList(info.getFiveShopMainInfos())) {
									fiveShopMainInfos.addAll(info.getFiveShopMainInfos());
									if(info.getFiveShopMainInfos().size() == 10)//加载更多
										hasNext = true;
								}
								// When isList holds for the combined list, the error view shows
								// 暂无商家 or the server's errMsg; otherwise the adapter is given the
								// card info.
								if (StringUtils.isList(fiveShopMainInfos)) {
									listadapter.notifyDataSetChanged();
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(
											StringUtils.isEmpty(info.errMsg) ? "暂无商家"
													: info.errMsg);
								} else {
									listadapter.notifyDataSetChanged();
									listadapter.setCardInfo(cardInfo);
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
	public void onFooterRefresh(PullToRefreshView_SX view) {
		// Example: page 1 returned 10 items, so page becomes 2 and a request goes out; if page 2
		// returns 4, the next pull-up takes the else branch, hides the footer and turns load-more
		// off.
		if (hasNext) {
			hasNext = false;
			page++;
			queryDate();
		}else{
			pull.setFooterViewVisable(false);
			pull.onFooterRefreshComplete();
			pull.setEnablePullLoadMoreDataStatus(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		// A pull-down restarts at page 1 and turns load-more back on, which an earlier short page
		// may have switched off; only a full first page lets a pull-up load page 2.
		page = 1;
		ishead = true;
		hasNext = false;
		pull.setFooterViewVisable(true);
		pull.setEnablePullLoadMoreDataStatus(true);
		queryDate();
	}

	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("五折优惠");
		pull = (PullToRefreshView_SX) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		myListView = (ListView) findViewById(R.id.myListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		// The retry button sends the same page and date again.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().getDialog(FivePreferentialActivity.this).show();
				queryDate();
			}
		});
	}

	@Override
	public void initData() {
		// queryDate needs fiveShopMainInfos, listadapter and the strip view, so all of them must
		// be set before uiHandler handles message 0 from the worker started here.
		inData();
		initViews();
		fiveShopMainInfos = new ArrayList<FiveShopMainInfo>();
		listadapter = new FiveMainAdapter(this, true, fiveShopMainInfos, true,
				cardInfo);
		myListView.setAdapter(listadapter);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {

	}

	/**
	 * Builds the date strip off the main thread, then sends message 0 so uiHandler attaches the
	 * adapter on the UI thread and sends the first query, for today's date.
	 */
	private void inData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ViewFlowData data = new ViewFlowData();
			    // The pattern yields four dash-separated parts: year, month, day and a full
			    // weekday name, formatted in Chinese so that it matches an entry in days on any
			    // phone.
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-EEEE", Locale.CHINESE);
				// The default time zone decides which day counts as today.
				String date = sdf.format(new Date());
				String pickYear = date.split("-")[0];
				String pickMounth = date.split("-")[1];
				String pickDay = date.split("-")[2];
				String Eday = date.split("-")[3];
				data.setMun("全部");
				data.setDay("全部");
				// dataList is filled on the worker and handed to an adapter only after message 0,
				// so no adapter reads it while it grows.
				dataList.add(data);
				initDateTime(Integer.parseInt(pickYear),
						Integer.parseInt(pickMounth),
						Integer.parseInt(pickDay), Eday);
				Message msg = new Message();
				msg.what = 0;
				uiHandler.sendMessage(msg);// 发送消息
			}
		}).start();
	}

	/**
	 * Appends 30 entries, one per day starting at day, each labelled with a short weekday and
	 * dated year-month-day. For month 4 and day 20, max is 30: entries 20 to 30 keep their numbers
	 * in month 4 (20 shows 今天), and 31 to 49 become 1 to 19 dated month 5; month 12 rolls into
	 * month 1 of year + 1. Ends by making today's entry, index 1, the queried date.
	 */
	public void initDateTime(int year, int month, int day, String Eday) {
		// 获取大月 31天
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		// 获取小月 30天
		String[] months_little = { "4", "6", "9", "11" };

		String[] days = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		String[] day2s = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		int indexEday = 0;
		// indexEday becomes the position of Eday in days and stays 0 if no name matches; each
		// entry then takes day2s[indexEday % 7] and advances it, so the labels wrap from 周日 back
		// to 周一.
		for (int i = 0; i < day2s.length; i++) {
			if (days[i].equals(Eday)) {
				indexEday = i;
			}
		}

		// 判断大小月及是否闰年,用来确定"日"的数据
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// 2 判断大小月月份
		int max = 28;
		if (list_big.contains(String.valueOf(month))) {
			max = 31;
		} else if (list_little.contains(String.valueOf(month))) {
			max = 30;
		} else {
			// 2.1 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
				max = 29;
			} else {
				max = 28;
			}
		}

		for (int i = day; i < day + 30; i++) {
			ViewFlowData data = new ViewFlowData();
			if (i <= max) {
				if (i == day) {
					data.setMun("今天");
				} else {
					data.setMun(Integer.toString(i));
				}
				data.setDate(year + "-" + month + "-" + Integer.toString(i));
			} else {
				data.setMun(Integer.toString(i - max));
				if (month == 12) {
					data.setDate(year + 1 + "-" + "1" + "-"
							+ Integer.toString(i - max));
				} else {
					data.setDate(year + "-" + (month + 1) + "-"
							+ Integer.toString(i - max));
				}
			}
			data.setDay(day2s[indexEday % 7]);
			indexEday++;
			dataList.add(data);
		}
		date = dataList.get(1).getDate();
	}

    /***
     * 添加数据和初始化adapter
     */
    private Handler uiHandler = new Handler(){//用于新老数据和UI的更新
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is sent once, by inData's worker after the strip is filled; handling it
			// here attaches the adapter on the main thread before the first query.
			switch(msg.what){
				case 0:
					adapter = 
						new LeagueRoundAdapter(FivePreferentialActivity.this, dataList);//相当于适配器
					leagueRoundHZListView.setAdapter(adapter);//填充适配器
					isInitFlag = true;
					queryDate();
					break;
			}
		}
    };

    private void initViews() {
		// The width makes each strip cell a seventh of the screen, so seven days show at once.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		leagueRoundHZListView = (HorizontialListView) findViewById(R.id.data_pick);
		leagueRoundHZListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A tap on the cell already selected does nothing; otherwise the new cell
						// is painted white on five_item_bg and oldView black on white before the
						// reload.
						if (currentPos != position) {
							currentPos = position;

							TextView ntv = ((TextView) view
									.findViewById(R.id.five_num));
							ntv.setTextColor(Color.parseColor("#ffffff"));
							ntv.setBackgroundResource(R.drawable.five_item_bg);
							TextView tv = ((TextView) oldView
									.findViewById(R.id.five_num));
							tv.setTextColor(Color.parseColor("#000000"));
							tv.setBackgroundColor(Color.parseColor("#ffffff"));
							// 刷新数据
							oldView = view;
							// Changing the day reloads as a pull-down does, so the result
							// replaces the current list from page 1.
							date = dataList.get(position).getDate();
							onHeaderRefresh(pull);
						}
					}
				});

	}

	class LeagueRoundAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<ViewFlowData> dataList;
		private ViewHolder holder = null;

		public LeagueRoundAdapter(Context mContext,
				ArrayList<ViewFlowData> dataList) {
			this.mContext = mContext;
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.match_league_round_item, null);
				holder = new ViewHolder();
				holder.ll = (LinearLayout) convertView
						.findViewById(R.id.match_league_roung_item_ll);
				// The cast needs the row's LinearLayout to sit inside a RelativeLayout in
				// match_league_round_item; the width is set only when a view is inflated.
				RelativeLayout.LayoutParams RelativeLayoutParams = (RelativeLayout.LayoutParams) holder.ll
						.getLayoutParams();
				RelativeLayoutParams.width = screenWidth / 7;
				holder.ll.setLayoutParams(RelativeLayoutParams);

				holder.five_mounth = (TextView) convertView
						.findViewById(R.id.five_mounth);
				holder.five_num = (TextView) convertView
						.findViewById(R.id.five_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ViewFlowData data = dataList.get(position);
			holder.five_mounth.setText(data.getDay());
			holder.five_num.setText(data.getMun());
			// Both branches set the colours, so a recycled view that was selected is repainted
			// when it shows another day.
			last_item = currentPos;
			if (last_item == position) {
				oldView = convertView;
				holder.five_num.setTextColor(Color.parseColor("#ffffff"));
				holder.five_num.setBackgroundResource(R.drawable.five_item_bg);
			} else {
				holder.five_num.setTextColor(Color.parseColor("#000000"));
				holder.five_num.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			// This row listener only moves the highlight and currentPos; unlike the strip's item
			// click, it neither changes date nor reloads.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentPos != position) {
						currentPos = position;
						TextView ntv = ((TextView) v.findViewById(R.id.five_num));
						ntv.setTextColor(Color.parseColor("#ffffff"));
						ntv.setBackgroundResource(R.drawable.five_item_bg);
						TextView tv = ((TextView) oldView
								.findViewById(R.id.five_num));
						tv.setTextColor(Color.parseColor("#000000"));
						tv.setBackgroundColor(Color.parseColor("#ffffff"));
						oldView = v;
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Holds a row's looked-up views in its tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		private LinearLayout ll;
		private TextView five_mounth;
		private TextView five_num;
	}
}
