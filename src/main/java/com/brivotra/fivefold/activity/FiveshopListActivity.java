/*
 * Shows a paged list of shops filtered by category, area and sort order, with pull-down reload and
 * pull-up paging. The three filter labels share one dropdown list. onClick fills it from types,
 * ares or ordersVs and records in checkID which slot of checkType a pick will write; picking a row
 * reloads from page one. queryDate builds the request from page and the checkType indices on a
 * worker thread, then on the main thread merges the rows into fiveShopMainInfos, fills the area
 * list and sets hasNext. The inherited bRunning flag, guarded by lock, lets one request run at a
 * time, and overlapping calls are replayed through again.
 */
package com.brivotra.fivefold.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.fivefold.adapter.FiveItemAdapter;
import com.brivotra.fivefold.adapter.FiveMainAdapter;
import com.brivotra.fivefold.entity.CardInfo;
import com.brivotra.fivefold.entity.FiveShopMainInfo;
import com.brivotra.fivefold.entity.ShopinfoArea;
import com.brivotra.fivefold.info.FiveListMainInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.myviews.PullToRefreshView_SX;
import com.brivotra.myviews.TopBarCommonView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.shiyen.R;

import java.util.ArrayList;
import java.util.List;

public class FiveshopListActivity extends BaseActivity implements
		PullToRefreshView_SX.OnHeaderRefreshListener,PullToRefreshView_SX.OnFooterRefreshListener {
	private PullToRefreshView_SX pull;
	private FiveMainAdapter listadapter;

	private LinearLayout chose_ly;
	private int type = 0;// 类型 经典美食、休闲娱乐、其他
	private int typeOrder = 0;// 排序 全部排序 被赞最多 消费最多
	private int typ = 0;//区域、商圈
	private int page = 1;// 默认第一页 (当前页)

	private TextView classification;
	private TextView rights;
	private TextView order;
	/**
	 * Label of the filter whose dropdown is open; a pick writes its row name here.
	 */
	private TextView checkView;
	
	private LinearLayout mypop;
	private LinearLayout mypop1;
	private TextView pop;
	private TextView pop1;
	private TextView pop2;
	private TextView pop3;
	private View ap_view;
	/**
	 * Parallel to classificationsV: entry i is shown and value i is sent as the category id. The
	 * intent's type extra indexes this array, so it must be 0 to 3.
	 */
	private String[] classifications = new String[] { "全部商家", "经典美食","休闲娱乐", "其他" };
	private String[] classificationsV = new String[] { "0","1","2","3"};
	private String[] rightsesV = new String[] { "0","2"};
	/**
	 * Parallel to ordersV: index 0 sends 0, the others send praise_num or buy_num.
	 */
	private String[] orders = new String[] { "全部排序","被赞最多", "消费最多" };
	private String[] ordersV = new String[] { "0","praise_num","buy_num" };
	
	/**
	 * Dropdown rows whose id, at the index held in checkType, goes into the request; ares starts
	 * empty and is filled from a response.
	 */
	private List<ShopinfoArea> types;
	private List<ShopinfoArea> ordersVs;
	private List<ShopinfoArea> ares;
	/**
	 * Slot of checkType that the next dropdown pick writes: 0 category, 1 area, 2 order.
	 */
	private int checkID = 0;
	
	/**
	 * Selected row index per filter. The ints are copied when the field is created, all 0, so
	 * later changes to type, typ or typeOrder do not reach this array.
	 */
	private int checkType[] = new int[] { type, typ, typeOrder };

	private FiveListMainInfo info;
	private Handler myHandler = new Handler();
	private ListView myListView;
	private ListView ListView1;
	
	private FiveItemAdapter adapter;
	
	private CardInfo cardInfo;
	
	private List<FiveShopMainInfo> fiveShopMainInfos;
	
	/**
	 * Set only when a response brings a full page of 10 rows; a pull-up consumes it.
	 */
	private boolean hasNext=false;
    /**
     * Set by a pull-down so that the next successful response replaces the rows instead of
     * appending to them.
     */
    private boolean ishead=false;
    /**
     * Set when queryDate is called while a request runs; the running request's callback then loads
     * again.
     */
    private boolean again=false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.five_shop_list);
		// Read before initAll so that initView can label classification with the starting
		// category.
		checkType[0]=getIntent().getIntExtra("type", 0);
		cardInfo =(CardInfo)getIntent().getSerializableExtra("ibean");
		initAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.classification:
			checkView=classification;
			checkID=0;
			mypop1.setVisibility(View.VISIBLE);
			// Each open builds a new adapter over the chosen list; the item listener reads adapter
			// and checkView, so both must match the list on screen.
			adapter=new FiveItemAdapter(context, types);
			ListView1.setAdapter(adapter);
			break;
		case R.id.rights:
			checkID=1;
			checkView=rights;
			adapter=new FiveItemAdapter(context, ares);
			ListView1.setAdapter(adapter);
			mypop1.setVisibility(View.VISIBLE);
			break;
		case R.id.order:
			checkID=2;
			checkView=order;
			adapter=new FiveItemAdapter(context, ordersVs);
			ListView1.setAdapter(adapter);
			mypop1.setVisibility(View.VISIBLE);
			break;

		case R.id.ap_view:
			mypop1.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Loads the page in `page` using the current filters. The loading dialog is shown before the
	 * bRunning guard, so a call that returns early still shows the dialog. Such a call marks
	 * `again`: the running request then drops its answer and loads once more with the filters and
	 * page as they are now.
	 */
	private void queryDate() {
		DialogUtil.getInstance().getDialog(this).show();
		synchronized (lock) {
			if (bRunning) {
				again = true;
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
					try {
						// Built on the worker thread, so it uses page and the filter indices as
						// they are when the thread runs; the page size is fixed at 10.
						info = new FiveListMainInfo(
								Integer.toString(page),"10",
								ordersVs.get(
								checkType[2]).getId(),types.get(
										checkType[0]).getId(),"0",ares.get(
												checkType[1]).getId());
					} catch (Exception e) {
						// Reached when ares has no row at checkType[1], as on the first load while
						// ares is still empty; the area id then falls back to 0.
						info = new FiveListMainInfo(
								Integer.toString(page),"10",
								ordersVs.get(
								checkType[2]).getId(),types.get(
										checkType[0]).getId(),"0","0");
						e.printStackTrace();
					}
					HttpConnect.postStringRequest_No(info);
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							pull.onHeaderRefreshComplete();
							pull.onFooterRefreshComplete();
							// bRunning is cleared before the again check so that the replayed
							// queryDate passes the guard instead of just marking again once more.
							synchronized (lock) {
								bRunning = false;
							}
							DialogUtil.getInstance().dismiss();
							if (again) {
								again = false;
								queryDate();
								return;
							}
							JsonErroMsg myJsonErro = new JsonErroMsg(
									FiveshopListActivity.this, myErroView);
							// Nothing below runs when this check fails, so a failed pull-down
							// keeps the old rows and leaves ishead set for the next try.
							if (myJsonErro.checkJson_new(info)) {
								if(ishead){
	                         		 ishead=false;
	                         		 fiveShopMainInfos.clear();
	                         	}
								// Takes the area rows from the response only under this
								// StringUtils.isList test. The first row is replaced by one named
								// 全部 that keeps its id, and the item listener turns that name back
								// into the 区域/商圈 label.
								if(!StringUtils.isList(info.getAres())&&StringUtils.isList(ares)){
									ares=new ArrayList<ShopinfoArea>();
								ares.addAll(info.getAres());
								ShopinfoArea newch  = new ShopinfoArea();
								newch.setArea_name("全部");
								newch.setId(ares.get(0).getId());
								ares.set(0, newch);
								}
								if (!StringUtils.isList(info.getFiveShopMainInfos())) {
							   		 fiveShopMainInfos.addAll(info.getFiveShopMainInfos());
							   		// Example: 10 rows back set hasNext and a pull-up asks for
							   		// page 2; 7 rows leave it false, so the next pull-up hides the
							   		// footer.
							   		if(info.getFiveShopMainInfos().size()==10){
							   			hasNext=true;
							   		}
							   	}
                                // Shows the error view with gif 4 over the list, labelled with
                                // info.errMsg or 暂无商家 when that is empty; the other branch passes
                                // cardInfo to the adapter.
                                if(StringUtils.isList(fiveShopMainInfos)){
                                	listadapter.notifyDataSetChanged();
                                	myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(StringUtils.isEmpty(info.errMsg) ? "暂无商家":info.errMsg);
                                }else{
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
// 上拉刷新
		if(hasNext){
			// Cleared before the load so that only a full page in this response turns paging on
			// again.
			hasNext=false;
			page++;
			queryDate();
		}else{
			// With no next page the footer is hidden and load-more stays off until a pull-down
			// turns them back on.
			pull.setFooterViewVisable(false);
			pull.onFooterRefreshComplete();
			pull.setEnablePullLoadMoreDataStatus(false);	
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_SX view) {
		//下拉刷新
		page = 1;
		// Resets to page 1 and turns load-more back on; only a full first page lets a pull-up load
		// page 2. The list is replaced when the response arrives.
		ishead=true;
		hasNext=false;
		pull.setFooterViewVisable(true);
		pull.setEnablePullLoadMoreDataStatus(true);
		queryDate();
	}
	@Override
	public void initView() {
		myTopBar = (TopBarCommonView) findViewById(R.id.myTopBar_msg);
		myTopBar.top_title.setText("商家列表");
		pull = (PullToRefreshView_SX) findViewById(R.id.pull);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
		myListView=(ListView) findViewById(R.id.myListView);
		ListView1=(ListView) findViewById(R.id.ListView1);
		ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,
					final View view, int position, long id) {
				adapter.getItem(position);
				// position indexes types, ares or ordersVs according to checkID, the same index
				// queryDate reads.
				checkType[checkID]=position;
				// Only the first area row is named 全部, so only that row resets the label to the
				// area placeholder.
				if(adapter.getItem(position).getArea_name().equals("全部")){
					checkView.setText("区域/商圈");
				}else{
					checkView.setText(adapter.getItem(position).getArea_name());
				}
				
				mypop1.setVisibility(View.GONE);
				// Every pick reloads through the pull-down path, so the rows are replaced from
				// page 1.
				onHeaderRefresh(pull);
			}
		});

		classification = (TextView) findViewById(R.id.classification);
		// Throws if the type extra is outside 0 to 3.
		classification.setText(classifications[checkType[0]]);
		rights = (TextView) findViewById(R.id.rights);
		order = (TextView) findViewById(R.id.order);

		chose_ly = (LinearLayout) findViewById(R.id.chose_ly);
		chose_ly.setOnClickListener(this);

		classification.setOnClickListener(this);
		rights.setOnClickListener(this);
		order.setOnClickListener(this);
		
		myErroView=(ErroView)findViewById(R.id.myErroView);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				DialogUtil.getInstance().getDialog(FiveshopListActivity.this).show();
				queryDate();
			};
		});
		initPop();
	}

	@Override
	public void initData() {
		// The category and order lists come from the parallel arrays: the name is shown and the id
		// is sent.
		types=new ArrayList<ShopinfoArea>();
		ares=new ArrayList<ShopinfoArea>();
		ordersVs=new ArrayList<ShopinfoArea>();
		for(int i=0;i<classifications.length;i++){
			ShopinfoArea mShopinfoArea=new ShopinfoArea();
			mShopinfoArea.setArea_name(classifications[i]);
			mShopinfoArea.setId(classificationsV[i]);
			types.add(mShopinfoArea);
		}
		
		for(int i=0;i<orders.length;i++){
			ShopinfoArea mShopinfoArea=new ShopinfoArea();
			mShopinfoArea.setArea_name(orders[i]);
			mShopinfoArea.setId(ordersV[i]);
			ordersVs.add(mShopinfoArea);
		}
		fiveShopMainInfos=new ArrayList<FiveShopMainInfo>();
		listadapter=new FiveMainAdapter(this, true,fiveShopMainInfos,false, cardInfo);
		// Needs myListView, so initView must already have run.
		myListView.setAdapter(listadapter);
		// The first load uses page 1 and the intent's category; with ares still empty, the area
		// falls back to 0.
		queryDate();
	}

	@Override
	public void initViewData() {
	
	}

	@Override
	public void initEvent() {
		
	}
	
	private void initPop(){
		mypop=(LinearLayout)findViewById(R.id.mypop);
		mypop1=(LinearLayout)findViewById(R.id.mypop1);
		ap_view = (View) findViewById(R.id.ap_view);
		pop = (TextView) findViewById(R.id.pop);
		pop1 = (TextView) findViewById(R.id.pop1);
		pop2 = (TextView) findViewById(R.id.pop2);
		pop3 = (TextView) findViewById(R.id.pop3);
		pop.setOnClickListener(this);
		pop1.setOnClickListener(this);
		pop2.setOnClickListener(this);
		pop3.setOnClickListener(this);

		ap_view.setOnClickListener(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes an open dropdown first and otherwise finishes; either way it returns
			// false without calling super.
			if(mypop1.getVisibility()==View.VISIBLE){
				mypop1.setVisibility(View.GONE);
			}else{
				finish();
			}
		return false;
	}else{
		return super.onKeyDown(keyCode, event);
	}
	}
}
