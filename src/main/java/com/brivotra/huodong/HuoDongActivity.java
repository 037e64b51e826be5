/*
 * Shows a paged list of events under a header grid of linked events, with both filled from one
 * HuoDongInfo_Abst that a background request populates. queryData drives every load: a refresh
 * (flags true) clears the lists and, on page 1, rebuilds both adapters, while a load-more advances
 * the page. The result is applied on the main thread through mHandler. A bRunning flag guarded by
 * lock lets only one query run at a time. Taps open HuoDongInfoActivity or Bbs_Detial_Web_Acty
 * depending on the bean's type.
 */
package com.brivotra.huodong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.NoScrollGridView;
import com.brivotra.myviews.PullToRefreshView;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.newbbs.acty.Bbs_Detial_Web_Acty;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

public class HuoDongActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ListView myListView;
	private PullToRefreshView myPullRefresh;

	private HuoDongInfo_Abst myAbst;
	private HuoDongAdapter myAdapter;
	private HDGridAdapter gridAdapter;

	private HuoDongBean bean;
	private LinearLayout gview_ff;
	private NoScrollGridView gview;
	/**
	 * Default title, which onCreate overwrites with the intent's "title" extra before initAll
	 * runs.
	 */
	private String name = "福利活动";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_acty);
		myAbst = new HuoDongInfo_Abst();
		// Both adapters start with null data, which their getCount reports as empty until a query
		// sets real lists.
		myAdapter = new HuoDongAdapter(context, null);
		gridAdapter = new HDGridAdapter(context, null);
		bean = new HuoDongBean();
		name = getIntent().getStringExtra("title");
		initAll();
		queryData(true);
	}

	@Override
	public void initView() {
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar);
		myTopBar.top_title.setText(name);
		myListView = (ListView) findViewById(R.id.myListView);
		// The grid lives in this list header, so it scrolls with the list and shifts list
		// positions by one.
		View headView = LayoutInflater.from(context).inflate(
				R.layout.huodong_head, null);
		myListView.addHeaderView(headView);

		myPullRefresh = (PullToRefreshView) findViewById(R.id.myPullRefresh);
		gview = (NoScrollGridView) headView.findViewById(R.id.gview);
		gview_ff = (LinearLayout) headView.findViewById(R.id.gview_ff);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initEvent() {
		myPullRefresh.setHeaderView(false);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				queryData(true);
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down only ends the refresh animation; it starts no reload.
		myPullRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// At the last page the footer is hidden and load-more is disabled, so no further load-more
		// pulls are offered.
		if (!myAbst.isNextPage()) {
			toastMy.toshow(getResources().getString(R.string.lastpage));
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
			myPullRefresh.onFooterRefreshComplete();
			return;
		}
		queryData(false);
	}

	public void initlistview() {
		myAdapter = new HuoDongAdapter(context, myAbst.getList());
		myListView.setAdapter(myAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position minus one skips the header view added in initView, which opens nothing.
				if (position == 0)
					return;
				bean = myAbst.getList().get(position - 1);
				// Type "2" opens the event page with its link, event id, title and isover state.
				// Any other type opens the event's forum thread by tid.
				if ("2".equals(bean.getType())) {// 直接访问action页
					Intent intent = new Intent(context,
							HuoDongInfoActivity.class);
					intent.putExtra("tid", Integer.parseInt(bean.getTid()));
					intent.putExtra("type", bean.getType());
					intent.putExtra("link", bean.getEventlink());
					intent.putExtra("eventid", bean.getEventid());
					intent.putExtra("shareTitile", bean.getName());
					intent.putExtra("isover", bean.getIsover());
					startActivity(intent);
				} else {// 给活动帖子
					Intent intent = new Intent(context,
							Bbs_Detial_Web_Acty.class);
					intent.putExtra("tid", Integer.parseInt(bean.getTid()));
					intent.putExtra("name", "活动详情");
					startActivity(intent);
				}
			}
		});
	}

	public void initGridView() {
		gridAdapter = new HDGridAdapter(context, myAbst.getLinklist());
		gview.setAdapter(gridAdapter);
		gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				bean = myAbst.getLinklist().get(position);
				// Type "3" opens the same page as list type "2" and passes "2" as its type. Type
				// "4" opens the thread, and any other type does nothing.
				if ("3".equals(bean.getType())) {// 直接访问action页
					Intent intent = new Intent(context,
							HuoDongInfoActivity.class);
					intent.putExtra("tid", Integer.parseInt(bean.getTid()));
					intent.putExtra("type", "2");
					intent.putExtra("link", bean.getEventlink());
					intent.putExtra("eventid", bean.getEventid());
					intent.putExtra("shareTitile", bean.getName());
					intent.putExtra("isover", bean.getIsover());
					startActivity(intent);
				} else if ("4".equals(bean.getType())) {// 给活动帖子
					Intent intent = new Intent(context,
							Bbs_Detial_Web_Acty.class);
					intent.putExtra("tid", Integer.parseInt(bean.getTid()));
					intent.putExtra("name", "活动详情");
					startActivity(intent);
				}
			}
		});
	}

	public void queryData(final boolean flags) {
		// Checked and set under lock, so a call made while a request is in flight, such as a retry
		// tap, returns at once.
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		if (flags) {
			DialogUtil.getInstance().getDialog(context).show();
			// Adapters are rebuilt only while still on page 1, binding them and their click
			// listeners to myAbst's lists.
			if (1 == myAbst.getPage()) {
				initGridView();
				initlistview();
			}
			myAbst.clearList();
		} else {
			// The page is raised before the request so myAbst asks for the next one; a failed
			// result lowers it again below.
			myAbst.setPage(myAbst.getPage() + 1);
		}

		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The request fills myAbst in place, and the runnable posted next reads its
					// lists and errMsg.
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest_No(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Released first so that an exception or early return below
									// still lets the next query run.
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList))
									myAbstList.remove(myAbst);

								myPullRefresh.setVisibility(View.VISIBLE);
								if (flags) {
									myPullRefresh.onHeaderRefreshComplete();
								} else {
									myPullRefresh.onFooterRefreshComplete();
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								// When checkJson_new rejects the response, the method stops before
								// either adapter is touched.
								if (!myJsonErro.checkJson_new(myAbst)) {
									// A failed load-more is asked for again by the next pull.
									if (!flags)
										myAbst.setPage(myAbst.getPage() - 1);
									return;
								}
								// When isList holds for both lists, the error view is shown
								// instead of data, with errMsg or, if that is empty, error_msg_5.
								if (StringUtils.isList(myAbst.getList())
										&& StringUtils.isList(myAbst
												.getLinklist())) {
									myErroView
											.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(
											StringUtils
													.isEmpty(myAbst.errMsg) ? context
													.getResources().getString(
															R.string.error_msg_5)
													: myAbst.errMsg);
								} else {
									if (!StringUtils.isList(myAbst
											.getLinklist())) {
										// Refilled only on page 1, so load-more responses leave
										// the header grid as the first page set it.
										if (1 == myAbst.getPage()) {
											gview.setVisibility(View.VISIBLE);
											gridAdapter.setData(myAbst
													.getLinklist());
										}
									}
									// setData gives the adapter its own copy, so a later clearList
									// on myAbst does not empty the visible rows.
									myAdapter.setData(myAbst.getList());
									// Run after the grid's data changes, so its height is
									// recomputed for the new cell count.
									GameUtils
											.setListViewHeightBasedOnChildren(gview);
									if (!myAbst.isNextPage()) {
										myPullRefresh
												.setEnablePullLoadMoreDataStatus(false);
										myPullRefresh
												.setFooterViewVisable(false);

									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Reset if the thread cannot start; otherwise bRunning would stay true and every later
			// queryData would return at once.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
